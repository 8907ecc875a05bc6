/*
 * Reads a baby's health data, for the baby given as dataId, from "crm_hldata_item_child" into
 * RespSearchHealthData. ReqSearchMotherData mirrors it without an id under "crm_hldata_item_my".
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchHealthData;

/**宝宝最新一条健康数据
 *
 */
public class ReqSearchBabyData extends ReqBaseSearch {
	
	
	/**宝宝最新一条健康数据
	 * @param context
	 * @param dataId	宝宝id
	 */
	public ReqSearchBabyData(Context context, String dataId) {
		super(context);
		this.dataId = dataId;
		// The "latest" classifier asks for the newest record only; the other constructor leaves
		// the classifier unset.
		this.dataClfy = "latest";
	}
	
	
	/**宝宝指定时间起的健康数据
	 * @param context
	 * @param startTime 开始时间
	 * @param dataId	宝宝id
	 */
	public ReqSearchBabyData(Context context, String startTime, String dataId) {
		super(context);
		// startTime is stored as given, with no parsing or check, and takes the place of the
		// classifier.
		this.startTime = startTime;
		this.dataId = dataId;
	}
		
	@Override
	public String getBizType() {
		return "crm_hldata_item_child";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchHealthData.class;
	}

}
