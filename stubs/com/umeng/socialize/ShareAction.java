// Stand-in for the share SDK's ShareAction (com.umeng.socialize.ShareAction): a plain local share
// service. open() shows no board: it "clicks" the platform held in boardChoice (set by whoever
// drives the app, e.g. a test; null = board dismissed), if it is on the display list. share()
// reports to the callback: success when a platform is set and there is content, else an error.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;
import java.util.List;

public class ShareAction {

    /** The platform the user picks on the next board opened; null dismisses the board. */
    public static SHARE_MEDIA boardChoice;

    private final Activity activity;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private List<SHARE_MEDIA> displayList = Arrays.asList(SHARE_MEDIA.values());
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * A dismissed board (null choice) gives no callback at all here, whereas the SDK reports a
     * cancelled share through onCancel.
     */
    public void open() {
        SHARE_MEDIA choice = boardChoice;
        if (choice == null || !displayList.contains(choice) || activity.isFinishing()) {
            return;
        }
        if (boardListener != null) {
            boardListener.onclick(new SnsPlatform(), choice);
        } else {
            setPlatform(choice).share();
        }
    }

    public void share() {
        if (callback == null) {
            return;
        }
        boolean hasContent = !TextUtils.isEmpty(text) || !TextUtils.isEmpty(title)
                || !TextUtils.isEmpty(targetUrl) || (media != null && !media.isEmpty());
        if (platform == null) {
            callback.onError(null, new IllegalStateException("no platform"));
        } else if (!hasContent) {
            callback.onError(platform, new IllegalStateException("nothing to share"));
        } else {
            // Success is reported at once on the calling thread, whereas the SDK reports only
            // after the platform app returns.
            callback.onResult(platform);
        }
    }
}
