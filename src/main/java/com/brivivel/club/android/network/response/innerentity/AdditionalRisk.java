/*
 * Search-result entry extending RespBaseSearchResult that maps the base id and classification
 * accessors onto its own dataCode and dataType fields. Identity for equals is dataCode alone,
 * compared null-safely, so list lookups such as indexOf or contains find an entry by its code.
 * Selection is held in a plain boolean, isCheck.
 */
package com.brivivel.club.android.network.response.innerentity;

import android.text.TextUtils;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * Title: AdditionalRisk
 * Description: 附加险
 */
public class AdditionalRisk extends RespBaseSearchResult {

    private String ctrlInfo;
    private String dataValue;
    /**
     * Starts false; nothing here sets it but setCheck.
     */
    private boolean isCheck;//是否选中
    /**
     * Default classification, returned by getDataClfy until setDataClfy replaces it.
     */
    private String dataType = "attachinsura";

    private String dataCode;//id
    private String dataName; //标题
    private String dataFlag;     //图片标记
    private String imageInfo;
    private String dataUrl1;
    private String dataSummary;

    public String getCtrlInfo() {
        return ctrlInfo;
    }

    public void setCtrlInfo(String ctrlInfo) {
        this.ctrlInfo = ctrlInfo;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    /**
     * Base id is dataCode itself, so setDataId and setDataCode write the same field.
     */
    @Override
    public String getDataId() {
        return dataCode;
    }

    @Override
    public void setDataId(String dataId) {
        this.dataCode = dataId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Reads dataType; there is no separate classification field here.
     */
    @Override
    public String getDataClfy() {
        return dataType;
    }

    @Override
    public void setDataClfy(String dataClfy) {
        this.dataType = dataClfy;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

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

    /**
     * TextUtils.equals treats two null codes as equal, so two entries lacking a code count as the
     * same; other fields, isCheck included, are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof AdditionalRisk)){
            return false;
        }else{
            AdditionalRisk other=(AdditionalRisk)o;
            return TextUtils.equals(other.dataCode,this.dataCode);
        }
    }
}
