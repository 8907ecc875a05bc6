/*
 * Sends a process operation on an order in deal_orders_main, the same kind of record that
 * ReqUploadFile.UploadType.ORDERS_MAIN names. Both fields are set through setters and stay null
 * until then.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * Confirms the receipt of an order's goods: procCode "1" received, "0" not received.
 */
public class ConfirmReceive extends BaseDataEntity {

    private String dataCode;
    private String procCode;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getProcCode() {
        return procCode;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_main";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.PROCESS;
    }
}
