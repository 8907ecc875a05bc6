/*
 * Removes one favourite by its code, sending a delete on ext_favorite_item_my, the model the
 * Collect subclasses create on.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 删除收藏
 */
public class DeleteCollect extends BaseDataEntity {

    private String dataCode;

    public DeleteCollect(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    @Override
    public String getDataModel() {
        return "ext_favorite_item_my";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.DELETE;
    }
}
