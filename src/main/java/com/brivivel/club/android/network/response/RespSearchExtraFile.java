/*
 * Holds a list of ExtraFile rows. It is null until setResultList runs, and the getter returns the
 * same list rather than a copy.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ExtraFile;

import java.util.List;

public class RespSearchExtraFile extends BaseResponse {

    private List<ExtraFile> resultList;

    public List<ExtraFile> getResultList() {
        return resultList;
    }

    public void setResultList(List<ExtraFile> resultList) {
        this.resultList = resultList;
    }
}
