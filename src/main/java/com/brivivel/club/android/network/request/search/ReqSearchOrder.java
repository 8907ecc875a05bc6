package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchOrder;

/** 我的订单列表
 *
 */
public class ReqSearchOrder extends ReqBaseSearch {

	/** 我的订单列表
	 * @param context
	 * @param statusClfy 数据类型
	 */
	public ReqSearchOrder(Context context, String statusClfy) {
		super(context);
		this.dataClfy = statusClfy;
	}
	
	/** 我的订单列表的一页
	 * @param context
	 * @param statusClfy 数据类型
	 * @param pageIndex 起始行
	 */
	public ReqSearchOrder(Context context, String statusClfy, int pageIndex) {
		// start is the row offset of the page, with 10 rows per request.
		this(context, statusClfy);
		this.start = pageIndex;
		this.limit = 10;
	}
	
	/** 我的订单列表
	 * @param context
	 * @param statusClfy 数据类型
	 * @param dataId 订单id
	 */
	public ReqSearchOrder(Context context, String statusClfy, String dataId) {
		// Chains to the one-argument constructor, so the classifier is set first and dataId then
		// narrows the result to one order.
		this(context, statusClfy);
		this.dataId = dataId;
	}
	
	@Override
	public String getBizType() {
		return "deal_orders_main";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchOrder.class;
	}

}
