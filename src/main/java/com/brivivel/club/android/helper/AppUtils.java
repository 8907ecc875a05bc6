/*
 * Gathers the app's static helpers around the saved session. The token lives in preferences under
 * shared_preference_token, where BmRequest reads it for every request. The user info is cached as
 * JSON through CacheDataDAO and read back by getUserInfo. Login flows end in saveLoginResult or
 * saveSession and then onSessionReady, while clearLoginData and goToLogin end a session. The rest
 * builds and starts intents for other screens; the two nested builders collect extras for a web
 * page or an image browser before start sets the target class.
 */
package com.brivivel.club.android.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivivel.club.android.network.response.RespLogin;
import com.brivivel.club.android.network.response.RespSensitize;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.user.LoginActivity;
import com.brivivel.club.android.ui.activity.user.SupplementInfoActivity;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.PhotoPickerActivity;
import java.util.ArrayList;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.ReqSensitize;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.ui.activity.growup.GrowUpGasStationActivity;
import com.brivivel.club.android.ui.activity.growup.NotSignUpGasStationActivity;

import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;
import com.brivivel.club.android.ui.activity.photo.ImageBrowserActivity;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;

/**
 * The app's shared helpers: session, user info, addresses of pages and images, and navigation.
 */
public class AppUtils {

    /**
     * Prefix for relative page paths in getFullUrl, and so for the shared app page.
     */
    public static final String PAGE_HOST = "http://admin.club.example/";
    /**
     * Prefix for relative image paths in getImageUrl.
     */
    public static final String IMAGE_HOST = "http://photos.example/";

    /** A page's address on the club's web host; a full address is kept as it is. */
    public static String getFullUrl(String path) {
        // Any address starting with "http" is kept, https included. A null path yields the bare
        // host, and "a/b.htm" yields PAGE_HOST + "a/b.htm".
        if (path != null && path.startsWith("http")) {
            return path;
        }
        return PAGE_HOST + (path == null ? "" : path);
    }

    /** An image's address on the image host; a full address is kept as it is. */
    public static String getImageUrl(Context context, String path) {
        // Same rule as getFullUrl, against the image host.
        if (path != null && path.startsWith("http")) {
            return path;
        }
        return IMAGE_HOST + (path == null ? "" : path);
    }

    /** Opens the login screen; from a context that is no activity, in a new task. */
    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as the upload thread's context in UploadManager.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Keeps the session a login opened. A user whose profile lacks the name or the club goes on to
     * complete it; any other has a ready session.
     */
    public static void saveLoginResult(Context context, RespLogin response) {
        // The token is saved before either branch, so the supplement screen's requests already
        // carry it through BmRequest.getParams. Unlike saveSession, this saves neither the account
        // nor the user info. The response must carry user info, or the next line throws.
        PreferencesUtils.putString(context, R.string.shared_preference_token, response.getSessionId());
        UserInfo userInfo = response.getUserInfo();
        // TextUtils.isEmpty counts both null and "" as missing.
        if (TextUtils.isEmpty(userInfo.getAcctName()) || TextUtils.isEmpty(userInfo.getOrgInfo())) {
            // The user info travels as an extra keyed by the UserInfo class name.
            context.startActivity(new Intent(context, SupplementInfoActivity.class)
                    .putExtra(UserInfo.class.getName(), userInfo));
        } else {
            // The RespLogin is handed on as a RespSensitize, the type onSessionReady takes.
            onSessionReady(context, response);
        }
    }

    /** Keeps the session and its user info; the account too unless it is null. */
    public static void saveSession(Context context, RespSensitize session, String account) {
        // The new token replaces any earlier one, so every request after this sends it.
        PreferencesUtils.putString(context, R.string.shared_preference_token, session.getSessionId());
        // A null account keeps the user id already saved, which getUserInfo uses as its lookup
        // key.
        if (account != null) {
            PreferencesUtils.putString(context, R.string.shared_preference_user_id, account);
        }
        saveUserInfo(context, session.getUserInfo());
    }

    /** With the session ready the main screen opens afresh, its tabs loading as the user. */
    public static void onSessionReady(Context context, RespSensitize session) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows a non-activity context. CLEAR_TOP closes the screens stacked above an
        // existing MainActivity, such as the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Forgets the session; the account stays, to fill the next login in. */
    public static void clearLoginData(Context context) {
        // Only the token is removed, so the saved user id and the cached user info stay. commit
        // writes at once, before the next request reads the token.
        PreferencesUtils.getEditor(context).remove(context.getString(R.string.shared_preference_token)).commit();
    }

    /** Caches the user info under the signed-in account. */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // The info is stored as fastjson text under the user-info key. getUserInfo looks it up by
        // the saved user id together with that key.
        CacheDataDAO.getInstance(context).insertCacheData(context,
                context.getString(R.string.shared_preference_user_info), JSON.toJSONString(userInfo));
    }

    /** The cached user info of the signed-in account, or null. */
    public static UserInfo getUserInfo(Context context) {
        CacheDataEntity entity = CacheDataDAO.getInstance(context).getCacheData(
                PreferencesUtils.getString(context, R.string.shared_preference_user_id),
                context.getString(R.string.shared_preference_user_info));
        // A missing cache entry gives null, so callers must handle a user who has no info yet.
        return entity == null ? null : JSON.parseObject(entity.getmData(), UserInfo.class);
    }

    /** Starts a screen whose result the caller's onActivityResult receives under requestCode. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the user's order list. */
    public static void toOrderPage(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    /**
     * Opens the insurance form for a product: a new order, or with orderCode the order to edit
     * (product.isBuyAgain() false) or to buy again (true).
     */
    public static void openProductPurchase(Activity activity, ProductInfo product, String orderCode) {
        // A null orderCode puts a null extra, which the form takes as a new order.
        Intent intent = new Intent(activity, OrderInsuranceActivity.class);
        intent.putExtra(OrderInsuranceActivity.EXTRA_PRODUCT_INFO, product);
        intent.putExtra(OrderInsuranceActivity.EXTRA_ORDER_CODE, orderCode);
        activity.startActivity(intent);
    }

    /**
     * Opens the grow-up gas station for a user signed up to the club's service, otherwise the page
     * telling about it: url, or the gas station's page when null.
     */
    public static void openGasStation(Activity activity, String url) {
        UserInfo userInfo = getUserInfo(activity);
        // With no cached info the status is null, so the user gets the not-signed-up page.
        UserInfo.Status status = userInfo == null ? null : userInfo.getStatus();
        Intent intent;
        // Only these three service states count as signed up; any other status, or null, falls to
        // the else branch.
        if (status == UserInfo.Status.SERVICE_BEFORE || status == UserInfo.Status.SERVICE_IN
                || status == UserInfo.Status.SERVICE_AFTER) {
            intent = new Intent(activity, GrowUpGasStationActivity.class);
        } else {
            intent = new Intent(activity, NotSignUpGasStationActivity.class);
            // The "URL" extra is set only for the not-signed-up page; the gas station screen gets
            // no extras.
            intent.putExtra("URL", url == null ? NotSignUpGasStationActivity.DETAIL_URL : url);
        }
        activity.startActivity(intent);
    }

    /** Shows a zero amount in a money view until the screen has loaded the amount. */
    public static void initMoneyView(Activity activity, TextView moneyView) {
        // Shows "0.00", the same format formatAmount gives the loaded amount later.
        moneyView.setText(DateFormatUtil.formatAmount(0f));
    }

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string, so "12345678901" passes while one with a leading + or
        // spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Fetches the signed-in user's info again (balance included) into the cache. */
    public static void refreshUserInfo(final Context context) {
        // The request carries the saved token, so this refreshes the user it belongs to. Only
        // onSuccess is overridden here, so a failed refresh leaves the cache as it was.
        RequestHelper.sendRequest(context, new ReqSensitize(context), new RequestCallback(context) {
            @Override
            public void onSuccess(ResponseData response) {
                // The cast holds because ReqSensitize names RespSensitize as its response class.
                saveUserInfo(context, ((RespSensitize) response).getUserInfo());
            }
        }, false);
    }

    /** Checks the first tab of a category group when none is checked yet. */
    public static void initTabGroup(Activity activity, RadioGroup group) {
        // -1 is RadioGroup's value for no checked button. An empty group is left alone, since
        // getChildAt(0) would be null.
        if (group.getCheckedRadioButtonId() == -1 && group.getChildCount() > 0) {
            group.check(group.getChildAt(0).getId());
        }
    }

    /**
     * Opens a web page in WebPageActivity. With sharing on, its title bar offers collect and share;
     * a collect answers the starting activity or fragment with RESULT_OK and the page's "URL" under
     * request code 876.
     */
    public static class ShareBuilder {

        /**
         * Callers match this code in onActivityResult to catch a collect from the page.
         */
        public static final int REQUEST_CODE = 876;

        /**
         * The intent is built without a target class, which start sets once the context is known.
         * An extra that was never set is absent, so WebPageActivity's own default applies.
         */
        private final Intent intent = new Intent();

        public static ShareBuilder create() {
            return new ShareBuilder();
        }

        public ShareBuilder setShareable(boolean shareable) {
            intent.putExtra(WebPageActivity.EXTRA_SHAREABLE, shareable);
            return this;
        }

        /** Whether the menu offers collect; it does unless set false. */
        public ShareBuilder setCollectable(boolean collectable) {
            intent.putExtra(WebPageActivity.EXTRA_COLLECTABLE, collectable);
            return this;
        }

        public ShareBuilder setUrl(String url) {
            intent.putExtra(WebPageActivity.EXTRA_URL, url);
            return this;
        }

        /** The item's title: shown, shared and collected under it. */
        public ShareBuilder setTitle(String title) {
            intent.putExtra(WebPageActivity.EXTRA_TITLE, title);
            return this;
        }

        /** The screen's title, when it differs from the item's. */
        public ShareBuilder setPageTitle(String pageTitle) {
            intent.putExtra(WebPageActivity.EXTRA_PAGE_TITLE, pageTitle);
            return this;
        }

        public ShareBuilder setSummary(String summary) {
            intent.putExtra(WebPageActivity.EXTRA_SUMMARY, summary);
            return this;
        }

        public ShareBuilder setLabel(String label) {
            intent.putExtra(WebPageActivity.EXTRA_LABEL, label);
            return this;
        }

        public ShareBuilder setImageInfo(String imageInfo) {
            intent.putExtra(WebPageActivity.EXTRA_IMAGE_INFO, imageInfo);
            return this;
        }

        /** The kind of item: article, growup, knowledge, question, activity or photo. */
        public ShareBuilder setType(String type) {
            intent.putExtra(WebPageActivity.EXTRA_TYPE, type);
            return this;
        }

        /** Shows the page's address under it. */
        public ShareBuilder setShowLink(boolean showLink) {
            intent.putExtra(WebPageActivity.EXTRA_SHOW_LINK, showLink);
            return this;
        }

        public ShareBuilder setAuthor(String author) {
            intent.putExtra(WebPageActivity.EXTRA_AUTHOR, author);
            return this;
        }

        public void start(Context context) {
            intent.setClass(context, WebPageActivity.class);
            // Only an activity can receive the result, so a collect is reported back only on this
            // branch. Other contexts start the page in a new task with no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        public void start(Fragment fragment) {
            // The fragment must be attached, since getActivity() supplies the context. The result
            // then goes to the fragment's onActivityResult.
            intent.setClass(fragment.getActivity(), WebPageActivity.class);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }

        /** The title of a kind of item, as a string resource. */
        public static int getTypeTitle(String type) {
            // Each constant is compared with equals on the constant side, so a null or unknown
            // type falls through to the article title.
            if ("photo".equals(type)) {
                return R.string.type_title_photo;
            } else if ("question".equals(type)) {
                return R.string.type_title_question;
            } else if ("growup".equals(type)) {
                return R.string.type_title_growup;
            } else if ("activity".equals(type)) {
                return R.string.type_title_activity;
            } else if ("knowledge".equals(type)) {
                return R.string.type_title_knowledge;
            }
            return R.string.type_title_article;
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialer, so no call is placed and no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Shares the app's page; the user info (null until it is loaded) names the club. */
    public static void share(Activity activity, UserInfo userInfo) {
        // SHARE_APP_PAGE is relative, so getFullUrl puts PAGE_HOST before it. A null userInfo
        // passes null where the club would go.
        ShareHelper.shareWebPage(activity, getFullUrl(SHARE_APP_PAGE), activity.getString(R.string.app_name),
                userInfo == null ? null : userInfo.getOrgInfo(), "app");
    }

    /**
     * A compile-time constant, so its place after share does not matter.
     */
    public static final String SHARE_APP_PAGE = "showpgclfybiz.htm?clfy=kb_app&dd=share&bd=showdetail";

    /**
     * Opens the photo picker for request 551; the picks come back as the "PATH" string list.
     * The given paths (may be null) start selected.
     */
    public static void openPhotoPicker(Activity activity, ArrayList<String> selected) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        // A null list is stored as a null extra, which opens the picker with nothing selected.
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_PATH, selected);
        // Callers match 551 in their onActivityResult to read the picks.
        activity.startActivityForResult(intent, 551);
    }

    /** As openPhotoPicker(Activity, ArrayList), the picks coming back to the fragment. */
    public static void openPhotoPicker(Fragment fragment, ArrayList<String> selected) {
        Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_PATH, selected);
        // The result goes to the fragment's onActivityResult under the same 551 code; the fragment
        // must be attached for getActivity().
        fragment.startActivityForResult(intent, 551);
    }

    /**
     * Opens the image browser on a list of images (relative paths on the image host, full
     * addresses, or local files when local/preview), at a position; editable lets the user delete
     * images and answers RESULT_OK when one was deleted; collected marks the images as collected.
     */
    public static class ImageBrowserBuilder {

        /**
         * One intent collects the extras across the setter calls and is reused by build and start.
         */
        private final Intent intent = new Intent();

        public static ImageBrowserBuilder create() {
            return new ImageBrowserBuilder();
        }

        public ImageBrowserBuilder setImages(java.util.List<String> images) {
            // The list is copied into an ArrayList because the extra needs one, so later changes
            // to the caller's list do not reach the browser. A null list throws here.
            intent.putStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGES,
                    new ArrayList<>(images));
            return this;
        }

        public ImageBrowserBuilder setCodes(ArrayList<String> codes) {
            // The code list goes in as given, not copied.
            intent.putStringArrayListExtra(ImageBrowserActivity.EXTRA_CODES, codes);
            return this;
        }

        public ImageBrowserBuilder setDescs(ArrayList<String> descs) {
            intent.putStringArrayListExtra(ImageBrowserActivity.EXTRA_DESCS, descs);
            return this;
        }

        public ImageBrowserBuilder setPosition(int position) {
            intent.putExtra(ImageBrowserActivity.EXTRA_POSITION, position);
            return this;
        }

        public ImageBrowserBuilder setLocal(boolean local) {
            intent.putExtra(ImageBrowserActivity.EXTRA_LOCAL, local);
            return this;
        }

        public ImageBrowserBuilder setEditable(boolean editable) {
            intent.putExtra(ImageBrowserActivity.EXTRA_EDITABLE, editable);
            return this;
        }

        public ImageBrowserBuilder setPreviewMode(boolean previewMode) {
            intent.putExtra(ImageBrowserActivity.EXTRA_PREVIEW, previewMode);
            return this;
        }

        public ImageBrowserBuilder setCollected(boolean collected) {
            intent.putExtra(ImageBrowserActivity.EXTRA_COLLECTED, collected);
            return this;
        }

        public Intent build(Context context) {
            // Returns the builder's own intent with the target class set. A caller that wants the
            // editable RESULT_OK must start it for a result itself.
            return intent.setClass(context, ImageBrowserActivity.class);
        }

        public void start(Context context) {
            // start only calls startActivity, so no result comes back, even in editable mode.
            build(context);
            if (!(context instanceof Activity)) {
                // Android requires a new task for a start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
