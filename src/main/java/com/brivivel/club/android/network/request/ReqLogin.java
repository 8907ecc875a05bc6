/*
 * Sends the login request to login.htm with op "login", the phone number, the verify code and the
 * request id. The reply is read as RespLogin, which saveLoginResult keeps.
 */
package com.brivivel.club.android.network.request;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.BmRequest;
import com.brivivel.club.android.network.response.RespLogin;

/**
 * Logs in with the phone and the verify code sent for the same request id.
 */
public class ReqLogin extends BmRequest {

    private String requestId;
    private String mobileNum;
    private String verifyCode;

    public ReqLogin(Context context, String requestId, String mobileNum, String verifyCode) {
        this.requestId = requestId;
        this.mobileNum = mobileNum;
        this.verifyCode = verifyCode;
    }

    /**
     * The op value is what tells this request apart from ReqSendVerifyCode, which posts to the
     * same path.
     */
    public String getOp() {
        return "login";
    }

    /**
     * Must equal the id sent with ReqSendVerifyCode for this phone number.
     */
    public String getRequestId() {
        return requestId;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    @Override
    public String getPath() {
        return "login.htm";
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return RespLogin.class;
    }
}
