/*
 * Searches knowledge articles under "kb_article_knowledge", parsed as RespSearchArticle with isGet
 * true. The short constructor sends only a keyword. The long one adds a caller-chosen classifier
 * and 10 per request.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchArticle;

/**知识文章/成长备忘录
 *
 */
public class ReqSearchKnowledge extends ReqBaseSearch {

	public ReqSearchKnowledge(Context context, String keyword) {
		super(context);
		// dataClfy, start and limit keep their ReqBaseSearch defaults here.
		setKeyword(keyword);
	}
	
	/**知识文章/成长备忘录
	 * @param context
	 * @param type 数据类型
	 * @param keyword 关键字
	 * @param pageIndex 第几页
	 */
	public ReqSearchKnowledge(Context context, String type, String keyword, int pageIndex) {
		super(context);
		// type is copied as given; nothing limits it to known classifiers.
		this.dataClfy = type;
		setKeyword(keyword);
		this.start = pageIndex;
		this.limit = 10;
	}
	
	@Override
	public String getBizType() {
		return "kb_article_knowledge";
	}
	
	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchArticle.class;
	}

	@Override
	public boolean isGet() {
		return true;
	}

}
