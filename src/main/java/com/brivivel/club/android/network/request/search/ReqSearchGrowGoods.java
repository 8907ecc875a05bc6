/*
 * Requests goods for the growth club from "deal_goods_main", the same type ReqSearchProducts uses,
 * and parses them as RespSearchGrowGoods. No keyword, classifier, id or paging is set.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchGrowGoods;

/**成长俱乐部模块的商品
 *
 */
public class ReqSearchGrowGoods extends ReqBaseSearch {

	/**成长俱乐部模块的商品
	 * @param context
	 */
	public ReqSearchGrowGoods(Context context) {
		super(context);
	}
	
	@Override
	public String getBizType() {
		return "deal_goods_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchGrowGoods.class;
	}

}
