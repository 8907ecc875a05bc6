/*
 * The reply type of ReqSearchSignIn: SignIn rows in one list, null until set and returned as
 * stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.SignIn;

import java.util.List;

public class RespSearchSignIn extends BaseResponse {

    private List<SignIn> resultList;

    public List<SignIn> getResultList() {
        return resultList;
    }

    public void setResultList(List<SignIn> resultList) {
        this.resultList = resultList;
    }
}
