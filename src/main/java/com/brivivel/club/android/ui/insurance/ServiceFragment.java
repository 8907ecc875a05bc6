/*
 * Service tab of the main screen, which holds no views of its own; instead, it places one health
 * dashboard in its container when data loads. The dashboard is chosen from the user's status, and
 * with no user or no status nothing is placed.
 */
package com.brivivel.club.android.ui.insurance;

import android.app.Fragment;
import android.view.View;

import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.lanratix.android.util.ioc.annotation.ContentView;

/**
 * Tab 1 of the main screen: the health service, whose dashboard follows the user's status
 * (before birth, in the club, after birth), as the health screens of MineActivity do.
 */
@ContentView(R.layout.fragment_main_tab)
public class ServiceFragment extends MainTabFragment {

    @Override
    protected void onLoadData() {
        super.onLoadData();
        UserInfo userInfo = AppUtils.getUserInfo(getActivity());
        // It also returns early when the container already holds a dashboard, so a repeated load
        // keeps the first one even if the status has changed since.
        if (userInfo == null || userInfo.getStatus() == null
                || getChildFragmentManager().findFragmentById(R.id.fl_service_container) != null) {
            return;
        }
        Fragment dashboard;
        // Both "before" statuses share one dashboard, SERVICE_IN gets its own, and every other
        // status falls to HealthServiceAfterFragment.
        switch (userInfo.getStatus()) {
            case GENERAL_BEFORE:
            case SERVICE_BEFORE:
                dashboard = new HealthServiceBeforeFragment();
                break;
            case SERVICE_IN:
                dashboard = new HealthServiceFragment();
                break;
            default:
                dashboard = new HealthServiceAfterFragment();
                break;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_service_container, dashboard).commit();
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_service;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected boolean isLeftVisible() {
        return false;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }
}
