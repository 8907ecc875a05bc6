/*
 * Response object that adds a list of AdditionalRisk entries to BaseResponse; the setter stores
 * the given list as is.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;

import java.util.List;

public class RespSearchAdditionalRisk extends BaseResponse {
    /**
     * The same list object passes in and out.
     */
    private List<AdditionalRisk> resultList;

    public List<AdditionalRisk> getResultList() {
        return resultList;
    }

    public void setResultList(List<AdditionalRisk> resultList) {
        this.resultList = resultList;
    }
}
