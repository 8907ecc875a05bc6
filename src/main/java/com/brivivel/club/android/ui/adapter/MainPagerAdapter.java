/*
 * Supplies the main screen's five tab fragments to a ViewPager and, as its page listener, passes
 * each selected position to MainActivity.selectTab. The fragments are created once in the
 * constructor in a fixed order, so positions 0 to 4 map to home, service, photo list, message and
 * grow-up.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.insurance.GrowUpFragment;
import com.brivivel.club.android.ui.insurance.HomeFragment;
import com.brivivel.club.android.ui.insurance.MainTabFragment;
import com.brivivel.club.android.ui.insurance.MessageFragment;
import com.brivivel.club.android.ui.insurance.PhotoListFragment;
import com.brivivel.club.android.ui.insurance.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener{

    private MainActivity activity;

    /**
     * Order here defines each tab's position; getItem and getCount both read this list.
     */
    private List<MainTabFragment> fragments = new ArrayList<MainTabFragment>();

    public MainPagerAdapter(FragmentManager fm,MainActivity activity) {
        super(fm);
        fragments.add(new HomeFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new PhotoListFragment());
        fragments.add(new MessageFragment());
        fragments.add(new GrowUpFragment());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call; FragmentPagerAdapter asks only when the
        // FragmentManager holds no fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, swipe or programmatic, and needs the activity set by the
        // constructor.
        activity.selectTab(position);
    }
}
