/*
 * Two-page pager adapter: position 0 builds a TourFragment and position 1 a
 * TourAllGameListNewFragment, each with its own title. setPrimaryItem records the page the pager
 * currently shows. The public forwarding methods pass refresh, navigation and notify calls only to
 * that recorded page. They do nothing while the second page is shown or before any page has become
 * primary.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.TourAllGameListNewFragment;
import com.torrevik.project.fragment.TourFragment;

public class FragTourBaseFragAdapter extends FragmentStatePagerAdapter {
 
    /**
     * getCount returns this value. getItem and getPageTitle only handle positions 0 and 1 to match
     * it, so changing the count means adding cases to both switches.
     */
    public static final int TAB_COUNT = 2;

    /**
     * Stays null until the pager first calls setPrimaryItem. After that it holds whichever page is
     * in front.
     */
    private Fragment currentFragment;

    public FragTourBaseFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded on every primary change, so later forwarding calls reach the page the user
        // currently sees rather than the last one created.
        setCurrentFragment((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 and 1 fall through both cases and return null.
        BaseFragment f = null;
        switch (position) {
            case 0:
                f = TourFragment.newInstance();
                break;
            case 1:
                f = TourAllGameListNewFragment.newInstance();
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 give a null title.
        String title = null;
        switch (position) {
            case 0: {
                title = "赛程";
                break;
            }

            case 1: {
                title = "赛事";
                break;
            }
        }
        return title;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    public void refreshDateData() {
        // Forwards only when the front page is a TourFragment, so the call is ignored while the
        // second tab is in front.
        if (currentFragment != null && currentFragment instanceof TourFragment) {
            ((TourFragment) currentFragment).refreshDateData();
        }
    }

    public void tourOneMinuteRefresh() {
        if (currentFragment != null && currentFragment instanceof TourFragment) {
            ((TourFragment) currentFragment).tourOneMinuteRefresh();
        }
    }

    public void tourGoDate(TCFPartItem tcfPartItem, String todayTimeStamp) {
        if (currentFragment != null && currentFragment instanceof TourFragment) {
            ((TourFragment) currentFragment).goDate(tcfPartItem, todayTimeStamp);
        }
    }

    public void matchRemindNotifyDataSetChanged() {
        if (currentFragment != null && currentFragment instanceof TourFragment) {
            ((TourFragment) currentFragment).matchRemindNotifyDataSetChanged();
        }
    }

    public void tourSubBackInit() {
        if (currentFragment != null && currentFragment instanceof TourFragment) {
            ((TourFragment) currentFragment).tourSubBackInit();
        }
    }
}
