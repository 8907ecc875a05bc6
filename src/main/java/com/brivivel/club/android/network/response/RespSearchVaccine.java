/*
 * The reply type of ReqSearchVaccine: Vaccine rows in one list, null until set and returned as
 * stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Vaccine;

import java.util.List;

public class RespSearchVaccine extends BaseResponse {

    private List<Vaccine> resultList;

    public List<Vaccine> getResultList() {
        return resultList;
    }

    public void setResultList(List<Vaccine> resultList) {
        this.resultList = resultList;
    }
}
