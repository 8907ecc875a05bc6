/*
 * Requests "deal_bill_main" into RespSearchGrowUpMoney with only the context.
 * ReqSearchGrowUpMoneyList is its counterpart for "deal_bill_detail".
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;

public class ReqSearchGrowUpMoney extends ReqBaseSearch {

	public ReqSearchGrowUpMoney(Context context) {
		super(context);
	}
	
	@Override
	public String getBizType() {
		return "deal_bill_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchGrowUpMoney.class;
	}

}
