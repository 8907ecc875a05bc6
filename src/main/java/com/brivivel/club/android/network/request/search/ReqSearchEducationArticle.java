/*
 * Searches growth articles under "kb_article_growup" with classifier "education", 10 per request,
 * with isGet true; the reply is parsed as RespSearchArticle. ReqSearchGrowUpArticle and
 * ReqSearchHealthArticle send the same type with "" and "health".
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchArticle;

/**学识搜索成长大学文章
 *
 */
public class ReqSearchEducationArticle extends ReqBaseSearch {


	
	
	/**学识搜索成长大学文章
	 * @param context
	 * @param pageIndex	第几页
	 * @param keyword	关键字
	 */
	public ReqSearchEducationArticle(Context context, int pageIndex,  String keyword) {
		super(context);
		// The page index comes before the keyword in this signature, the reverse of ReqSearchAlbum
		// and ReqSearchCollect.
		this.start = pageIndex;
		dataClfy = "education";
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
