/*
 * Posts to logout.htm with only the token that BmRequest adds and reads the reply as a plain
 * BaseResponse. The context argument is taken but not used.
 */
package com.brivivel.club.android.network.request;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.BmRequest;
import com.brivivel.club.android.network.response.base.BaseResponse;

/**
 * Closes the session on the server.
 */
public class ReqLogout extends BmRequest {

    public ReqLogout(Context context) {
    }

    @Override
    public String getPath() {
        return "logout.htm";
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return BaseResponse.class;
    }
}
