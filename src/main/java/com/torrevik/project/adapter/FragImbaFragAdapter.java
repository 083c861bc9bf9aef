/*
 * Supplies a fixed two-page pager. Position 0 is an ImbaRecommendFragment and position 1 is an
 * ImbaColumnFragment, and each has a hard-coded title string. getItem, getPageTitle and getCount
 * must agree on the same set of positions.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.ImbaColumnFragment;
import com.torrevik.project.fragment.ImbaRecommendFragment;

public class FragImbaFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of cases handled in getItem and getPageTitle. A position without a
     * case yields a null fragment and a null title.
     */
    public static final int TAB_COUNT = 2;

    public FragImbaFragAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int id) {
        BaseFragment fragment = null;
        // A new fragment is created on each call. FragmentStatePagerAdapter calls getItem only
        // when it has no saved state for a page it needs to create.
        switch (id) {
            case 0:
                fragment = ImbaRecommendFragment.newInstance();
                break;
            case 1:
                fragment = ImbaColumnFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays null for any position other than 0 or 1.
        String title = null;
        switch (position) {
            case 0:
                title = "推荐";
                break;
            case 1:
                title = "视频";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
