/*
 * Sends a delete on photo_detail_main for the photo whose code is given. The code is fixed at
 * construction and has no setter.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 删除照片
 */
public class DeletePhoto extends BaseDataEntity {

    private String dataCode;

    public DeletePhoto(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    @Override
    public String getDataModel() {
        return "photo_detail_main";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.DELETE;
    }
}
