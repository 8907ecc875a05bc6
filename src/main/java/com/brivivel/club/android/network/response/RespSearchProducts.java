/*
 * A list of ProductInfo rows. resultList stays null until setResultList is called, and
 * getResultList returns that same list rather than a copy.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;

import java.util.List;

/**
 * Products found by a goods search.
 */
public class RespSearchProducts extends BaseResponse {
    private List<ProductInfo> resultList;

    public List<ProductInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<ProductInfo> resultList) {
        this.resultList = resultList;
    }
}
