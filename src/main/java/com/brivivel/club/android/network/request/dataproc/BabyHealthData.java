/*
 * Holds one day of a child's measurements for the crm_hldata_item_child model. It leaves
 * getOperateType abstract, so each subclass decides whether the record is created or updated. The
 * constructor does not set dataCode; subclasses assign it through the protected field.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 宝宝一天的数据：dataId 为宝宝 id，statValue03 身长、01 体重、35 病名、36 生病日期、37 生病天数，
 * fileFlag 为图片数；修改时 dataCode 为记录编码。
 */
public abstract class BabyHealthData extends BaseDataEntity {

    /**
     * Stays null unless a subclass assigns it, and getDataCode then returns null.
     */
    protected String dataCode;
    private int dataId;
    private String statTime;
    private String statValue03;
    private String statValue01;
    private String statValue35;
    private String statValue36;
    private String statValue37;
    /**
     * A primitive int, so it defaults to 0 and can never be null, unlike the String values.
     */
    private int fileFlag;

    public BabyHealthData(int childId, String statTime, String statValue03, String statValue01, String statValue35,
                          String statValue36, String statValue37, int fileFlag) {
        // The childId argument is stored as dataId, the name under which getDataId reads it back.
        this.dataId = childId;
        this.statTime = statTime;
        this.statValue03 = statValue03;
        this.statValue01 = statValue01;
        this.statValue35 = statValue35;
        this.statValue36 = statValue36;
        this.statValue37 = statValue37;
        this.fileFlag = fileFlag;
    }

    @Override
    public String getDataModel() {
        return "crm_hldata_item_child";
    }

    public String getDataCode() {
        return dataCode;
    }

    public int getDataId() {
        return dataId;
    }

    public String getStatTime() {
        return statTime;
    }

    public String getStatValue03() {
        return statValue03;
    }

    public String getStatValue01() {
        return statValue01;
    }

    public String getStatValue35() {
        return statValue35;
    }

    public String getStatValue36() {
        return statValue36;
    }

    public String getStatValue37() {
        return statValue37;
    }

    public int getFileFlag() {
        return fileFlag;
    }
}
