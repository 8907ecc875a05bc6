/*
 * Posts to sensitize.htm with only the saved token. The reply, a RespSensitize, carries the
 * session id and user info that saveSession and refreshUserInfo keep.
 */
package com.brivivel.club.android.network.request;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.BmRequest;
import com.brivivel.club.android.network.response.RespSensitize;

/**
 * Fetches the session again with the user's current info, e.g. after the profile changed.
 */
public class ReqSensitize extends BmRequest {

    public ReqSensitize(Context context) {
    }

    @Override
    public String getPath() {
        return "sensitize.htm";
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return RespSensitize.class;
    }
}
