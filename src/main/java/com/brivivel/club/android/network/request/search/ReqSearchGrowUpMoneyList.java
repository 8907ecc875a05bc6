/*
 * Requests "deal_bill_detail" rows into RespSearchGrowUpMoneyList, filtered by a classifier the
 * caller supplies.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoneyList;

public class ReqSearchGrowUpMoneyList extends ReqBaseSearch {

	public ReqSearchGrowUpMoneyList(Context context, String clfy) {
		super(context);
		// clfy is passed through with no check, so a null or unknown value reaches the request as
		// given; no paging is set.
		this.dataClfy = clfy;
	}
	
	@Override
	public String getBizType() {
		return "deal_bill_detail";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchGrowUpMoneyList.class;
	}

}
