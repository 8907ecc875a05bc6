/*
 * Holds the PhotoInfo rows of a photo search. resultList is null until setResultList is called,
 * and the getter returns that same list.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;

import java.util.List;

public class ResSearchPhotos extends BaseResponse {

    private List<PhotoInfo> resultList;

    public List<PhotoInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<PhotoInfo> resultList) {
        this.resultList = resultList;
    }
}
