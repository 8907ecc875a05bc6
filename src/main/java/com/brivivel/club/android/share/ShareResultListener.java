/*
 * Turns each outcome of a share (success, error or cancel) into a short toast, using the Context
 * given at construction.
 */
package com.brivivel.club.android.share;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanratix.android.util.ToastUtil;
import com.brivivel.club.android.R;

/**
 * 分享结果回调
 */
public class ShareResultListener implements UMShareListener {

    private Context context;

    public ShareResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        ToastUtil.show(context, context.getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        // The Throwable is not shown or logged, so every error gives the same message.
        ToastUtil.show(context, context.getString(R.string.share_failed));
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtil.show(context, context.getString(R.string.share_cancel));
    }

}
