/*
 * Passes a day's time and four values up to MotherHealthData unchanged and reports CREATE as its
 * operation.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 添加妈妈一天的身体数据
 */
public class AddMotherHealthData extends MotherHealthData {

    public AddMotherHealthData(String statTime, String statValue01, String statValue10, String statValue11, String statValue12) {
        super(statTime, statValue01, statValue10, statValue11, statValue12);
    }

    /**
     * The CREATE result is the only difference from the parent type.
     */
    @Override
    protected OperateType getOperateType() {
        return OperateType.CREATE;
    }
}
