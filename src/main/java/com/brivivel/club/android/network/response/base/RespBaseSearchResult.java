package com.brivivel.club.android.network.response.base;

/**
 * Base of a search result row.
 */
public class RespBaseSearchResult {
    protected String dataClfy;
    protected String dataId;
    protected String dataName;

    public RespBaseSearchResult() {
    }

    public String getDataClfy() {
        return dataClfy;
    }

    public void setDataClfy(String dataClfy) {
        this.dataClfy = dataClfy;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
