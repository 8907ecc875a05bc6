// Stand-in for the share SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms here, whereas the SDK's enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
