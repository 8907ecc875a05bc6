/*
 * Lists linked accounts through a search on acct_relation_my, the model AddRelation and
 * DeleteRelation write. The reply is typed as RespSearchRelateAccount, which holds Account rows.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchRelateAccount;

/** 关联账号
 *
 */
public class ReqSearchRelateAccount extends ReqBaseSearch {

	public ReqSearchRelateAccount(Context context) {
		// Keeps the paging that ReqBaseSearch sets.
		super(context);
	}

	@Override
	public String getBizType() {
		return "acct_relation_my";
	}

	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchRelateAccount.class;
	}

}
