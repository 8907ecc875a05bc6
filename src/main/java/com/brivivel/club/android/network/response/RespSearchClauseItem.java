/*
 * Holds the clause rows of a response as one list of ClauseItem, with a plain getter and setter
 * and nothing derived from them.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ClauseItem;

import java.util.List;

/**
 * Description:条款
 */
public class RespSearchClauseItem extends BaseResponse {

    /**
     * Clause items of this response; null until set, and the getter returns the stored list
     * itself.
     */
    private List<ClauseItem> resultList;

    public List<ClauseItem> getResultList() {
        return resultList;
    }

    /**
     * Replaces any earlier list, and null is accepted.
     */
    public void setResultList(List<ClauseItem> resultList) {
        this.resultList = resultList;
    }
}
