/*
 * Parcelable search-result entry whose checkFlag has three states: 2 means not yet chosen, 1 yes,
 * 0 no. hasChecked and checkedTrue read that state, while the two setCheckFlag overloads write it,
 * from an int or from a boolean. writeToParcel and the Parcel constructor move the same eleven
 * values in the same order, and equals matches entries by dataName, which
 * RespSearchAttachInsurance uses to carry flags across list updates.
 */
package com.brivivel.club.android.network.response.innerentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class AttachInsurance extends RespBaseSearchResult implements Parcelable {

    public AttachInsurance() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, one read per write; dataName is written
     * twice, so the second read overwrites the first with the same value.
     */
    protected AttachInsurance(Parcel in) {
        dataType = in.readString();
        dataCode = in.readString();
        dataName = in.readString();
        dataFlag = in.readString();
        imageInfo = in.readString();
        dataUrl1 = in.readString();
        dataSummary = in.readString();
        checkFlag = in.readInt();
        dataClfy = in.readString();
        dataId = in.readString();
        dataName = in.readString();
    }

    public static final Creator<AttachInsurance> CREATOR = new Creator<AttachInsurance>() {
        @Override
        public AttachInsurance createFromParcel(Parcel in) {
            return new AttachInsurance(in);
        }

        @Override
        public AttachInsurance[] newArray(int size) {
            return new AttachInsurance[size];
        }
    };

    /**
     * Preset type value; the Parcel constructor overwrites it with whatever was written.
     */
    private String dataType = "clauseitem";
    private String dataCode;
    private String dataName;
    private String dataFlag;
    private String imageInfo;
    private String dataUrl1;
    private String dataSummary;
    /**
     * Starts at 2, so a fresh entry reports hasChecked() false.
     */
    private int checkFlag = 2;//0代表false ;1代表true;2 默认

    public int getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    @Override
    public String getDataName() {
        return dataName;
    }

    @Override
    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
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

    public String getDataSummary() {
        return dataSummary;
    }

    public void setDataSummary(String dataSummary) {
        this.dataSummary = dataSummary;
    }

    /**
     * True for 0 or 1; e.g. after setCheckFlag(false) the flag is 0, so this returns true while
     * checkedTrue returns false.
     */
    public boolean hasChecked() {
        return checkFlag != 2;
    }

    public boolean checkedTrue() {
        return checkFlag == 1;
    }

    /**
     * The boolean overload can't restore 2; only setCheckFlag(2) resets an entry to unchosen.
     */
    public void setCheckFlag(boolean result) {
        checkFlag = result ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataType);
        dest.writeString(dataCode);
        dest.writeString(dataName);
        dest.writeString(dataFlag);
        dest.writeString(imageInfo);
        dest.writeString(dataUrl1);
        dest.writeString(dataSummary);
        dest.writeInt(checkFlag);
        dest.writeString(dataClfy);
        dest.writeString(dataId);
        dest.writeString(dataName);
    }

    /**
     * Compares only dataName, null-safely, so two entries with null names are equal and checkFlag
     * never affects a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AttachInsurance)) {
            return false;
        } else {
            AttachInsurance other = (AttachInsurance) o;
            return TextUtils.equals(other.getDataName(), dataName);
        }
    }
}
