package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * One choice of a question; dataFlag "1" marks the default choice.
 */
public class Answers extends RespBaseSearchResult {

    private String dataFlag;

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
    }
}
