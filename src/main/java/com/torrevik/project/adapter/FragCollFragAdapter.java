/*
 * Supplies three CollListFragment tabs to a ViewPager, titled by getPageTitle. getItem creates
 * each tab once with its index and the shared dataType. It stores the fragment in a public field
 * and returns that same field on later calls.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.fragment.CollListFragment;

public class FragCollFragAdapter extends FragmentStatePagerAdapter {

    public static final int TAB_COUNT = 3;
    public CollListFragment collListFragment1;
    public CollListFragment collListFragment2;
    public CollListFragment collListFragment3;
    /**
     * Passed unchanged to all three list fragments; only the tab index differs between them.
     */
    private int dataType;

    public FragCollFragAdapter(FragmentManager fm, int dataType) {
        super(fm);
        this.dataType = dataType;
    }

    @Override
    public Fragment getItem(int id) {
        // Indices outside 0 to 2 fall to default and return null.
        Fragment frag = null;
        switch (id) {
            case 0:
                if (this.collListFragment1 == null) {
                    frag = this.collListFragment1 = CollListFragment.newInstance(0, this.dataType);
                } else {
                    frag = this.collListFragment1;
                }
                break;
            case 1:
                if (this.collListFragment2 == null) {
                    frag = this.collListFragment2 = CollListFragment.newInstance(1, this.dataType);
                } else {
                    frag = this.collListFragment2;
                }
                break;
            case 2:
                if (this.collListFragment3 == null) {
                    frag = this.collListFragment3 = CollListFragment.newInstance(2, this.dataType);
                } else {
                    frag = this.collListFragment3;
                }
                break;
            default:
                break;
        }
        return frag;
    }

    /**
     * Titles follow the same indices as getItem; any other position gets a null title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "资讯";
                break;
            case 1:
                title = "视频";
                break;
            case 2:
                title = "专辑";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
