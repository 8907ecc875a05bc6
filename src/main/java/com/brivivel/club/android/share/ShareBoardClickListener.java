/*
 * Handles a tap on a share-board target by sending the prepared ShareAction to that platform, then
 * reports the share to the server. The ShareMark record is built once per board, with its type,
 * title and data, and its platform field is overwritten on each tap. The same record is therefore
 * reused if the board is tapped again.
 */
package com.brivivel.club.android.share;

import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.ShareMark;

/**
 * 分享模块的 item 点击
 */
public class ShareBoardClickListener implements ShareBoardlistener {

    private Context context;
    private ShareMark shareMark;
    private ShareAction shareAction;

    public ShareBoardClickListener(Context context, ShareAction action, String data, String dataTitle,
                                   String dataType) {
        this.context = context;
        this.shareMark = new ShareMark(dataType, dataTitle, data);
        this.shareAction = action;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
        // share() needs the platform set first, so this order must be kept.
        shareAction.setPlatform(shareMedia);
        shareAction.share();
        // The report goes out as soon as share() is called, whatever the share's outcome; the
        // outcome itself reaches ShareResultListener.
        reportShare(shareMedia);
    }

    /**
     * 上报分享记录
     */
    private void reportShare(SHARE_MEDIA shareMedia) {
        // Only these four platforms are handled, which matches the board's display list; any other
        // target would leave the previous value in place.
        switch (shareMedia) {
            case QQ:
                shareMark.setDataInfo("qq_friend");
                break;
            case QZONE:
                shareMark.setDataInfo("qq_circle");
                break;
            case WEIXIN:
                shareMark.setDataInfo("weixin_friend");
                break;
            case WEIXIN_CIRCLE:
                shareMark.setDataInfo("weixin_circle");
                break;
        }

        // Both callbacks are empty, so the result of the report is ignored and the user is never
        // told about it.
        RequestHelper.sendRequest(context, new ReqBaseDataProc(context, shareMark),
                new RequestCallback(context) {
                    @Override
                    public void onSuccess(ResponseData response) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

}
