/*
 * Fetches the policyholder details of an order from "deal_orders_item" with classifier "contact",
 * keyed by relateId, and parses them as RespSearchOrderPerson.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchOrderPerson;

/** 获取投保人信息
 *
 */
public class ReqSearchOrderPerson extends ReqBaseSearch {
	
	private String relateId;

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	/** 获取投保人信息
	 * @param context
	 * @param relateId	所关联的id,取 code （订单）
	 */
	public ReqSearchOrderPerson(Context context, String relateId) {
		super(context);
		this.relateId = relateId;
		// The "contact" classifier is what separates this request from ReqSearchOrderEditor, which
		// sends the same type and id without one.
		this.dataClfy = "contact";
	}
	
	@Override
	public String getBizType() {
		return "deal_orders_item";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchOrderPerson.class;
	}

}
