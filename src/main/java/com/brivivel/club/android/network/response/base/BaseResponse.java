package com.brivivel.club.android.network.response.base;

import com.brivivel.club.android.network.response.ResultMsg;
import com.lanratix.android.util.net.response.ResponseData;

/**
 * The reply every request gets: returnMsg, and needLogin when the session is missing or expired.
 */
public class BaseResponse extends ResponseData {
    private ResultMsg returnMsg;
    private boolean needLogin;

    public BaseResponse() {
    }

    public ResultMsg getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(ResultMsg returnMsg) {
        this.returnMsg = returnMsg;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
