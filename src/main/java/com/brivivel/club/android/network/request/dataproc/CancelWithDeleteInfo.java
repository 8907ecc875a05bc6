/*
 * Request entity for the deal_orders_main model that carries an order code, a reason and operation
 * info. getOperateType reports CANCEL. cancel() and delete() overwrite the inherited opType field
 * with the chosen operation's name and return this, so they can be chained after the setters.
 */
package com.brivivel.club.android.network.request.dataproc;

public class CancelWithDeleteInfo extends BaseDataEntity {
    /** 取消订单编号 */
    private String dataCode;

    /** 取消原因 */
    private String dataDesc;

    /** 订单操作信息 */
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

    @Override
    public String getDataModel() {
        return "deal_orders_main";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.CANCEL;
    }

    public CancelWithDeleteInfo cancel() {
        opType = OperateType.CANCEL.getName();
        return this;
    }

    /**
     * If cancel() and delete() are both called, opType keeps the name from whichever call ran
     * last.
     */
    public CancelWithDeleteInfo delete() {
        opType = OperateType.DELETE.getName();
        return this;
    }

}
