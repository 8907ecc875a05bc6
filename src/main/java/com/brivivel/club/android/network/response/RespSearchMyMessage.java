/*
 * The reply type of ReqSearchMyMessage: a list of MyMessage rows, null until setResultList is
 * called and returned as stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.MyMessage;

import java.util.List;

public class RespSearchMyMessage extends BaseResponse {

    private List<MyMessage> resultList;

    public List<MyMessage> getResultList() {
        return resultList;
    }

    public void setResultList(List<MyMessage> resultList) {
        this.resultList = resultList;
    }
}
