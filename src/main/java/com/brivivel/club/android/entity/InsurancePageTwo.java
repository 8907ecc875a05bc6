/*
 * Holds the state of the second insurance form page: two amounts, the payment term and the list of
 * additional risks with their checked flags. The checked flag lives on each AdditionalRisk object,
 * and the methods here both read and change it. setmDataList carries selections across list
 * replacements and applies defaults. getAdditionalRiskInfo returns what is checked after filtering
 * by relation and term. getSelectableDataList unchecks the risks that the current relation or term
 * excludes.
 */
package com.brivivel.club.android.entity;

import android.text.TextUtils;

import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险填写界面第二页基本信息
 */
public class InsurancePageTwo {

    // 保险共缴
    private float amount2;
    // 每次缴费
    private float amount4;

    // 缴费年限
    private int payLong = -1;
    // 附加险列表
    private List<AdditionalRisk> mDataList;

    private List<String> relationShips;

    public List<String> getRelationShips() {
        return relationShips;
    }

    public void setRelationShips(List<String> relationShips) {
        this.relationShips = relationShips;
    }

    public float getAmount2() {
        return amount2;
    }

    public void setAmount2(float amount2) {
        this.amount2 = amount2;
    }

    public float getAmount4() {
        return amount4;
    }

    public void setAmount4(float amount4) {
        this.amount4 = amount4;
    }

    public int getPayLong() {
        return payLong;
    }

    public void setPayLong(int payLong) {
        this.payLong = payLong;
    }

    public List<AdditionalRisk> getmDataList() {
        return mDataList;
    }

    /**
     * Counts checked risks that are not excluded; the call also marks any risk with dataFlag "1"
     * as checked, as a side effect.
     */
    public int getAdditionalRiskCount(String relationCode) {
        return (mDataList == null ? 0 : getAdditionalRiskInfo(relationCode).size());
    }

    public void setmDataList(List<AdditionalRisk> dataList) {
        // Keeps selections from the old list across a refresh: each new risk equal (by
        // AdditionalRisk.equals) to a checked old one is marked checked before the old list is
        // replaced.
        if (mDataList != null && dataList != null) {
            for (AdditionalRisk risk : dataList) {
                int index = mDataList.indexOf(risk);
                if (index >= 0 && mDataList.get(index).isCheck()) {
                    risk.setCheck(true);
                }
            }
        }
        mDataList = dataList;
        if (mDataList != null) {
            // Risks with dataFlag "1" are then forced checked, so replacing the list cannot leave
            // a default unchecked.
            for (AdditionalRisk risk : mDataList) {
                //默认勾选
                if (risk != null && TextUtils.equals("1", risk.getDataFlag())) {
                    risk.setCheck(true);
                }
            }
        }
    }

    public List<AdditionalRisk> getAdditionalRiskInfo(String relationCode) {
        List<AdditionalRisk> checkedList = new ArrayList<>();
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                AdditionalRisk risk = mDataList.get(i);
                // Excluded risks are skipped, not unchecked. A risk with self_exclude is left out
                // when relationCode is "self", and one with oncepay_exclude is left out when
                // payLong is 0. The -1 default of payLong never triggers the second rule.
                if ((risk.getCtrlInfo().contains("self_exclude")) && TextUtils.equals("self", relationCode)) {
                    continue;
                } else if ((risk.getCtrlInfo().contains("oncepay_exclude")) && payLong == 0) {
                    continue;
                } else {
                    // 默认勾选的附加险
                    if (TextUtils.equals("1", risk.getDataFlag())) {
                        risk.setCheck(true);
                    }
                    // 是否已经被选中
                    if (risk.isCheck()) {
                        checkedList.add(risk);
                    }
                }
            }
        }
        return checkedList;
    }

    /**
     * Returns the same shared list (or null) after clearing the check on risks excluded for this
     * relation or term. Unlike getAdditionalRiskInfo, it does not re-apply dataFlag defaults.
     */
    public List<AdditionalRisk> getSelectableDataList(String relationCode) {
        if (mDataList == null) {
            return mDataList;
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                AdditionalRisk risk = mDataList.get(i);
                if (risk.getCtrlInfo().contains("self_exclude") && TextUtils.equals("self", relationCode)) {
                    risk.setCheck(false);
                }
                if (risk.getCtrlInfo().contains("oncepay_exclude") && payLong == 0) {
                    risk.setCheck(false);
                }
            }
            return mDataList;
        }
    }

    /**
     * 添加signerCode
     */
    public void addRelationCode(List<String> relationCodes, String relationSignerCode) {
        // Changes the caller's list in place; null or empty codes and codes already present are
        // ignored, so repeated calls add a code at most once.
        if (!TextUtils.isEmpty(relationSignerCode)) {
            if (!relationCodes.contains(relationSignerCode)) {
                relationCodes.add(relationSignerCode);
            }
        }
    }
}
