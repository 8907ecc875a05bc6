/*
 * Searches health-module articles under "kb_article_growup" with classifier "health", 10 per
 * request and isGet true, and parses them as RespSearchArticle.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchArticle;

/**健康模块文章
 *
 */
public class ReqSearchHealthArticle extends ReqBaseSearch {


	/**健康模块文章
	 * @param context
	 * @param pageIndex 第几页
	 * @param keyword	关键字
	 */
	public ReqSearchHealthArticle(Context context, int pageIndex, String keyword) {
		super(context);
		this.start = pageIndex;
		// This is the only field that differs from ReqSearchEducationArticle, so both searches
		// target one business type.
		this.dataClfy = "health";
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
