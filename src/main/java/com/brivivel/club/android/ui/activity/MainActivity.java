/*
 * Hosts the five main pages in a ViewPager fed by MainPagerAdapter, which also listens for page
 * changes. The bottom tab views in TAB_IDS map by index to pages. Tapping a tab runs selectTab,
 * which restyles the bar, moves the pager and marks that page's fragment visible. The getters hand
 * the base title bar views to those pages.
 */
package com.brivivel.club.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.adapter.MainPagerAdapter;
import com.lanratix.android.ui.view.FootGroupBtn;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;

/**
 * The launcher: five tabs (home, service, photos, messages, grow-up) in a pager, with the bottom
 * tab bar; each tab sets the shared title bar when it is shown.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Order matters: the tab at index i shows pager page i.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_service, R.id.tab_photos,
            R.id.tab_messages, R.id.tab_growup};

    @ViewInject(R.id.main_pager)
    private ViewPager pager;

    private MainPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MainPagerAdapter(getFragmentManager(), this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // The screen starts on the first tab, home.
        selectTab(0);
    }

    /** Highlights tab i, shows its page and lets it set the title bar. */
    public void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            FootGroupBtn tab = (FootGroupBtn) findViewById(TAB_IDS[i]);
            if (i == index) {
                tab.applyFocusStyle();
            } else {
                tab.applyNormalStyle();
            }
        }
        // The pager is moved only when it is on another page.
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
        // Pending fragment transactions run first, so the pager's page change has been applied
        // before the page's fragment is told it is visible.
        getFragmentManager().executePendingTransactions();
        adapter.getItem(index).setUserVisibleHint(true);
    }

    public TextView getTitleView() {
        return titleText;
    }

    public View getLeftButton() {
        return backButton;
    }

    public View getRightButton() {
        return rightButton;
    }

    public IconTextView getLeftIcon() {
        return leftIcon;
    }

    public IconTextView getRightIcon() {
        return rightIcon;
    }
}
