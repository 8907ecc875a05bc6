/*
 * Opens the share board for a web page or a photo, after checking that there is something real to
 * share. Each method builds one ShareAction, limits the board to the WeChat and QQ targets, and
 * attaches a ShareBoardClickListener that performs the share on the chosen target. The same
 * ShareAction also gets a ShareResultListener that reports the outcome to the user.
 */
package com.brivivel.club.android.helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanratix.android.util.ToastUtil;
import com.brivivel.club.android.R;
import com.brivivel.club.android.share.ShareBoardClickListener;
import com.brivivel.club.android.share.ShareResultListener;

import java.io.File;

/**
 * 分享帮助类
 */
public class ShareHelper {

    /**
     * 分享网页
     *
     * @param activity Activity
     * @param url      网页地址
     * @param title    标题
     * @param summary  内容，可不填，为空时使用标题
     */
    public static void shareWebPage(Activity activity, String url, String title, String summary,
                                    String shareType) {
        // A url equal to what AppUtils.getFullUrl returns for an empty path is refused with a toast,
        // and nothing is opened.
        if (TextUtils.equals(url, AppUtils.getFullUrl(""))) {
            ToastUtil.show(activity, activity.getString(R.string.share_url_invalidate));
            return;
        }
        String content = TextUtils.isEmpty(summary) ? title : summary;

        // The app logo is decoded from resources on every call and sent as the page's preview
        // image.
        UMImage umImage = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.logo));
        // The action is kept in a variable, not chained inline, because the same instance has to
        // be handed to ShareBoardClickListener, which sets the platform and calls share() on it.
        ShareAction shareAction = new ShareAction(activity);
        shareAction.withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA
                        .QZONE)
                .setShareboardclickCallback(new ShareBoardClickListener(activity, shareAction,
                        url, title, shareType))
                .setCallback(new ShareResultListener(activity))
                .open();
    }

    /**
     * 分享图片
     *
     * @param activity  Activity
     * @param photoPath 图片地址，可以是本地地址，或者网上图片地址
     * @param title     标题
     */
    public static void sharePhoto(Activity activity, String photoPath, String title) {
        UMImage umImage;
        // A path equal to the image URL built from an empty name counts as having no photo, like a
        // null or empty path.
        if (TextUtils.isEmpty(photoPath) || TextUtils.equals(photoPath, AppUtils.getImageUrl(activity, ""))) {
            ToastUtil.show(activity, R.string.share_no_photo);
            return;
        }
        // The "http" prefix also matches "https"; remote addresses are passed on without any check
        // that the image exists.
        if (photoPath.startsWith("http")) {
            umImage = new UMImage(activity, photoPath);
        } else {
            File file = new File(photoPath);
            // A local path must name an existing regular file, so a directory or a missing file
            // stops the share with the same toast.
            if (!file.exists() || file.isDirectory()) {
                ToastUtil.show(activity, R.string.share_no_photo);
                return;
            }
            umImage = new UMImage(activity, photoPath);
        }
        ShareAction shareAction = new ShareAction(activity);
        // Only text and the image are set here, so the title becomes the share text and no target
        // URL is attached.
        shareAction.withText(title)
                .withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardClickListener(activity, shareAction, photoPath, title,
                        "photo"))
                .setCallback(new ShareResultListener(activity))
                .open();
    }

}
