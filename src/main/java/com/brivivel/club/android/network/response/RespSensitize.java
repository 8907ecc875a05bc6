/*
 * Holds the two values a session reply carries, its id and the UserInfo. RespLogin adds nothing to
 * it.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.UserInfo;

/**
 * A session: its id, which later requests carry, and the signed-in user's info.
 */
public class RespSensitize extends BaseResponse {

    private String sessionId;
    /**
     * Null until setUserInfo is called. UpdateUserInfo can be built from this object to change one
     * field of the profile.
     */
    private UserInfo userInfo;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
