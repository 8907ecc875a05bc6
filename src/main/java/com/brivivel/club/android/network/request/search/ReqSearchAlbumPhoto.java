/*
 * Fetches the photos of one album, named by its id, from "photo_detail_main" and parses them as
 * ResSearchPhotos.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.ResSearchPhotos;

/** 我的相册
 *
 */
public class ReqSearchAlbumPhoto extends ReqBaseSearch {

	
	/** 搜索相册照片
	 * @param context
	 * @param albumId	相册id
	 */
	public ReqSearchAlbumPhoto(Context context, String albumId) {
		super(context);
		this.dataId = albumId;
		this.dataClfy = "album";
		// Uses a limit of 500 with no start set, unlike the paged searches, which ask for 10.
		this.limit = 500;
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
