/*
 * A search on crm_signin_item_my whose reply is typed as RespSearchSignIn, a list of SignIn rows.
 * Paging and the other parameters are left to ReqBaseSearch.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchSignIn;

/** 我的签到记录
 *
 */
public class ReqSearchSignIn extends ReqBaseSearch {

	public ReqSearchSignIn(Context context) {
		super(context);
	}

	@Override
	public String getBizType() {
		return "crm_signin_item_my";
	}

	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchSignIn.class;
	}

}
