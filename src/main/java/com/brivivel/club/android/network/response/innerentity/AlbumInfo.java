package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 会所相册：dataId 为相册 id，iconInfo1 为封面
 */
public class AlbumInfo extends RespBaseSearchResult {

    private String iconInfo1;
    private long createTime;

    public String getIconInfo1() {
        return iconInfo1;
    }

    public void setIconInfo1(String iconInfo1) {
        this.iconInfo1 = iconInfo1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
