/*
 * Requests the address list under business type "acct_my", read back as RespSearchAddress. The
 * constructor sets no keyword, classifier, id or paging, so all of these keep the ReqBaseSearch
 * defaults.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchAddress;

/** 搜索地址列表
 *
 */
public class ReqSearchAddress extends ReqBaseSearch {

	/** 搜索地址列表
	 * @param context
	 */
	public ReqSearchAddress(Context context) {
		super(context);
	}
	
	@Override
	public String getBizType() {
		return "acct_my";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchAddress.class;
	}

}
