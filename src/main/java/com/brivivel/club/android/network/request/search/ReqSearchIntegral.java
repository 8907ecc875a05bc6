/*
 * Fetches the points balance, income and spending from "deal_point_main" into RespSearchIntegral,
 * with only the context supplied. ReqSearchIntegralDetailed covers the itemised
 * "deal_point_detail" list.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchIntegral;

/**获取我的积分（余额,收入,支出）
 *
 */
public class ReqSearchIntegral extends ReqBaseSearch {

	/**获取我的积分（余额,收入,支出）
	 * @param context
	 */
	public ReqSearchIntegral(Context context) {
		super(context);
	}
	
	@Override
	public String getBizType() {
		return "deal_point_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchIntegral.class;
	}

}
