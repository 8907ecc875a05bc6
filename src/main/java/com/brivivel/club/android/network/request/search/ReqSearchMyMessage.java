/*
 * A search on ext_message_item_my whose reply is typed as RespSearchMyMessage. The constructor
 * flag decides whether the page size is narrowed.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchMyMessage;

/** 我的消息
 *
 */
public class ReqSearchMyMessage extends ReqBaseSearch {

	public ReqSearchMyMessage(Context context, boolean isLatest) {
		super(context);
		// The latest messages only: one page of 10, newest first as the server keeps them.
		if (isLatest) {
			this.limit = 10;
		}
	}

	@Override
	public String getBizType() {
		return "ext_message_item_my";
	}

	@Override
	public Class<? extends ResponseData> getResponseClass() {
		return RespSearchMyMessage.class;
	}

}
