/*
 * Withdrawal request for the deal_orders_drawcash model with SUBMIT as its operation type. It
 * holds the applicant name, a description, account info and two amounts. It also overrides the
 * dataModel and opType accessors, which read and write the inherited fields directly.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 提现申请
 */
public class Withdrawals extends BaseDataEntity {
    /**
     * 提现申请标识，如果是新申请，则为空，否则表示更新对应申请
     */
	private String dataCode;
    /** 提现姓名 */
	private String dataName;
    /** 提现描述 */
	private String dataDesc;
    /** 按照json数组处理，或者不传此项 */
	private String dataItemList;
    /** 提现账户信息 */
	private String otherInfo;
    /** 提现金额 */
	private Float amount1;
	/**
	 * Boxed like amount1, so it stays null until its setter runs.
	 */
	private Float amount2;

    @Override
    public String getDataModel() {
        return "deal_orders_drawcash";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.SUBMIT;
    }

    /**
     * Returned exactly as stored, and null unless set; the field comment allows it to be left out.
     */
    public String getDataItemList() {
        return dataItemList;
    }

    public void setDataItemList(String dataItemList) {
        this.dataItemList = dataItemList;
    }

    /**
     * Stores into the inherited dataModel field; getDataModel above does not read that field and
     * keeps returning deal_orders_drawcash.
     */
    @Override
    public void setDataModel(String dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public String getOpType() {
        return opType;
    }

    @Override
    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    /**
     * Returns the boxed value, which is null if setAmount1 was never called, so unboxing it to
     * float would then throw NullPointerException.
     */
    public Float getAmount1() {
        return amount1;
    }

    /**
     * Takes a primitive float and autoboxes it, so this setter can never store null.
     */
    public void setAmount1(float amount1) {
        this.amount1 = amount1;
    }

    public Float getAmount2() {
        return amount2;
    }

    public void setAmount2(float amount2) {
        this.amount2 = amount2;
    }
}
