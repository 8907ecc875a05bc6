/*
 * Reads health data from "crm_hldata_item_my" into RespSearchHealthData with no id. One
 * constructor asks for the newest record and the other for data from a start time.
 * ReqSearchBabyData does the same per baby under "crm_hldata_item_child".
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchHealthData;

/**妈妈最新一条健康数据
 *
 */
public class ReqSearchMotherData extends ReqBaseSearch {
	
	
	/**妈妈最新一条健康数据
	 * @param context
	 */
	public ReqSearchMotherData(Context context) {
		super(context);
		this.dataClfy = "latest";
	}
		
	
	public ReqSearchMotherData(Context context, String startTime) {
		super(context);
		// No classifier is set, so the query carries startTime without "latest".
		// ReqSearchBreedMemory fills both startTime and endTime for the same type.
		this.startTime = startTime;
	}
	@Override
	public String getBizType() {
		return "crm_hldata_item_my";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchHealthData.class;
	}

}
