/*
 * Serializable search-result entry holding a code, a display string and five Float amounts
 * numbered 1, 2, 3, 7 and 8. The amounts are boxed, so each may be null when not provided, and
 * unboxing a null one into a float throws NullPointerException. No values are derived here; the
 * getters return what the setters stored.
 */
package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

import java.io.Serializable;

/**
 * Title: AllMoney
 */
public class AllMoney extends RespBaseSearchResult implements Serializable {

    private String dataCode;
    private String showInfo;
    /**
     * Boxed Float: null until set, unlike a primitive that would default to 0.
     */
    private Float amount1;
    private Float amount2;
    private Float amount3;
    private Float amount7;
    private Float amount8;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public Float getAmount1() {
        return amount1;
    }

    public void setAmount1(Float amount1) {
        this.amount1 = amount1;
    }

    public Float getAmount2() {
        return amount2;
    }

    public void setAmount2(Float amount2) {
        this.amount2 = amount2;
    }

    public Float getAmount3() {
        return amount3;
    }

    public void setAmount3(Float amount3) {
        this.amount3 = amount3;
    }

    public Float getAmount7() {
        return amount7;
    }

    public void setAmount7(Float amount7) {
        this.amount7 = amount7;
    }

    public Float getAmount8() {
        return amount8;
    }

    public void setAmount8(Float amount8) {
        this.amount8 = amount8;
    }
}
