/*
 * Holds Collection rows in one list. The list is null until setResultList runs and is returned as
 * stored, not copied.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Collection;

import java.util.List;

public class RespSearchCollect extends BaseResponse {

    private List<Collection> resultList;

    public List<Collection> getResultList() {
        return resultList;
    }

    public void setResultList(List<Collection> resultList) {
        this.resultList = resultList;
    }
}
