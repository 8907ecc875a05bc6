package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchHealthDataList;

/**健康数据列表
 *
 */
public class ReqSearchMotherDataList extends ReqBaseSearch {
	
	
	/**健康数据列表
	 * @param context
	 */
	public ReqSearchMotherDataList(Context context, StatisticalTarget target) {
		super(context);
		// target must not be null, since its name becomes the classifier. ReqSearchBabyDataList builds
		// the same classifier under "crm_hldata_stat_child".
		this.dataClfy = target.getName();
	}
		
	@Override
	public String getBizType() {
		return "crm_hldata_stat_my";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchHealthDataList.class;
	}

}
