/*
 * Holds one person tied to an order: a code, a relation code, name, mobile number, gender, birth
 * date and an ID document's type and number, each behind a plain getter and setter. It is a plain
 * data holder that is not Parcelable.
 */
package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class OrderPerson extends RespBaseSearchResult {
    private String dataCode;        // 人员编码
    private String relationCode;    // 关系编码
    private String dataType;        // 证件类型
    /**
     * Declared again here as a private field, so the overriding accessors below read and write
     * this field and not any inherited field of the same name.
     */
    private String dataName;        // 姓名
    private String mobileNum;       // 手机号
    private String genderCode;      // 性别
    private String relateType;      // 证件类型名称
    private String relateCode;      // 证件号
    private String birthdate;       // 出生年月日
    
    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getRelationCode() {
        return relationCode;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Overrides the superclass getter, so code that holds this object as a RespBaseSearchResult
     * also gets this class's dataName.
     */
    @Override
    public String getDataName() {
        return dataName;
    }

    @Override
    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
