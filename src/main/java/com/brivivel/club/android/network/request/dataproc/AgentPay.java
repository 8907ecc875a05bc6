/*
 * Request entity for data model deal_orders_agentpay, sent with the PROCESS operation type. The
 * constructor fills dataCode, procCode and amount1; the other fields stay null or zero until their
 * setters are called. ProcessType pairs its two outcomes with the codes "0" and "1".
 */
package com.brivivel.club.android.network.request.dataproc;

import android.text.TextUtils;

public class AgentPay extends BaseDataEntity {

    private String dataCode;
    private String dataName;
    private String procCode;
    private float amount1;
    private float amount2;
    private String dataDesc;
    private String otherInfo;
    private String dataItemList;

    public AgentPay(String dataCode, String procCode, float amount1) {
        this.dataCode = dataCode;
        this.procCode = procCode;
        this.amount1 = amount1;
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

    public String getProcCode() {
        return procCode;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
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

    /**
     * Shares this model with ApplyAgentPay; the two differ only in operation type, PROCESS here
     * and SUBMIT there.
     */
    @Override
    public String getDataModel() {
        return "deal_orders_agentpay";
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.PROCESS;
    }

    /**
     * REFUSE and AGREE carry the same number both as the int value and as the string code.
     */
    public enum ProcessType {
        REFUSE(0, "0"),             // 拒绝
        AGREE(1, "1");              // 同意

        private int value;
        private String name;

        ProcessType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Any code other than "0" or "1", including null, maps to AGREE, so a missing value reads
         * as agreement rather than refusal.
         */
        public static ProcessType setValue(String name) {
            for (ProcessType currentEnum : ProcessType.values()) {
                if (TextUtils.equals(currentEnum.getName(), name))
                    return currentEnum;
            }
            // 默认
            return AGREE;
        }
    }
}
