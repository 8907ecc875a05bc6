/*
 * Requests health records under "crm_hldata_item_my" for a window that ends today and starts 183
 * days earlier, parsed as RespSearchHealthData.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.TimeUtil;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchHealthData;

public class ReqSearchBreedMemory extends ReqBaseSearch {
	
	public ReqSearchBreedMemory(Context context) {
		super(context);
		this.endTime = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN);
		// 183*24*60*60 is 15,811,200, which fits in an int. The long 1000l then widens the product
		// to 15,811,200,000 ms, which an int 1000 would overflow past 2,147,483,647. Both ends use
		// TimeUtil.DATE_PATTERN.
		this.startTime = TimeUtil.formatTime(System.currentTimeMillis()-183*24*60*60*1000l, TimeUtil.DATE_PATTERN);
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
