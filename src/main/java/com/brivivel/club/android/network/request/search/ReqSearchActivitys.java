/*
 * Builds a search request for activity data under business type "crm_activity_main", read back as
 * RespSearchActivitys, with isGet returning true. One constructor sets a keyword, a classifier and
 * paging for a list. The other sets only dataId, for the detail of one activity, and leaves
 * everything else at the ReqBaseSearch defaults.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchActivitys;

/** 搜索获取活动数据
 *
 */
public class ReqSearchActivitys extends ReqBaseSearch {

	/** 搜索活动数据
	 * @param context
	 * @param isLast 是否是最新（false：hot热门）
	 * @param keyword	搜索关键字
	 * @param pageIndex	第几页
	 */
	public ReqSearchActivitys(Context context, boolean isLast, String keyword, int pageIndex) {
		super(context);
		// true selects the "latest" classifier; false leaves it empty, which the Javadoc pairs
		// with hot items.
		this.dataClfy = isLast ? "latest" :  "";
		setKeyword(keyword);
		// pageIndex is copied into start unchanged, with 10 per request; e.g. pageIndex 2 sends
		// start 2 and limit 10.
		this.start = pageIndex;
		this.limit = 10;
	}
	
	/** 搜索活动数据之活动详情
	 * @param activityId	活动id
	 */
	public ReqSearchActivitys(Context context, String activityId) {
		super(context);
		this.dataId = activityId;
	}
	
	@Override
	public String getBizType() {
		return "crm_activity_main";
	}

	@Override
	public boolean isGet() {
		return true;
	}

	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchActivitys.class;
	}
	
}
