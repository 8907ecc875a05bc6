/*
 * Searches growth-university articles under "kb_article_growup" with an empty classifier, 10 per
 * request and isGet true, and parses them as RespSearchArticle.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchArticle;

/**成长大学
 *
 */
public class ReqSearchGrowUpArticle extends ReqBaseSearch {


	
	/** 成长大学文章搜索
	 * @param context
	 * @param pageIndex 第几页
	 * @param keyword	关键字
	 */
	public ReqSearchGrowUpArticle(Context context, int pageIndex, String keyword) {
		super(context);
		this.start = pageIndex;
		// The classifier is set explicitly to empty. The education and health searches put their
		// own names here under the same business type.
		this.dataClfy = "";
		setKeyword(keyword);
		this.limit = 10;
	}
	
	@Override
	public boolean isGet() {
		return true;
	}
	
	@Override
	public String getBizType() {
		return "kb_article_growup";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchArticle.class;
	}

}
