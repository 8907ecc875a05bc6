/*
 * Carries one linked account for the acct_relation_my model: its relation code, name, phone
 * number, the four accessAuth values and dataCode. getOperateType picks the operation from
 * dataCode alone, so one object serves both adding and editing. DeleteRelation and
 * ReqSearchRelateAccount work on the same model.
 */
package com.brivivel.club.android.network.request.dataproc;

import android.text.TextUtils;

/**
 * 添加或修改关联账号：dataCode 为空时新建
 */
public class AddRelation extends BaseDataEntity {

    private String relationCode;
    private String dataName;
    private String mobileNum;
    private String accessAuth1;
    private String accessAuth2;
    private String accessAuth5;
    private String accessAuth6;
    private String dataCode;

    public AddRelation(String relationCode, String dataName, String mobileNum, String accessAuth1, String accessAuth2,
                       String accessAuth5, String accessAuth6, String dataCode) {
        this.relationCode = relationCode;
        this.dataName = dataName;
        this.mobileNum = mobileNum;
        this.accessAuth1 = accessAuth1;
        this.accessAuth2 = accessAuth2;
        this.accessAuth5 = accessAuth5;
        this.accessAuth6 = accessAuth6;
        this.dataCode = dataCode;
    }

    public String getRelationCode() {
        return relationCode;
    }

    public String getDataName() {
        return dataName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getAccessAuth1() {
        return accessAuth1;
    }

    public String getAccessAuth2() {
        return accessAuth2;
    }

    public String getAccessAuth5() {
        return accessAuth5;
    }

    public String getAccessAuth6() {
        return accessAuth6;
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
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends "create". Any
        // other code, such as "12", sends "update" and names the record to change.
        return TextUtils.isEmpty(dataCode) ? OperateType.CREATE : OperateType.UPDATE;
    }
}
