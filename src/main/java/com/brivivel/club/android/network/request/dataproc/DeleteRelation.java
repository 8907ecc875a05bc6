/*
 * Removes a linked account from acct_relation_my, the model AddRelation writes and
 * ReqSearchRelateAccount reads. Besides dataCode it carries the account's name, phone number and
 * relation code, all fixed at construction.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 删除关联账号
 */
public class DeleteRelation extends BaseDataEntity {

    private String dataName;
    private String mobileNum;
    private String relationCode;
    private String dataCode;

    public DeleteRelation(String dataName, String mobileNum, String relationCode, String dataCode) {
        this.dataName = dataName;
        this.mobileNum = mobileNum;
        this.relationCode = relationCode;
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getRelationCode() {
        return relationCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    @Override
    public String getDataModel() {
        return "acct_relation_my";
    }

    @Override
    protected OperateType getOperateType() {
        // Always delete, unlike AddRelation, whose operation depends on dataCode.
        return OperateType.DELETE;
    }
}
