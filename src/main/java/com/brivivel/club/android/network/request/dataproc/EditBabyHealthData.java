/*
 * Update variant of the baby health record. It passes the child id, time, measurements and
 * fileFlag to the BabyHealthData constructor, then stores relateCode in the inherited dataCode
 * field. It reports UPDATE as its operation type.
 */
package com.brivivel.club.android.network.request.dataproc;

public class EditBabyHealthData extends BabyHealthData {
    public EditBabyHealthData(String relateCode, int childId, String statTime, String statValue03, String statValue01, String statValue35, String statValue36, String statValue37
            , int fileFlag) {
        super(childId, statTime, statValue03, statValue01, statValue35, statValue36, statValue37, fileFlag);

        this.dataCode = relateCode;
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.UPDATE;
    }
}
