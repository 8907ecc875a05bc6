package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchHealthDataList;

/**宝宝健康数据列表
 *
 */
public class ReqSearchBabyDataList extends ReqBaseSearch {
	
	
	/**宝宝健康数据列表
	 * @param context
	 * @param target	统计项
	 * @param childId	宝宝id
	 */
	public ReqSearchBabyDataList(Context context, StatisticalTarget target, String childId) {
		super(context);
		// target must not be null. getName() supplies the classifier, and calling it on null throws
		// NullPointerException.
		this.dataClfy = target.getName();
		this.dataId = childId;
	}
	
		
	@Override
	public String getBizType() {
		return "crm_hldata_stat_child";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchHealthDataList.class;
	}

}
