package com.brivivel.club.android.network.response.innerentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 疫苗（吃药）提醒
 */
public class Vaccine extends RespBaseSearchResult implements Parcelable {

    private String dataCode;
    private String dataContent;    // 提醒日期 yyyy-MM-dd

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataCode);
        dest.writeString(dataName);
        dest.writeString(dataContent);
    }

    public static final Creator<Vaccine> CREATOR = new Creator<Vaccine>() {
        @Override
        public Vaccine createFromParcel(Parcel source) {
            Vaccine vaccine = new Vaccine();
            vaccine.dataCode = source.readString();
            vaccine.dataName = source.readString();
            vaccine.dataContent = source.readString();
            return vaccine;
        }

        @Override
        public Vaccine[] newArray(int size) {
            return new Vaccine[size];
        }
    };

}
