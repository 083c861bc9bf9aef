/*
 * Stand-in for com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperPagerAdapter of
 * the customised CoordinatorLayoutHelper library the app was built with, which no registry
 * serves. Written from the app's calls only: a fragment pager adapter filled page by page.
 */
package com.github.dubulee.coordinatorlayouthelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoordinatorLayoutHelperPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	private final List<String> mTitles = new ArrayList<String>();

	public CoordinatorLayoutHelperPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Appends a page with its tab title. */
	public void addFragment(Fragment fragment, String title) {
		mFragments.add(fragment);
		mTitles.add(title);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
