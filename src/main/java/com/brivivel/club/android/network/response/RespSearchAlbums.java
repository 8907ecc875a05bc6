/*
 * Holds the AlbumInfo rows of an album search. resultList is null until setResultList runs, and
 * the getter hands back that same list.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.AlbumInfo;

import java.util.List;

public class RespSearchAlbums extends BaseResponse {

    private List<AlbumInfo> resultList;

    public List<AlbumInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<AlbumInfo> resultList) {
        this.resultList = resultList;
    }
}
