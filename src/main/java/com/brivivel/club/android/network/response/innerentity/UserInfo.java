package com.brivivel.club.android.network.response.innerentity;

import android.content.Context;

import com.brivivel.club.android.helper.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user: profile, club (orgInfo), balance, service status and children.
 */
public class UserInfo implements Serializable {

    /**
     * Where the user stands with the club's health service: before birth, in the service, after
     * birth; GENERAL without the service, SERVICE with it.
     */
    public enum Status {
        GENERAL_BEFORE, SERVICE_BEFORE, GENERAL_AFTER, SERVICE_AFTER, SERVICE_IN
    }

    /**
     * A child of the user; the value is the child's id.
     */
    public static class ChildInfo implements Serializable {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private String acctName;
    private String shortName;
    private String imageInfo;
    private String genderCode;
    private String areaInfo;
    private String mobileNum;
    private String orgInfo;
    private String custServicePhone;
    private String custServiceUrl;
    private String foodUrl;
    private String baseInfo;
    private String custAmount;
    private Status status;
    private List<ChildInfo> childrenInfo;

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public boolean isMale() {
        return "m".equals(genderCode);
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(String orgInfo) {
        this.orgInfo = orgInfo;
    }

    public String getCustServicePhone() {
        return custServicePhone;
    }

    public void setCustServicePhone(String custServicePhone) {
        this.custServicePhone = custServicePhone;
    }

    public String getCustServiceUrl() {
        return custServiceUrl;
    }

    public void setCustServiceUrl(String custServiceUrl) {
        this.custServiceUrl = custServiceUrl;
    }

    /** The customer service page's full address. */
    public String getCustServiceUrl(Context context) {
        return AppUtils.getFullUrl(custServiceUrl);
    }

    public String getFoodUrl() {
        return foodUrl;
    }

    public void setFoodUrl(String foodUrl) {
        this.foodUrl = foodUrl;
    }

    /** The food advice page's full address. */
    public String getFoodUrl(Context context) {
        return AppUtils.getFullUrl(foodUrl);
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    /** The balance, with thousands separators. */
    public String getCustAmount() {
        return custAmount;
    }

    public void setCustAmount(String custAmount) {
        this.custAmount = custAmount;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<ChildInfo> getChildrenInfo() {
        return childrenInfo;
    }

    public void setChildrenInfo(List<ChildInfo> childrenInfo) {
        this.childrenInfo = childrenInfo;
    }
}
