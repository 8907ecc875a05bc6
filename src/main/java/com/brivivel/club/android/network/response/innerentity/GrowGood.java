/*
 * Search-result bean with plain getters and setters for descriptive text, image and URL strings,
 * numeric limits, and start and end times. Several values come in pairs, a long and a String:
 * startValue with startValueStr, endValue with endValueStr, startTime with startTimeStr and
 * endTime with endTimeStr. Each half of a pair is its own field and no setter updates the other,
 * so a caller that changes one must set both to keep them in step. Primitive float and long fields
 * read as 0 until set, while the String fields read as null.
 */
package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class GrowGood extends RespBaseSearchResult {
    private String specInfo;//特别说明
    /**
     * Primitive float, so an absent value reads as 0 rather than null; callers can't tell unset
     * from zero.
     */
    private float unitAmount;//每单位倍数 :处理数类型
    private float maxAmount;//最大倍数 :处理数类型
    private String valueType;//:处理数类型
    private String startValueStr;//:处理数类型
    /**
     * Long counterpart of startValueStr; the two are stored apart and may disagree if only one is
     * set.
     */
    private long startValue;//:处理数类型
    private String endValueStr;//:处理数类型
    /**
     * Paired with endValueStr the same way; nothing here checks that endValue is at least
     * startValue.
     */
    private long endValue;//:处理数类型

    private String clauseInfo;//条款说明
    private String dataCode;
    private String dataType;
    private String imageInfo;
    private String dataUrl1;
    /**
     * The three URL fields are independent; none falls back to another when null.
     */
    private String dataUrl2;
    private String dataUrl3;
    private String dataSummary;
    private String dataContent;
    private String startTimeStr;
    /**
     * Long form of startTimeStr, held separately; 0 until set.
     */
    private long startTime;
    private String endTimeStr;
    /**
     * Long form of endTimeStr; no ordering against startTime is enforced.
     */
    private long endTime;
    /**
     * Kept as a raw String; no values are checked here.
     */
    private String dataStatus;

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public float getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(float unitAmount) {
        this.unitAmount = unitAmount;
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getStartValueStr() {
        return startValueStr;
    }

    public void setStartValueStr(String startValueStr) {
        this.startValueStr = startValueStr;
    }

    public long getStartValue() {
        return startValue;
    }

    /**
     * Stores the value as given, with no range check and no change to startValueStr.
     */
    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public String getEndValueStr() {
        return endValueStr;
    }

    public void setEndValueStr(String endValueStr) {
        this.endValueStr = endValueStr;
    }

    public long getEndValue() {
        return endValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    public String getClauseInfo() {
        return clauseInfo;
    }

    public void setClauseInfo(String clauseInfo) {
        this.clauseInfo = clauseInfo;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public String getDataUrl2() {
        return dataUrl2;
    }

    public void setDataUrl2(String dataUrl2) {
        this.dataUrl2 = dataUrl2;
    }

    public String getDataUrl3() {
        return dataUrl3;
    }

    public void setDataUrl3(String dataUrl3) {
        this.dataUrl3 = dataUrl3;
    }

    public String getDataSummary() {
        return dataSummary;
    }

    public void setDataSummary(String dataSummary) {
        this.dataSummary = dataSummary;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
