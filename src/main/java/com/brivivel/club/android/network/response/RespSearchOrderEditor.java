/*
 * Response object that adds a list of OrderEditor entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.OrderEditor;

import java.util.List;

public class RespSearchOrderEditor extends BaseResponse {
    /**
     * Null until set; the caller's list is kept as is.
     */
    private List<OrderEditor> resultList;

    public List<OrderEditor> getResultList() {
        return resultList;
    }

    public void setResultList(List<OrderEditor> resultList) {
        this.resultList = resultList;
    }
}
