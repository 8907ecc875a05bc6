/*
 * Holds one insurance product record from a response, covering descriptive text, image URLs,
 * amounts, start and end values, clause texts and a status code. Two getters turn the raw specInfo
 * string into string resource ids for a label and a unit and do not return the string itself. The
 * object is Parcelable: writeToParcel and the Parcel constructor move all fields, including the
 * inherited dataClfy, dataId and dataName, in one fixed order, and CREATOR rebuilds it from that
 * stream.
 */
package com.brivivel.club.android.network.response.innerentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class ProductInfo extends RespBaseSearchResult implements Parcelable {
    private String dataVal1;        // 险种说明
    private String dataVal2;
    private String dataCode;        // 险种编码
    private String dataType;        // 险种类型
    private String imageInfo;       // 图标
    private String dataUrl1;        // 封面
    private String dataUrl2;        // 头部
    private String dataUrl3;
    private String dataSummary;     // 保险标签
    private String dataContent;     // 保险描述
    /**
     * Only read through getSpecInfo and getSpecUnit, which test it against "each"; no getter
     * returns the raw string.
     */
    private String specInfo;        // 计量单位
    private float unitAmount;       // 计量金额 / 保额
    private float maxAmount;        // 最高保费
    private String valueType;       // 值类型
    private String startValueStr;   // 起始值
    /**
     * Kept next to startValueStr with no conversion between the two in this class; each one is
     * parceled separately, and endValue works the same way.
     */
    private long startValue;        // 起始值
    private String endValueStr;     // 结束值
    private long endValue;          // 结束值
    private String clauseInfo;      // 保险条款
    private String attachInfo;      // 投保声明
    private String dataStatus;      // 状态编码
    private String dataDesc;        // 备注
    /**
     * Parceled as an int because the fields are written with typed Parcel calls and this one is
     * written with writeInt.
     */
    private boolean buyAgain;       // 是否重新购买

    public String getDataVal2() {
        return dataVal2;
    }

    public void setDataVal2(String dataVal2) {
        this.dataVal2 = dataVal2;
    }

    public String getDataVal1() {
        return dataVal1;
    }

    public void setDataVal1(String dataVal1) {
        this.dataVal1 = dataVal1;
    }

    public boolean isBuyAgain() {
        return buyAgain;
    }

    public void setBuyAgain(boolean buyAgain) {
        this.buyAgain = buyAgain;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getDataUrl1() {
        return dataUrl1;
    }

    public void setDataUrl1(String dataUrl1) {
        this.dataUrl1 = dataUrl1;
    }

    public String getDataUrl2() {
        return dataUrl2;
    }

    public void setDataUrl2(String dataUrl2) {
        this.dataUrl2 = dataUrl2;
    }

    public String getDataUrl3() {
        return dataUrl3;
    }

    public void setDataUrl3(String dataUrl3) {
        this.dataUrl3 = dataUrl3;
    }

    public String getDataSummary() {
        return dataSummary;
    }

    public void setDataSummary(String dataSummary) {
        this.dataSummary = dataSummary;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    /**
     * Returns a resource id and not the stored string: exactly "each" gives
     * R.string.insurance_count, and any other value, including null (TextUtils.equals treats it
     * safely), gives R.string.insurance_money.
     */
    @StringRes
    public int getSpecInfo() {
        return TextUtils.equals(specInfo, "each") ? R.string.insurance_count : R.string.insurance_money;
    }

    /**
     * Uses the same test as getSpecInfo, so the label and the unit always agree: "each" gives
     * R.string.count, and null or anything else gives R.string.yuan.
     */
    @StringRes
    public int getSpecUnit() {
        return TextUtils.equals(specInfo, "each") ? R.string.count : R.string.yuan;
    }

    /**
     * Stores the raw code; the matching getter returns a resource id instead, so a value read back
     * through getSpecInfo cannot be passed to this setter again.
     */
    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public float getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(float unitAmount) {
        this.unitAmount = unitAmount;
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getStartValueStr() {
        return startValueStr;
    }

    public void setStartValueStr(String startValueStr) {
        this.startValueStr = startValueStr;
    }

    public long getStartValue() {
        return startValue;
    }

    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public String getEndValueStr() {
        return endValueStr;
    }

    public void setEndValueStr(String endValueStr) {
        this.endValueStr = endValueStr;
    }

    public long getEndValue() {
        return endValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    public String getClauseInfo() {
        return clauseInfo;
    }

    public void setClauseInfo(String clauseInfo) {
        this.clauseInfo = clauseInfo;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    /**
     * Zero tells the framework that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes defines the parcel layout and must match the Parcel constructor line for
     * line, because Parcel values are read back by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataVal1);
        dest.writeString(this.dataVal2);
        dest.writeString(this.dataCode);
        dest.writeString(this.dataType);
        dest.writeString(this.imageInfo);
        dest.writeString(this.dataUrl1);
        dest.writeString(this.dataUrl2);
        dest.writeString(this.dataUrl3);
        dest.writeString(this.dataSummary);
        dest.writeString(this.dataContent);
        dest.writeString(this.specInfo);
        dest.writeFloat(this.unitAmount);
        dest.writeFloat(this.maxAmount);
        dest.writeString(this.valueType);
        dest.writeString(this.startValueStr);
        dest.writeLong(this.startValue);
        dest.writeString(this.endValueStr);
        dest.writeLong(this.endValue);
        dest.writeString(this.clauseInfo);
        dest.writeString(this.attachInfo);
        dest.writeString(this.dataStatus);
        dest.writeString(this.dataDesc);
        // Unlike Order, the inherited fields are written before the last field of this class, so
        // buyAgain comes after them.
        dest.writeString(this.dataClfy);
        dest.writeString(this.dataId);
        dest.writeString(this.dataName);
        // Written as 1 for true and 0 for false.
        dest.writeInt(this.buyAgain ? 1 : 0);
    }

    /**
     * Leaves specInfo null, so the spec getters give the money label and R.string.yuan; buyAgain
     * starts false and the numbers start at zero.
     */
    public ProductInfo() {
    }

    /**
     * Mirrors writeToParcel step for step; reordering one read would shift every value after it
     * into the wrong field.
     */
    protected ProductInfo(Parcel in) {
        this.dataVal1 = in.readString();
        this.dataVal2 = in.readString();
        this.dataCode = in.readString();
        this.dataType = in.readString();
        this.imageInfo = in.readString();
        this.dataUrl1 = in.readString();
        this.dataUrl2 = in.readString();
        this.dataUrl3 = in.readString();
        this.dataSummary = in.readString();
        this.dataContent = in.readString();
        this.specInfo = in.readString();
        this.unitAmount = in.readFloat();
        this.maxAmount = in.readFloat();
        this.valueType = in.readString();
        this.startValueStr = in.readString();
        this.startValue = in.readLong();
        this.endValueStr = in.readString();
        this.endValue = in.readLong();
        this.clauseInfo = in.readString();
        this.attachInfo = in.readString();
        this.dataStatus = in.readString();
        this.dataDesc = in.readString();
        this.dataClfy = in.readString();
        this.dataId = in.readString();
        this.dataName = in.readString();
        // Any non-zero int is read as true, so the 1 written by writeToParcel becomes true again.
        this.buyAgain = in.readInt() != 0;
    }

    /**
     * The framework looks up a static field with exactly this name to recreate ProductInfo objects
     * and arrays of them from a Parcel.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
