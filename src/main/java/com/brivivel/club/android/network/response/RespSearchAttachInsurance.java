/*
 * Response object holding AttachInsurance items that can also travel in a Parcel. When a new list
 * replaces an old one, setResultList carries each old item's checkFlag over to its match in the
 * new list, so flags survive a replaced list. Only the list is parcelled; BaseResponse fields are
 * not written, and the Parcel constructor rebuilds the list through AttachInsurance.CREATOR.
 */
package com.brivivel.club.android.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.AttachInsurance;

import java.util.List;

public class RespSearchAttachInsurance extends BaseResponse implements Parcelable {

    private List<AttachInsurance> resultList;

    public RespSearchAttachInsurance() {
    }

    public List<AttachInsurance> getResultList() {
        return resultList;
    }

    public void setResultList(List<AttachInsurance> newList) {
        // Items match through AttachInsurance.equals, that is by dataName. When a list is already
        // held, newList must be non-null. New items with no match keep their own flag.
        if (resultList != null) {
            for (AttachInsurance oldItem : resultList) {
                // indexOf returns the first equal item, so if newList holds the same dataName
                // twice only the first copy gets the old flag.
                int index = newList.indexOf(oldItem);
                if (index != -1) {
                    newList.get(index).setCheckFlag(oldItem.getCheckFlag());
                }
            }
        }
        this.resultList = newList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only resultList; the Parcel constructor must read it back with the matching
        // typed-list call.
        dest.writeTypedList(resultList);
    }

    protected RespSearchAttachInsurance(Parcel in) {
        this.resultList = in.createTypedArrayList(AttachInsurance.CREATOR);
    }

    /**
     * Lets Android rebuild this response from a Parcel or make arrays of it.
     */
    public static final Creator<RespSearchAttachInsurance> CREATOR = new Creator<RespSearchAttachInsurance>() {
        @Override
        public RespSearchAttachInsurance createFromParcel(Parcel source) {
            return new RespSearchAttachInsurance(source);
        }

        @Override
        public RespSearchAttachInsurance[] newArray(int size) {
            return new RespSearchAttachInsurance[size];
        }
    };
}
