/*
 * Loads the insurance application data filled in for an order from "deal_orders_item", keyed by
 * relateId with no classifier, and parses it as RespSearchOrderEditor. ReqSearchOrderPerson sends
 * the same type and id plus classifier "contact".
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchOrderEditor;

/** 所填写的投保资料
 *
 */
public class ReqSearchOrderEditor extends ReqBaseSearch {
	
	/**
	 * The order id the data belongs to; setRelateId can replace it after construction.
	 */
	private String relateId;

	public String getRelateId() {
		return relateId;
	}
	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	/** 所填写的投保资料
	 * @param context
	 * @param relateId 搜索json所需id（订单id）
	 */
	public ReqSearchOrderEditor(Context context, String relateId) {
		super(context);
		this.relateId = relateId;
	}
	
	@Override
	public String getBizType() {
		return "deal_orders_item";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchOrderEditor.class;
	}

}
