/*
 * Requests the files attached to another record under "ext_file_item" and parses them as
 * RespSearchExtraFile. The record is named by relateId, which the constructor sets and setRelateId
 * can replace.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchExtraFile;

/** 附加文件
 */
public class ReqSearchExtraFile extends ReqBaseSearch {

	/**
	 * The id of the record the files belong to; it may be null if the caller passes null.
	 */
	private String relateId;

	/** 附加文件 (获取附加文件)
	 * @param context
	 * @param relateId 附加文件相关Id 如保单Ｉｄ
	 */
	public ReqSearchExtraFile(Context context, String relateId) {
		super(context);
		this.relateId = relateId;
	}
	
	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	@Override
	public String getBizType() {
		return "ext_file_item";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchExtraFile.class;
	}

}
