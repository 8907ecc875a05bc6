/*
 * Base for every request to the club's server. Each subclass names its path and response class,
 * and getUrl joins the path onto AppConfig.HOST. getParams starts from BaseRequest's parameters
 * and adds the token that AppUtils saved at login.
 */
package com.brivivel.club.android.network.request.base;

import android.content.Context;

import com.brivivel.club.android.R;
import com.brivivel.club.android.config.AppConfig;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.net.request.BaseRequest;

import java.util.Map;

/**
 * A request to the club's server: "http://" + AppConfig.HOST + its path, sent with the session
 * token saved at login.
 */
public abstract class BmRequest extends BaseRequest {

    public BmRequest() {
    }

    public BmRequest(Context context) {
    }

    public abstract String getPath();

    @Override
    public String getUrl() {
        return "http://" + AppConfig.HOST + getPath();
    }

    /**
     * The getters' fields and the session token saved at login.
     */
    @Override
    public Map<String, String> getParams(Context context) {
        Map<String, String> params = super.getParams(context);
        // getPath is a getter too, so its value is dropped from the parameters; the path travels
        // only in the URL.
        params.remove("path");
        String token = PreferencesUtils.getString(context, R.string.shared_preference_token);
        // Before login, or after clearLoginData, there is no token, so the request goes out
        // without one.
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }
}
