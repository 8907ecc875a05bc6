package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * One filled-in item of an order: a clause answer ("clauseitem") or an additional risk
 * ("attachinsura"), classified by dataClfy.
 */
public class OrderEditor extends RespBaseSearchResult {
    private String dataCode;        // 编码
    private String dataValue;       // 值

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
