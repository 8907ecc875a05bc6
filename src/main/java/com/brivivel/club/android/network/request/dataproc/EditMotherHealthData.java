/*
 * Update variant of the mother health record. It hands the time and measurements to
 * MotherHealthData, then stores relateCode in the inherited dataCode field and reports UPDATE as
 * its operation type.
 */
package com.brivivel.club.android.network.request.dataproc;

public class EditMotherHealthData extends MotherHealthData {


    public EditMotherHealthData(String relateCode, String statTime, String statValue01, String statValue10, String statValue11, String statValue12) {
        super(statTime, statValue01, statValue10, statValue11, statValue12);

        this.dataCode = relateCode;
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.UPDATE;
    }
}
