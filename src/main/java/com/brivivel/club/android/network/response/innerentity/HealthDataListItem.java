/*
 * Search-result entry holding a time and a value, both as Strings exactly as set, with no parsing
 * or checks.
 */
package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class HealthDataListItem extends RespBaseSearchResult{
    private String statTime;
    /**
     * Kept as text, so numeric use needs parsing by the caller.
     */
    private String statValue;

    public String getStatTime() {
        return statTime;
    }

    public void setStatTime(String statTime) {
        this.statTime = statTime;
    }

    public String getStatValue() {
        return statValue;
    }

    public void setStatValue(String statValue) {
        this.statValue = statValue;
    }
}
