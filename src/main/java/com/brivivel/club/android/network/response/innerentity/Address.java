package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 我的地址
 */
public class Address extends RespBaseSearchResult {

    private String areaInfo;    // 地址

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

}
