/*
 * Response object that adds a list of Integral entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Integral;

import java.util.List;

public class RespSearchIntegral extends BaseResponse {

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<Integral> resultList ;

    public List<Integral> getResultList() {
        return resultList;
    }

    public void setResultList(List<Integral> resultList) {
        this.resultList = resultList;
    }
}
