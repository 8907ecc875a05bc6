/*
 * Request entity for data model deal_orders_main that carries either a cancel or a delete
 * operation, chosen by calling cancel() or delete() before sending.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 取消和删除订单共用
 */

public class CancelAndDeleteInfo extends BaseDataEntity {

    private String dataCode;
    private String dataDesc;
    private String dataInfo;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Sets the inherited opType to the CANCEL name and returns this for chaining; delete() does
     * the same with DELETE, and getOperateType returns CANCEL in both cases.
     */
    public CancelAndDeleteInfo cancel() {
        opType = OperateType.CANCEL.getName();
        return this;
    }

    public CancelAndDeleteInfo delete() {
        opType = OperateType.DELETE.getName();
        return this;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_main";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.CANCEL;
    }
}
