/*
 * Requests the daily quiz topic from "kb_topic_daily", read back as ResSearchDailyAnswer. The
 * constructor sets no keyword, classifier, id or paging of its own.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.ResSearchDailyAnswer;

/** 每日答题
 *
 */
public class ReqSearchDailyAnswer extends ReqBaseSearch {
	
	/**  每日答题
	 * @param context
	 */
	public ReqSearchDailyAnswer(Context context) {
		super(context);
	}
	
	@Override
	public String getBizType() {
		return "kb_topic_daily";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return ResSearchDailyAnswer.class;
	}

}
