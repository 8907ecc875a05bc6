/*
 * Request entity for data model deal_orders_agentpay, sent with the SUBMIT operation type. The
 * constructor sets relateCode, agentCode, amount1 and dataDesc. dataCode, dataName, amount2,
 * otherInfo and dataItemList stay null or 0 unless set.
 */
package com.brivivel.club.android.network.request.dataproc;

public class ApplyAgentPay extends BaseDataEntity {

    private String dataCode;
    private String dataName;
    private String relateCode;
    private String agentCode;
    private float amount1;
    private float amount2;
    private String dataDesc;
    private String otherInfo;
    private String dataItemList;

    /**
     * Unlike the AgentPay constructor, this one takes no dataCode; it stays null until setDataCode
     * is called.
     */
    public ApplyAgentPay(String relateCode, String agentCode, float amount1, String dataDesc) {
        this.relateCode = relateCode;
        this.agentCode = agentCode;
        this.amount1 = amount1;
        this.dataDesc = dataDesc;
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

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public float getAmount1() {
        return amount1;
    }

    public void setAmount1(float amount1) {
        this.amount1 = amount1;
    }

    public float getAmount2() {
        return amount2;
    }

    public void setAmount2(float amount2) {
        this.amount2 = amount2;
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

    public String getDataItemList() {
        return dataItemList;
    }

    public void setDataItemList(String dataItemList) {
        this.dataItemList = dataItemList;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_agentpay";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.SUBMIT;
    }
}
