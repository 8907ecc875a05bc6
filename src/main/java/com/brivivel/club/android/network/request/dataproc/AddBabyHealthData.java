/*
 * Request entity that sends child health data with the CREATE operation; its fields and
 * constructor arguments all come from BabyHealthData, and only the operation type is set here.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 用于添加孩子数据接口的DataProc请求对象
 */

public class AddBabyHealthData extends BabyHealthData {

    public AddBabyHealthData(int childId, String statTime, String statValue03, String statValue01, String statValue35, String statValue36, String statValue37, int fileFlag) {
        super(childId, statTime, statValue03, statValue01, statValue35, statValue36, statValue37, fileFlag);
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.CREATE;
    }
}
