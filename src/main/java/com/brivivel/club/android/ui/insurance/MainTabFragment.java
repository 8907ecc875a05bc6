/*
 * Each time the tab becomes visible inside a MainActivity, pushes the subclass's title, click
 * listeners and button visibility into the host's shared title bar, so the tab shown most recently
 * controls it. Subclasses supply these values through the abstract hooks. The visibility hooks run
 * after the listeners are set, so they can also restyle the buttons.
 */
package com.brivivel.club.android.ui.insurance;

import android.support.annotation.StringRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.brivivel.club.android.ui.activity.MainActivity;

/**
 * Fragment shown as a tab of {@link MainActivity}; sets up the title bar when it becomes visible.
 */
public abstract class MainTabFragment extends CacheObserverFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();

            activity.getTitleView().setText(getTitleResId());
            activity.getLeftButton().setOnClickListener(getLeftClickListener());
            activity.getRightButton().setOnClickListener(getRightClickListener());

            activity.getLeftButton().setVisibility(isLeftVisible() ? View.VISIBLE : View.GONE);
            int rightVisibility = isRightVisible() ? View.VISIBLE : View.GONE;
            // Logs the right button's visibility constant: 0 means VISIBLE and 8 means GONE.
            logger.debug("father is " + rightVisibility);
            activity.getRightButton().setVisibility(rightVisibility);
        }
    }

    @StringRes
    protected abstract int getTitleResId();

    /**
     * May return null; the value goes straight to setOnClickListener.
     */
    @Nullable
    protected abstract View.OnClickListener getLeftClickListener();

    @Nullable
    protected abstract View.OnClickListener getRightClickListener();

    protected abstract boolean isLeftVisible();

    protected abstract boolean isRightVisible();
}
