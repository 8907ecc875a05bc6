/*
 * Searches personal photos under "photo_detail_main" with classifier "personal", 10 per request,
 * and parses them as ResSearchPhotos. ReqSearchAlbumPhoto uses the same type with "album" and an
 * album id.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.ResSearchPhotos;

/** 我的相册个人照片
 *
 */
public class ReqSearchPersonalPhoto extends ReqBaseSearch {

	
	/** 搜索相册数据
	 * @param context
	 * @param keyword	关键字
	 * @param pageIndex	第几页
	 */
	public ReqSearchPersonalPhoto(Context context, @Nullable String keyword, int pageIndex) {
		super(context);
		// keyword may be null, as its annotation allows, and it reaches setKeyword unchanged.
		setKeyword(keyword);	
		this.dataClfy = "personal";
		this.start = pageIndex;
		this.limit = 10;
	}
	
	@Override
	public String getBizType() {
		return "photo_detail_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return ResSearchPhotos.class;
	}

}
