package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchProducts;

/**获取商品（获取商品详情）
 *
 */
public class ReqSearchProducts extends ReqBaseSearch {


	
	/**获取商品（获取商品详情）
	 * @param context
	 */
	public ReqSearchProducts(Context context) {
		// With no dataId, only bizType is sent, the same as ReqSearchGrowGoods.
		super(context);
	}
	
	/**获取商品列表的一页
	 * @param context
	 * @param pageIndex 起始行
	 */
	public ReqSearchProducts(Context context, int pageIndex) {
		super(context);
		// start is the row offset of the page, with 10 rows per request.
		this.start = pageIndex;
		this.limit = 10;
	}
	
	/**获取商品（获取商品详情）
	 * @param context
	 * @param dataId  商品id
	 */
	public ReqSearchProducts(Context context, String dataId) {
		super(context);
		// dataId narrows the result to one product's details.
		this.dataId = dataId;
	}
	@Override
	public String getBizType() {
		return "deal_goods_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchProducts.class;
	}

}
