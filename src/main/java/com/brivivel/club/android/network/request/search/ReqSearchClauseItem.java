/*
 * Requests clause items for an insurance type under "deal_goods_item" with classifier
 * "clauseitem", keyed by relateId. It reads the reply as RespSearchAttachInsurance, the same
 * response class the attach-insurance catalogue uses. The getter and setter expose relateId after
 * construction.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchAttachInsurance;

/**获取险种条款（relateId）
 *
 */
public class ReqSearchClauseItem extends ReqBaseSearch {
	
	
	private String relateId;
	

	public String getRelateId() {
		return relateId;
	}
	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}



	/**获取险种条款（relateId）
	 * @param context
	 * @param relateId	
	 */
	public ReqSearchClauseItem(Context context, String relateId) {
		super(context);
		this.dataClfy = "clauseitem";
		this.relateId = relateId;
	}
	
	@Override
	public String getBizType() {
		return "deal_goods_item";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchAttachInsurance.class;
	}

}
