/*
 * Searches photo albums by keyword under "photo_album_main" and parses the reply as
 * RespSearchAlbums.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchAlbums;

/** 搜索相册数据
 *
 */
public class ReqSearchAlbum extends ReqBaseSearch {

	
	/** 搜索相册数据
	 * @param context
	 * @param keyword	关键字
	 * @param pageIndex	第几页
	 */
	public ReqSearchAlbum(Context context, String keyword, int pageIndex) {
		super(context);
		// The classifier is fixed to "public". ReqSearchPersonalPhoto instead sends "personal"
		// against "photo_detail_main".
		this.dataClfy = "public";
		setKeyword(keyword);	
		// pageIndex goes into start unchanged and each request asks for 10; e.g. pageIndex 3 sends
		// start 3 with limit 10.
		this.start = pageIndex;
		this.limit = 10;
	}
	
	@Override
	public String getBizType() {
		return "photo_album_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchAlbums.class;
	}

}
