/*
 * Search-result entry that stores code, name, flag, image, URL and summary strings, overriding the
 * base name accessors to use its own dataName field. It carries no selection state and no parcel
 * support; every accessor stores or returns its field as is.
 */
package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * Description:条款
 */
public class ClauseItem extends RespBaseSearchResult {


    private String dataCode;
    private String dataName;
    private String dataFlag;
    private String imageInfo;
    private String dataUrl1;
    private String dataSummary;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    /**
     * Overrides the base accessor so reads and writes of the name go to this class's own field.
     */
    @Override
    public String getDataName() {
        return dataName;
    }

    @Override
    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getDataUrl1() {
        return dataUrl1;
    }

    public void setDataUrl1(String dataUrl1) {
        this.dataUrl1 = dataUrl1;
    }

    public String getDataSummary() {
        return dataSummary;
    }

    public void setDataSummary(String dataSummary) {
        this.dataSummary = dataSummary;
    }
}
