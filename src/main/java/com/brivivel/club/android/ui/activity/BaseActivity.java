/*
 * Base for the app's screens. onCreate sets the base layout with its title bar, inflates the
 * subclass's annotated layout into the content frame and injects views. It then builds the title
 * bar through overridable hooks and runs the login check. Subclasses supply their title and
 * right-hand action by overriding getTitleText and initTitleBarRight, which run inside this
 * onCreate, so any field those overrides read must be set before super.onCreate. The activity also
 * observes the cache DAO from onCreate to onDestroy and holds one pending permission request at a
 * time in two callback fields.
 */
package com.brivivel.club.android.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.lanratix.android.util.log.Logger;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens: a title bar above {@code R.id.content_view}, into which the
 * {@link ContentView} layout is inflated; injection of views, clicks and saved fields; the login
 * gate; and the cache observer that hands cached data to {@link #onCacheDataUpdated}.
 */
public class BaseActivity extends Activity implements Observer {

    /**
     * Picks out this class's own answers in onRequestPermissionsResult; results under any other
     * code are ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 7001;

    protected Logger logger = new Logger(getClass());

    protected View backButton;
    protected IconTextView leftIcon;
    protected TextView titleText;
    protected LinearLayout rightButton;
    protected IconTextView rightIcon;
    protected View maskView;

    private Runnable permissionGranted;
    private Runnable permissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fields come back before super.onCreate remakes the fragments, which read them.
        InjectUtils.restoreInstance(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        CacheDataDAO.getInstance(this);
        // The base layout is set with super.setContentView, and the subclass layout goes into its
        // content frame; a class without ContentView gets only the title bar.
        super.setContentView(R.layout.activity_base);
        backButton = findViewById(R.id.back_button);
        leftIcon = (IconTextView) findViewById(R.id.left_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (LinearLayout) findViewById(R.id.right_button);
        rightIcon = (IconTextView) findViewById(R.id.right_icon);
        maskView = findViewById(R.id.mask_view);
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            FrameLayout content = (FrameLayout) findViewById(R.id.content_view);
            getLayoutInflater().inflate(contentView.value(), content, true);
        }
        // Injection runs on the whole window after the subclass layout is in, so ViewInject fields
        // from both layouts resolve. It also runs before initTitleBar, so the title bar hooks can
        // use injected views.
        InjectUtils.injectViews(getWindow().getDecorView(), this);
        initTitleBar();
        checkSession();
        // Paired with deleteObserver in onDestroy, so a destroyed screen stops getting cache
        // updates.
        CacheDataDAO.getInstance(this).addObserver(this);
    }

    /** Sets up the whole title bar: the title, the back button and the right-hand action. */
    protected void initTitleBar() {
        titleText.setText(getTitleText());
        initBackButton();
        initTitleBarRight();
    }

    /** The title shown in the title bar. */
    protected String getTitleText() {
        // Null by default, so the title bar shows no title text unless a subclass overrides this.
        return null;
    }

    /** The back button closes the screen. */
    protected void initBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The right-hand action of the title bar; empty by default. */
    protected void initTitleBarRight() {
    }

    /** The login gate: screens that need a signed-in user open the login screen without one. */
    protected void checkSession() {
        // Runs for every screen unless a subclass overrides it; a missing or empty token, or a
        // missing or empty user id, is enough to send the user to login.
        if (TextUtils.isEmpty(PreferencesUtils.getString(this, R.string.shared_preference_token))
                || TextUtils.isEmpty(PreferencesUtils.getString(this, R.string.shared_preference_user_id))) {
            AppUtils.goToLogin(this);
        }
    }

    /** Called on the main thread with cached data that was asked for with getCacheDataAsync. */
    protected void onCacheDataUpdated(CacheDataEntity entity) {
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the cache-loaded message from the cache DAO is handled; every other notification is
        // ignored.
        if (observable instanceof CacheDataDAO && data instanceof Message && ((Message) data).what == CacheDataDAO.MSG_CACHE_DATA_LOADED) {
            final CacheDataEntity entity = (CacheDataEntity) ((Message) data).obj;
            // Observer updates may arrive off the main thread, so the hook is posted to it; the
            // entity is read first into a final local.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCacheDataUpdated(entity);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InjectUtils.saveInstance(this, outState);
    }

    @Override
    protected void onDestroy() {
        CacheDataDAO.getInstance(this).deleteObserver(this);
        // The loading dialog is dismissed here so it does not outlive this window.
        LoadingDialog.getInstance(this).dismiss();
        super.onDestroy();
    }

    public void showLoading() {
        LoadingDialog.getInstance(this).show(true);
    }

    public void dismissLoading() {
        LoadingDialog.getInstance(this).dismiss();
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(getWindow().getDecorView());
    }

    /** A translucent overlay behind popups. */
    public void showMask() {
        maskView.setVisibility(View.VISIBLE);
    }

    public void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * Runs onGranted once every permission is granted, asking the user for those that are not;
     * runs onDenied when one is refused. Either may be null.
     */
    public void checkPermissions(String[] permissions, Runnable onGranted, Runnable onDenied) {
        permissionGranted = onGranted;
        permissionDenied = onDenied;
        // If any one permission is missing, the whole array is requested and the answer comes back
        // through onRequestPermissionsResult; if all are held, onGranted runs at once. A second
        // call before the answer replaces the stored callbacks.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        onPermissionResult(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean granted = true;
        for (int result : grantResults) {
            // Every result must be granted: one refusal among three makes granted false and runs
            // onDenied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(granted);
    }

    private void onPermissionResult(boolean granted) {
        Runnable next = granted ? permissionGranted : permissionDenied;
        // The fields are cleared before the callback runs, so a callback that calls
        // checkPermissions again keeps its new callbacks, and one result never runs a callback
        // twice.
        permissionGranted = null;
        permissionDenied = null;
        if (next != null) {
            next.run();
        }
    }
}
