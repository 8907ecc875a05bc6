/*
 * The reply type of ReqSearchRelateAccount: Account rows in one list, null until set and returned
 * as stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Account;

import java.util.List;

public class RespSearchRelateAccount extends BaseResponse {

    private List<Account> resultList;

    public List<Account> getResultList() {
        return resultList;
    }

    public void setResultList(List<Account> resultList) {
        this.resultList = resultList;
    }
}
