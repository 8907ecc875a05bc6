/*
 * Response object that adds a list of HealthDataListItem entries, each a time and value pair of
 * strings, to BaseResponse.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.HealthDataListItem;

import java.util.List;

public class RespSearchHealthDataList extends BaseResponse {
    /**
     * Null until set.
     */
    private List<HealthDataListItem> resultList;

    public List<HealthDataListItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<HealthDataListItem> resultList) {
        this.resultList = resultList;
    }
}
