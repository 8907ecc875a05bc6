/*
 * Response object that adds a list of GrowGood entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.GrowGood;

import java.util.List;

public class RespSearchGrowGoods extends BaseResponse {
    /**
     * Null until set; no copy is made.
     */
    private List<GrowGood> resultList ;

    public List<GrowGood> getResultList() {
        return resultList;
    }

    public void setResultList(List<GrowGood> resultList) {
        this.resultList = resultList;
    }
}
