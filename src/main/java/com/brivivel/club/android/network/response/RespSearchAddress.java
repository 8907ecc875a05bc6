/*
 * Response object that adds a list of Address entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Address;

import java.util.List;

/**
 * Title: RespSearchAddress
 */
public class RespSearchAddress  extends BaseResponse{
   /**
    * Stays null until set; getter and setter pass the same list reference.
    */
   private List<Address> resultList;
   public List<Address> getResultList() {
      return resultList;
   }

   public void setResultList(List<Address> resultList) {
      this.resultList = resultList;
   }
}
