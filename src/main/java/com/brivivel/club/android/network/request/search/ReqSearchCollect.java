/*
 * Searches the favourites list under "ext_favorite_item_my", filtered by keyword and paged, and
 * parses the reply as RespSearchCollect. No classifier is set.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchCollect;

/** 我的收藏
 *
 */
public class ReqSearchCollect extends ReqBaseSearch {
	
	/** 我的收藏
	 * @param context
	 * @param keyword 搜索关键字
	 * @param pageIndex
	 */
	public ReqSearchCollect(Context context, String keyword, int pageIndex) {
		super(context);
		setKeyword(keyword);
		// pageIndex goes into start unchanged with limit 10; e.g. pageIndex 0 sends start 0 and
		// limit 10.
		this.start = pageIndex;
		this.limit = 10;
	}
	
	@Override
	public String getBizType() {
		return "ext_favorite_item_my";

	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchCollect.class;
	}

}
