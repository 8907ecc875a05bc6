/*
 * Response object that adds a list of Order entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Order;

import java.util.List;

public class RespSearchOrder extends BaseResponse {
    /**
     * Null until set; stored without copying.
     */
    private List<Order> resultList ;

    public List<Order> getResultList() {
        return resultList;
    }

    public void setResultList(List<Order> resultList) {
        this.resultList = resultList;
    }
}
