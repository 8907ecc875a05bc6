/*
 * Holds one day of the mother's body measurements for crm_hldata_item_my. Like BabyHealthData, it
 * leaves getOperateType abstract and leaves dataCode for subclasses to assign. The constructor
 * therefore takes only the date and the four values.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 妈妈一天的身体数据：statValue01 体重、10 胸围、11 腰围、12 臀围；修改时 dataCode 为记录编码。
 */
public abstract class MotherHealthData extends BaseDataEntity {

    protected String dataCode;
    private String statTime;
    private String statValue01;
    private String statValue10;
    private String statValue11;
    private String statValue12;

    public MotherHealthData(String statTime, String statValue01, String statValue10, String statValue11, String statValue12) {
        this.statTime = statTime;
        this.statValue01 = statValue01;
        this.statValue10 = statValue10;
        this.statValue11 = statValue11;
        this.statValue12 = statValue12;
    }

    @Override
    public String getDataModel() {
        // The same string as ReqUploadFile.UploadType.CRM_HLDATA_ITEM_MY, the upload kind for this
        // model.
        return "crm_hldata_item_my";
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getStatTime() {
        return statTime;
    }

    public String getStatValue01() {
        return statValue01;
    }

    public String getStatValue10() {
        return statValue10;
    }

    public String getStatValue11() {
        return statValue11;
    }

    public String getStatValue12() {
        return statValue12;
    }
}
