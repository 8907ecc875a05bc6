/*
 * Base callback that sorts a parsed reply into need-login, success or failure. Subclasses override
 * onSuccess to use the reply, and the default onFailure shows the message as a short toast.
 */
package com.lanratix.android.util.net.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.response.ResponseData;

/**
 * Answers of a request, called on the main thread. onResponse gets the parsed reply and sends it
 * on: a need-login reply opens login, a successful one goes to onSuccess, any other to onFailure
 * with the server's message; a transport failure (no reply) goes to onFailure too.
 */
public class RequestCallback {
    protected Context context;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public void onResponse(ResponseData response) {
        // The cast requires the request's response class to extend BaseResponse.
        BaseResponse baseResponse = (BaseResponse) response;
        if (baseResponse.isNeedLogin()) {
            AppUtils.goToLogin(context);
        } else if (baseResponse.getReturnMsg() != null && baseResponse.getReturnMsg().isSuccess()) {
            onSuccess(response);
        } else {
            // A reply without a return message counts as a failure with a null message, which the
            // default onFailure does not show.
            onFailure(baseResponse.getReturnMsg() == null ? null : baseResponse.getReturnMsg().getMessage());
        }
    }

    public void onSuccess(ResponseData response) {
    }

    public void onFailure(String message) {
        // Nothing is shown for a null context or a null or empty message.
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtil.show(context, message);
        }
    }
}
