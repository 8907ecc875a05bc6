/*
 * Builds an update on crm_customer_main for the user's profile. One constructor starts from the
 * current UserInfo, so a single field can be changed through the setters for short name, sex code
 * and area. The other constructor fills the fields a new user supplies. Name, phone, club and
 * birthdate have no setters, so they are fixed at construction.
 */
package com.brivivel.club.android.network.request.dataproc;

import com.brivivel.club.android.network.response.innerentity.UserInfo;

/**
 * Changes the signed-in user's profile; fields left null stay as they are.
 */
public class UpdateUserInfo extends BaseDataEntity {

    private String acctName;
    private String shortName;
    private String genderCode;
    private String mobileNum;
    private String areaInfo;
    private String orgInfo;
    private String birthdate;

    /** The profile as it is, to change one field of it. */
    public UpdateUserInfo(UserInfo userInfo) {
        // Copies the name, short name, sex code, phone, area and club from userInfo. userInfo must
        // not be null, since its getters are called directly.
        acctName = userInfo.getAcctName();
        shortName = userInfo.getShortName();
        genderCode = userInfo.getGenderCode();
        mobileNum = userInfo.getMobileNum();
        areaInfo = userInfo.getAreaInfo();
        orgInfo = userInfo.getOrgInfo();
    }

    /** The profile a new user completes: name, sex code, phone, club and birthday (yyyy-MM-dd). */
    public UpdateUserInfo(String acctName, String genderCode, String mobileNum, String orgInfo, String birthdate) {
        // shortName and areaInfo are not taken here and stay null unless their setters are called.
        this.acctName = acctName;
        this.genderCode = genderCode;
        this.mobileNum = mobileNum;
        this.orgInfo = orgInfo;
        this.birthdate = birthdate;
    }

    public String getAcctName() {
        return acctName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getOrgInfo() {
        return orgInfo;
    }

    public String getBirthdate() {
        return birthdate;
    }

    @Override
    public String getDataModel() {
        return "crm_customer_main";
    }

    @Override
    protected OperateType getOperateType() {
        // A fixed update for both constructors.
        return OperateType.UPDATE;
    }
}
