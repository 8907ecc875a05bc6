package com.brivivel.club.android.network.response.innerentity;

import android.content.Context;

import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 关联账号
 */
public class Account extends RespBaseSearchResult {

    private String dataCode;
    private String relationCode;    // 关系编码
    private String mobileNum;    // 手机号
    private String accessAuth1;    // 权限："1" 开，其他关
    private String accessAuth2;
    private String accessAuth5;
    private String accessAuth6;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getRelationCode() {
        return relationCode;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getAccessAuth1() {
        return accessAuth1;
    }

    public void setAccessAuth1(String accessAuth1) {
        this.accessAuth1 = accessAuth1;
    }

    public String getAccessAuth2() {
        return accessAuth2;
    }

    public void setAccessAuth2(String accessAuth2) {
        this.accessAuth2 = accessAuth2;
    }

    public String getAccessAuth5() {
        return accessAuth5;
    }

    public void setAccessAuth5(String accessAuth5) {
        this.accessAuth5 = accessAuth5;
    }

    public String getAccessAuth6() {
        return accessAuth6;
    }

    public void setAccessAuth6(String accessAuth6) {
        this.accessAuth6 = accessAuth6;
    }

    /**
     * The relation's label as shown, e.g. "father" -> the first of R.array.relation_labels; an
     * unknown code is shown as it is.
     */
    public String getRelationCode(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.relation_codes);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(relationCode)) {
                return context.getResources().getStringArray(R.array.relation_labels)[i];
            }
        }
        return relationCode;
    }

}
