/*
 * Fetches the first level of the additional-insurance catalogue: "deal_goods_item" with classifier
 * "attachinsura" and no id, parsed as RespSearchAttachInsurance. ReqSearchAdditionalRisk sends the
 * same type and classifier plus a relateId.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchAttachInsurance;

/**获取附加险一级目录
 *
 */
public class ReqSearchAttachInsurance extends ReqBaseSearch {

	/**获取附加险一级目录
	 * @param context
	 */
	public ReqSearchAttachInsurance(Context context) {
		super(context);
		this.dataClfy = "attachinsura";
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
