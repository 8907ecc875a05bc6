/*
 * Requests itemised points records from "deal_point_detail" and reads them as
 * RespSearchIntegralDetailed.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchIntegralDetailed;

/**获取积分明细
 *
 */
public class ReqSearchIntegralDetailed extends ReqBaseSearch {

	/**获取积分明细
	 * @param context
	 */
	public ReqSearchIntegralDetailed(Context context) {
		// Without a page index nothing is set, so start and limit keep the ReqBaseSearch defaults.
		super(context);
	}

	public ReqSearchIntegralDetailed(Context context, int pageIndex) {
		super(context);
		this.start = pageIndex;
		// Pages here hold 15 rows, not the 10 most searches use; pageIndex goes into start
		// unchanged.
		this.limit = 15;
	}
	
	@Override
	public String getBizType() {
		return "deal_point_detail";
	}
	
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchIntegralDetailed.class;
	}

}
