/*
 * A search on the crm_club_main biz type. ReqBaseSearch handles the rest, and the reply is typed
 * as RespSearchClubs, which holds ClubInfo rows.
 */
package com.brivivel.club.android.network.request.search;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.response.RespSearchClubs;

/**
 * The clubs a user can join.
 */
public class ReqSearchClub extends ReqBaseSearch {

    public ReqSearchClub(Context context) {
        // Unlike ReqSearchMyMessage, it changes no limit and keeps whatever ReqBaseSearch sets.
        super(context);
    }

    @Override
    public String getBizType() {
        return "crm_club_main";
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return RespSearchClubs.class;
    }
}
