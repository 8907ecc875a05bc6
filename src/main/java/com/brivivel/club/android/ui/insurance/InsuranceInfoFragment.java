/*
 * Serves as the base for the steps of an insurance order form hosted by OrderInsuranceActivity.
 * Cached values are stored under keys suffixed with the host's dataCode, so each order gets its
 * own entries. Every cacheValue call also re-saves the whole insuranceOrder under INSURANCE_INFO.
 * loadCache asks for each key at most once per fragment instance, and results come back through
 * the inherited onCacheDataLoaded hook. Helpers also dim or restore the host window.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;

import java.util.ArrayList;
import java.util.List;

public class InsuranceInfoFragment extends CacheObserverFragment {

    protected OrderInsuranceActivity activity;
    protected AsyncTask loadTask;
    /**
     * Keys already requested by loadCache. The list is never cleared, so a repeated call for the
     * same key sends no new request.
     */
    private List<String> loadedKeys = new ArrayList<String>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to OrderInsuranceActivity here, so every helper below works only after
        // onCreate has run.
        activity = (OrderInsuranceActivity) getActivity();
    }

    public void onDataLoaded() {
    }

    protected void refreshActivity() {
        activity.nextPage();
    }

    protected String prefixKey(String key) {
        // For example, key "NAME" with dataCode "A1" becomes "NAMEA1".
        return key + activity.dataCode;
    }

    protected void cacheValue(String key, Object value) {
        // The value is serialized to JSON with fastjson before it is stored.
        CacheDataDAO.getInstance(null).insertCacheDataAsync(activity, prefixKey(key), JSON.toJSONString(value));
        cacheInsuranceInfo();
    }

    protected void cacheInsuranceInfo() {
        CacheDataDAO.getInstance(null).insertCacheDataAsync(activity, prefixKey("INSURANCE_INFO"), JSON
                .toJSONString(activity.insuranceOrder));
    }

    protected void loadCache(String key) {
        if (!loadedKeys.contains(key)) {
            loadedKeys.add(key);
            // The lookup uses the user id stored in shared preferences. The result arrives later
            // through the observer path, not as a return value.
            CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(activity, R.string.shared_preference_user_id), prefixKey(key));
        }
    }

    protected void showFullWindow() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    protected void dimWindow() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window opacity and dim amount are both lowered to 0.52; showFullWindow sets both back to
        // 1.0.
        lp.alpha = 0.52f;
        lp.dimAmount = 0.52f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * @return the title
     */
    public String getTitle(Context context) {
        return context.getString(R.string.edit_insurance_info);
    }

}
