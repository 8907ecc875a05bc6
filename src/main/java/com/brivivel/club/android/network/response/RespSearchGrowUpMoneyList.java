/*
 * Response object that adds a list of Detailed entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Detailed;

import java.util.List;

/**
 * Title: RespSearchGrowUpMoneyList
 * Description: 成长金明细
 */
public class RespSearchGrowUpMoneyList extends BaseResponse {
   /**
    * Null until set; the setter keeps the caller's list, not a copy.
    */
   private List<Detailed> resultList;

   public List<Detailed> getResultList() {
      return resultList;
   }

   public void setResultList(List<Detailed> resultList) {
      this.resultList = resultList;
   }
}
