/*
 * Response object that adds a list of AllMoney entries, each with its amount fields, to what
 * BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.AllMoney;

import java.util.List;

/**
 * Title: RespSearchGrowUpMoney
 * Description: 收益查询 返回
 */
public class RespSearchGrowUpMoney extends BaseResponse {
   /**
    * Null until set; stored and returned as the same reference.
    */
   private List<AllMoney> resultList;

   public List<AllMoney> getResultList() {
      return resultList;
   }

   public void setResultList(List<AllMoney> resultList) {
      this.resultList = resultList;
   }
}
