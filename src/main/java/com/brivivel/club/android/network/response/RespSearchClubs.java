/*
 * The reply type of ReqSearchClub: one list of ClubInfo rows, null until setResultList is called
 * and returned as stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ClubInfo;

import java.util.List;

/**
 * Response of ClubInfo rows.
 */
public class RespSearchClubs extends BaseResponse {

    private List<ClubInfo> resultList;

    public List<ClubInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<ClubInfo> resultList) {
        this.resultList = resultList;
    }
}
