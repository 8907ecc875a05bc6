/*
 * Sends a delete on ext_file_item for the attachment whose code is given. The code is fixed at
 * construction and has no setter.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 删除附件图片
 */
public class DeleteExtraFile extends BaseDataEntity {

    private String dataCode;

    public DeleteExtraFile(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    @Override
    public String getDataModel() {
        return "ext_file_item";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.DELETE;
    }
}
