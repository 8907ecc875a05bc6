/*
 * Request entity for an insurance amount calculation, also passed between Android components as a
 * Parcelable. Callers fill in the insured person through setters and can call check() before
 * sending. The entity reports data model deal_orders_amount, op type "compute" and operation
 * COMPUTE, whatever the dataModel and opType fields hold. Those two fields are still written to
 * and read from the parcel, so writeToParcel and the Parcel constructor must keep exactly the same
 * order. PaymentStatus maps payment-term codes to string resources for display.
 */
package com.brivivel.club.android.network.request.dataproc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivivel.club.android.R;

/**
 * 保险计算请求对象
 */
public class CalculateInsuranceInfo extends BaseDataEntity implements Parcelable {
    // 数据模型
    private String dataModel;
    // 操作类型
    private String opType;
    //商品编码
    private String goodsCode;
    //被保险人姓名
    private String dataName;
    //性别
    private String genderCode;
    //被保险人关系
    private String relateType;
    //关系人ID
    private String relateCode;
    //出生日期
    private String birthdate;
    //被保险人年龄
    private Integer ageValue;
    //缴费年限
    private Integer payLong;
    //订单子项
    private String dataItemList;
    /**
     * A primitive float, so it defaults to 0 and is never null, unlike ageValue and payLong.
     */
    private float amount2;
    //保额
    private String sumInsured;

    public Float getAmount2() {
        return amount2;
    }

    public void setAmount2(float amount2) {
        this.amount2 = amount2;
    }

    public String getSumInsured() {
        return sumInsured;
    }

    public void setSumInsured(String sumInsured) {
        this.sumInsured = sumInsured;
    }

    public CalculateInsuranceInfo() {
        super();
    }

    /**
     * Only stores the value for parceling; getDataModel ignores it.
     */
    @Override
    public void setDataModel(String dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Always "compute"; a value passed to setOpType is kept only in the field and the parcel.
     */
    @Override
    public String getOpType() {
        return "compute";
    }

    @Override
    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getDataName() {
        return dataName;
    }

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

    public Integer getAgeValue() {
        return ageValue;
    }

    public void setAgeValue(Integer ageValue) {
        this.ageValue = ageValue;
    }

    public Integer getPayLong() {
        return payLong;
    }

    public void setPayLong(Integer payLong) {
        this.payLong = payLong;
    }

    public String getDataItemList() {
        return dataItemList;
    }

    public void setDataItemList(String dataItemList) {
        this.dataItemList = dataItemList;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_amount";
    }

    /**
     * Converts a payment-term code such as "10" to its string resource id (TEN_YEARS here);
     * unknown codes fall back to the three-year text.
     */
    @StringRes
    public int getDataStatusText(String paymentPeriod) {
        return PaymentStatus.setValue(paymentPeriod).getValue();
    }

    @Override
    protected OperateType getOperateType() {
        return OperateType.COMPUTE;
    }

    /**
     * Needs all three strings non-empty and payLong at least 0; payLong must be set first, because
     * unboxing a null Integer throws NullPointerException.
     */
    public boolean check() {
        return !TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(genderCode) &&
                !TextUtils.isEmpty(birthdate) && payLong >= 0;
    }

    /**
     * 缴费期间
     */
    public static enum PaymentStatus {

        THREE_YEARS(R.string.three_years, "3"),//3年
        FIVE_YEARS(R.string.five_years, "5"),//5年
        TEN_YEARS(R.string.ten_years, "10"),//10年
        FIFTH_YEARS(R.string.fifth_years, "15"),//15年
        TWENTY_YEARS(R.string.twenty_years, "20");//20年

        protected int value = 0;
        protected String name = "";

        PaymentStatus(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Matches the term code; null or unmatched codes return THREE_YEARS, so an unknown term
         * cannot be told apart from a three-year one.
         */
        public static PaymentStatus setValue(String name) {
            for (PaymentStatus currentEnum : PaymentStatus.values()) {
                if (TextUtils.equals(currentEnum.getName(), name))
                    return currentEnum;
            }
            // 默认
            return THREE_YEARS;
        }

        /**
         * Matches the localized text through the context, so the result depends on the device
         * language.
         */
        public static PaymentStatus setValueText(Context context, String name) {
            for (PaymentStatus currentEnum : PaymentStatus.values()) {
                if (TextUtils.equals(context.getString(currentEnum.getValue()), name))
                    return currentEnum;
            }
            // 默认
            return THREE_YEARS;
        }

        /**
         * Compares num with the string resource id stored in value, not with the number of years;
         * 10, for example, does not match TEN_YEARS.
         */
        public static PaymentStatus getValue(int num) {
            for (PaymentStatus currentEnum : PaymentStatus.values()) {
                if (currentEnum.getValue() == num)
                    return currentEnum;
            }
            // 默认
            return THREE_YEARS;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel format. dataModel and opType are written both first and last,
     * and the reader consumes them twice at the same places, so adding or reordering a field needs
     * the same edit in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataModel);
        dest.writeString(this.opType);
        dest.writeString(this.goodsCode);
        dest.writeString(this.dataName);
        dest.writeString(this.genderCode);
        dest.writeString(this.relateType);
        dest.writeString(this.relateCode);
        dest.writeString(this.birthdate);
        // writeValue keeps a null Integer as null, which writeInt could not represent.
        dest.writeValue(this.ageValue);
        dest.writeValue(this.payLong);
        dest.writeString(this.dataItemList);
        dest.writeFloat(this.amount2);
        dest.writeString(this.sumInsured);
        dest.writeString(this.dataModel);
        dest.writeString(this.opType);
    }

    protected CalculateInsuranceInfo(Parcel in) {
        this.dataModel = in.readString();
        this.opType = in.readString();
        this.goodsCode = in.readString();
        this.dataName = in.readString();
        this.genderCode = in.readString();
        this.relateType = in.readString();
        this.relateCode = in.readString();
        this.birthdate = in.readString();
        // Reads with Integer's class loader to match the writeValue calls, and may yield null.
        this.ageValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payLong = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dataItemList = in.readString();
        this.amount2 = in.readFloat();
        this.sumInsured = in.readString();
        // These trailing copies overwrite the values read first; both hold the same data because
        // the same fields were written twice.
        this.dataModel = in.readString();
        this.opType = in.readString();
    }

    /**
     * Required by Parcelable so the system can rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<CalculateInsuranceInfo> CREATOR = new Parcelable.Creator<CalculateInsuranceInfo>() {
        @Override
        public CalculateInsuranceInfo createFromParcel(Parcel source) {
            return new CalculateInsuranceInfo(source);
        }

        @Override
        public CalculateInsuranceInfo[] newArray(int size) {
            return new CalculateInsuranceInfo[size];
        }
    };
}
