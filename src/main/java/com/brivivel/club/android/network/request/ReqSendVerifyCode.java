/*
 * Sends op "sendcode", the request id and the phone number to login.htm and reads the reply as a
 * plain BaseResponse. The server only confirms the send here; the code itself comes back later
 * through ReqLogin.
 */
package com.brivivel.club.android.network.request;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.BmRequest;
import com.brivivel.club.android.network.response.base.BaseResponse;

/**
 * Asks the server to send a verify code to the phone; the login that follows carries the same
 * request id.
 */
public class ReqSendVerifyCode extends BmRequest {

    private String requestId;
    private String mobileNum;

    public ReqSendVerifyCode(Context context, String requestId, String mobileNum) {
        this.requestId = requestId;
        this.mobileNum = mobileNum;
    }

    /**
     * Same path as ReqLogin; this op value is what picks sending over logging in.
     */
    public String getOp() {
        return "sendcode";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    @Override
    public String getPath() {
        return "login.htm";
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return BaseResponse.class;
    }
}
