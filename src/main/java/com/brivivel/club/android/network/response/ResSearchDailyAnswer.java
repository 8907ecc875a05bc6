/*
 * Response object that adds a list of DailyAnswer entries to the fields BaseResponse holds.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.DailyAnswer;

import java.util.List;

public class ResSearchDailyAnswer extends BaseResponse {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<DailyAnswer> resultList ;

    public List<DailyAnswer> getResultList() {
        return resultList;
    }

    public void setResultList(List<DailyAnswer> resultList) {
        this.resultList = resultList;
    }
}
