/*
 * Response object that adds a list of IntegralDetailed entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.IntegralDetailed;

import java.util.List;

public class RespSearchIntegralDetailed extends BaseResponse {
   /**
    * Null until set; getter and setter share one list reference.
    */
   private List<IntegralDetailed> resultList;

   public List<IntegralDetailed> getResultList() {
      return resultList;
   }

   public void setResultList(List<IntegralDetailed> resultList) {
      this.resultList = resultList;
   }
}
