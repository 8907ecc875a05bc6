/*
 * Response object that adds one ResultMsg, resultDesc, to the fields BaseResponse holds; it stays
 * null until set.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;

public class RespDesc extends BaseResponse {
    private ResultMsg resultDesc;

    public RespDesc() {
    }

    public ResultMsg getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(ResultMsg resultDesc) {
        this.resultDesc = resultDesc;
    }
}
