/*
 * Supplies the two pages of the find screen to a ViewPager: position 0 is a FindVideoFragment
 * titled 视频, and position 1 is a FindLiveFragment titled 直播. getItem builds a new fragment
 * whenever the pager asks, and the state adapter may destroy pages and later rebuild them.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.FindLiveFragment;
import com.torrevik.project.fragment.FindVideoFragment;

public class FragFindFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Limits the positions the pager requests, so it must equal the number of cases in getItem and
     * getPageTitle.
     */
    public final static int TAB_COUNT = 2;//注意如果修改了数量需在此修改

    public FragFindFragAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = FindVideoFragment.newInstance();
                break;
            case 1:
                baseFragment = FindLiveFragment.newInstance();
                break;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = null;
        switch (position) {
            case 0:
                tabTitle = "视频";
                break;
            case 1:
                tabTitle = "直播";
                break;
        }
        return tabTitle;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
