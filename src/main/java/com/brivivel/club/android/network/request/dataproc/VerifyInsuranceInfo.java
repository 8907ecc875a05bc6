/*
 * Applicant or insured person record for the deal_orders_contact model with a VERIFY operation
 * type. Android components can pass it between each other as a Parcelable. The two check methods
 * report whether the required text fields are filled, and INSURED records must also carry
 * relationCode. Two nested enums pair server codes with string resources for relationship and
 * identity card type. Parcel writing and reading use the same twelve-string order, which includes
 * the inherited dataModel and opType.
 */
package com.brivivel.club.android.network.request.dataproc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivivel.club.android.R;

public class VerifyInsuranceInfo extends BaseDataEntity implements Parcelable {
    /**
     * Values for dataType; both check methods compare dataType with INSURED to decide whether
     * relationCode is required.
     */
    public static final String APPLICANT    = "applicant";      // 投保人
    public static final String INSURED      = "insured";        // 被保人

    /**
     * 险种编号
     */
    private String goodsCode;

    /**
     * 团单唯一标识，如果非空，则更新对应处理数据；
     */
    private String relationCode;

    /**
     * 人物角色类别，contact：联系人，customer：客户，staff：员工
     */
    private String dataClfy = "contact";       // 本客户端 默认传递的是 联系人

    /**
     * 主被保险人关系，如：applicant：投保人 insured：被保人
     */
    private String dataType;        // applicant   insured

    /**
     * 人物姓名
     */
    private String dataName;

    /**
     * 性别
     */
    private String genderCode;

    /**
     * 与被保险人关系
     */
    private String relateType;

    /**
     * 与被保险人关系码 ，即统一客户号
     */
    private String relateCode;

    /** 出生日期 */
    private String birthdate;

    /** 移动电话 */
    private String mobileNum;

    public VerifyInsuranceInfo() {
        super();
    }

    /**
     * Sets dataType at construction; for example, new VerifyInsuranceInfo(INSURED) makes both
     * checks also require relationCode.
     */
    public VerifyInsuranceInfo(String type) {
        super();

        this.dataType = type;
    }

    public String getDataClfy() {
        return dataClfy;
    }

    public void setDataClfy(String dataClfy) {
        this.dataClfy = dataClfy;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    /**
     * Returns true only when name, type, gender, relateType, relateCode, birthdate and mobileNum
     * are all non-empty; TextUtils.isEmpty treats null and "" alike. goodsCode and dataClfy are
     * never checked.
     */
    public boolean check() {
        boolean flag = true;

        if (!TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(dataType)
                && !TextUtils.isEmpty(genderCode) && !TextUtils.isEmpty(relateType)
                && !TextUtils.isEmpty(relateCode) && !TextUtils.isEmpty(birthdate)
                && !TextUtils.isEmpty(mobileNum)) {
            flag &= true;
        } else {
            // A single missing field makes flag false, and the later &= can only keep it false.
            flag &= false;
        }

        // TextUtils.equals handles null, so a null dataType never matches here; such a record has
        // already failed the check above.
        if (TextUtils.equals(dataType, INSURED)) {
            flag &= !TextUtils.isEmpty(relationCode);
        }

        return flag;
    }

    /**
     * Looser than check() because relateType and relateCode are not required. Name, type, gender,
     * birthdate and mobileNum must be filled, plus relationCode when dataType is INSURED.
     */
    public boolean checkInsuredInsuranceInfo() {
        boolean flag = true;

        if (!TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(dataType)
                && !TextUtils.isEmpty(genderCode)
                && !TextUtils.isEmpty(birthdate)
                && !TextUtils.isEmpty(mobileNum)) {
            flag &= true;
        } else {
            flag &= false;
        }

        if (TextUtils.equals(dataType, INSURED)) {
            flag &= !TextUtils.isEmpty(relationCode);
        }

        return flag;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_contact";
    }


    @Override
    protected OperateType getOperateType() {
        return OperateType.VERIFY;
    }

    /**
     * value is a string resource id for the display label, and name is the code compared in
     * setValue.
     */
    public enum RelationType {
        SELF(R.string.my_self, "self"),
        COUPLE(R.string.mate, "couple"),
        FATHER_SON(R.string.father_son, "fa_son"),
        FATHER_DAUGHTER(R.string.father_daughter, "fa_da"),
        MOTHER_SON(R.string.mother_son, "mo_son"),
        MOTHER_DAUGHTER(R.string.mother_daughter, "mo_da"),
        UN_KNOWN(R.string.null_string, "un_known");

        private int value;
        private String name;

        RelationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Looks up by code. A null or unmatched code gives UN_KNOWN; for example, "fa_da" gives
         * FATHER_DAUGHTER.
         */
        public static RelationType setValue(String name) {
            for (RelationType type : RelationType.values()) {
                if (TextUtils.equals(type.getName(), name)) {
                    return type;
                }
            }
            return UN_KNOWN;
        }

        /**
         * Looks up by the label that context.getString resolves for each constant. Unlike
         * setValue, an unmatched label falls back to SELF, not UN_KNOWN.
         */
        public static RelationType setValueText(Context context, String name) {
            for (RelationType type : RelationType.values()) {
                if (TextUtils.equals(context.getString(type.getValue()), name)) {
                    return type;
                }
            }
            return SELF;
        }

    }

    /**
     * Identity document types, using the same pairing of resource id and code as RelationType.
     */
    public enum CardType {
        ID_CARD(R.string.id_card, "idcard"),
        OFFICER_CARD(R.string.official_card, "officercard"),
        PASSPORT(R.string.passport, "passport");

        private int value;
        private String name;

        CardType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * A null or unmatched code falls back to ID_CARD.
         */
        public static CardType setValue(String name) {
            for (CardType type : CardType.values()) {
                if (TextUtils.equals(type.getName(), name)) {
                    return type;
                }
            }
            return ID_CARD;
        }

        /**
         * Looks up by resolved label and also falls back to ID_CARD when nothing matches.
         */
        public static CardType setValueText(Context context, String name) {
            for (CardType type : CardType.values()) {
                if (TextUtils.equals(context.getString(type.getValue()), name)) {
                    return type;
                }
            }
            return ID_CARD;
        }

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value into the wrong field. The implicit superclass no-arg
     * constructor runs first, and then dataModel and opType are overwritten from the parcel.
     */
    protected VerifyInsuranceInfo(Parcel in) {
        this.goodsCode = in.readString();
        this.relationCode = in.readString();
        this.dataType = in.readString();
        this.dataName = in.readString();
        this.genderCode = in.readString();
        this.relateType = in.readString();
        this.relateCode = in.readString();
        this.birthdate = in.readString();
        this.mobileNum = in.readString();
        this.dataClfy = in.readString();
        this.dataModel = in.readString();
        this.opType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings, including the inherited dataModel and opType, so a copy rebuilt
     * through CREATOR keeps the model and operation name as well as the person data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsCode);
        dest.writeString(this.relationCode);
        dest.writeString(this.dataType);
        dest.writeString(this.dataName);
        dest.writeString(this.genderCode);
        dest.writeString(this.relateType);
        dest.writeString(this.relateCode);
        dest.writeString(this.birthdate);
        dest.writeString(this.mobileNum);
        dest.writeString(this.dataClfy);
        dest.writeString(this.dataModel);
        dest.writeString(this.opType);
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor above, and newArray
     * only allocates an empty array.
     */
    public static final Creator<VerifyInsuranceInfo> CREATOR = new Creator<VerifyInsuranceInfo>() {
        @Override
        public VerifyInsuranceInfo createFromParcel(Parcel source) {
            return new VerifyInsuranceInfo(source);
        }

        @Override
        public VerifyInsuranceInfo[] newArray(int size) {
            return new VerifyInsuranceInfo[size];
        }
    };

}
