/*
 * Requests additional-risk items under "deal_goods_item" with classifier "attachinsura", the same
 * pair ReqSearchAttachInsurance sends without an id, and reads them as RespSearchAdditionalRisk.
 * The constructor's dataCode and the getDataCode/setDataCode pair all read and write the private
 * relateId field.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchAdditionalRisk;

/**获取附加险（dataCode）
 *
 */
public class ReqSearchAdditionalRisk extends ReqBaseSearch {
	
	/**
	 * Holds the value that the constructor and setDataCode receive under the name dataCode.
	 */
	private String relateId;	
	

	public String getDataCode() {
		return relateId;
	}


	public void setDataCode(String dataCode) {
		this.relateId = dataCode;
	}


	/**获取附加险（dataCode）
	 * @param context
	 * @param dataCode	datacode
	 */
	public ReqSearchAdditionalRisk(Context context, String dataCode) {
		super(context);
		this.dataClfy = "attachinsura";
		this.relateId = dataCode;
	}
	
	@Override
	public String getBizType() {
		return "deal_goods_item";
	}
	
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchAdditionalRisk.class;
	}

}
