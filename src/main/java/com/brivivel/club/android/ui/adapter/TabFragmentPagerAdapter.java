package com.brivivel.club.android.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.brivivel.club.android.ui.insurance.BabyInFormFragment;
import com.brivivel.club.android.ui.insurance.MotherInFormFragment;

/**
 * Supplies two tabs: position 0 builds a new MotherInFormFragment and position 1 a new
 * BabyInFormFragment. Any other position yields null, and getCount of 2 keeps the pager from
 * asking for one.
 */
public class TabFragmentPagerAdapter extends
		android.support.v13.app.FragmentPagerAdapter {

	public TabFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new MotherInFormFragment();
			break;
		case 1:
			fragment = new BabyInFormFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
