package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 成长金明细
 */
public class Detailed extends RespBaseSearchResult {
    private String opType;      // "in" 收入，其他为支出
    private float amount1;      // 金额
    private long procTime;      // 处理时间
    private String dataStatus;  // 状态编码

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public float getAmount1() {
        return amount1;
    }

    public void setAmount1(float amount1) {
        this.amount1 = amount1;
    }

    public long getProcTime() {
        return procTime;
    }

    public void setProcTime(long procTime) {
        this.procTime = procTime;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
