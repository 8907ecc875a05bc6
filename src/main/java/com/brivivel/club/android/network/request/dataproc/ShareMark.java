/*
 * Records one share as a create on ext_share_item_my, carrying the item's type, its title and the
 * shared data.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * Records a share: the kind of item, its title, the address shared and the platform (dataInfo).
 */
public class ShareMark extends BaseDataEntity {

    private String dataType;
    private String dataTitle;
    private String data;
    /**
     * The constructor does not take this value; it stays null unless setDataInfo is called before
     * the entity is sent.
     */
    private String dataInfo;

    public ShareMark(String dataType, String dataTitle, String data) {
        this.dataType = dataType;
        this.dataTitle = dataTitle;
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public String getData() {
        return data;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Override
    public String getDataModel() {
        return "ext_share_item_my";
    }

    @Override
    protected OperateType getOperateType() {
        // Each share is sent as a new record, and nothing here updates an earlier one.
        return OperateType.CREATE;
    }
}
