/*
 * Response object that adds a list of OrderPerson entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.OrderPerson;

import java.util.List;

public class RespSearchOrderPerson extends BaseResponse {
    /**
     * Null until set; get and set pass the same reference.
     */
    private List<OrderPerson> resultList ;

    public List<OrderPerson> getResultList() {
        return resultList;
    }

    public void setResultList(List<OrderPerson> resultList) {
        this.resultList = resultList;
    }
}
