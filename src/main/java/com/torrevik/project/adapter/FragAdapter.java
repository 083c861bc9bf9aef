/*
 * Supplies the five fragments of a tabbed ViewPager and forwards calls from outside to whichever
 * tab is showing. getItem creates a fresh fragment for each tab index, and setPrimaryItem
 * remembers the visible one in currentFragment. Each public forwarding method acts only when that
 * fragment has the expected type. Calls aimed at a tab that is not visible are dropped without
 * effect.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.ImbaFragment;
import com.torrevik.project.fragment.ImbaNewLiveFragment;
import com.torrevik.project.fragment.InfoFragment;
import com.torrevik.project.fragment.MineFragment;
import com.torrevik.project.fragment.TourBaseFragment;

public class FragAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the cases in getItem; getCount reports this value.
     */
    public static final int TAB_COUNT = 5;
    /**
     * Fragment the pager last made primary; null until setPrimaryItem is first called.
     */
    private Fragment currentFragment;

    public FragAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated on every call, so the forwarding methods always target the page the pager last
        // made primary.
        setCurrentFragment((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int id) {
        // FragmentStatePagerAdapter calls this only when it has no live or saved fragment for the
        // position, and each call builds a new instance; an index outside 0 to 4 returns null.
        BaseFragment frag = null;
        switch (id) {
            case 0:
                frag = InfoFragment.newInstance();
                break;
            case 1:
                frag = new TourBaseFragment();
                break;
            case 2:
                frag = new ImbaFragment();
                break;
            case 3:
                frag = new ImbaNewLiveFragment();
                break;
            case 4:
                frag = new MineFragment();
                break;
        }
        return frag;
    }

    public void mineRefresh() {
        // The instanceof test also rejects null, and any other tab type leaves the call with no
        // effect.
        if (currentFragment != null && currentFragment instanceof MineFragment) {
            ((MineFragment) this.currentFragment).refreshData();
        }
    }

    public void infoShowListToast(CharSequence msg) {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) this.currentFragment).showListToast(msg);
        }
    }

    /**
     * Returns false whenever another tab is showing, without asking InfoFragment.
     */
    public boolean infoIsCurrentFragment(String sub_id) {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            return ((InfoFragment) this.currentFragment).isCurrentFragment(sub_id);
        }
        return false;
    }

    public void infoRefreshData() {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) this.currentFragment).refreshData();
        }
    }

    public void infoOverTimeRefresh() {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) this.currentFragment).overTimeRefresh();
        }
    }

    public void infoMatchRemindNotifyDataSetChanged() {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) this.currentFragment).matchRemindNotifyDataSetChanged();
        }
    }

    public void tourBaseMatchRemindNotifyDataSetChanged() {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).matchRemindNotifyDataSetChanged();
        }
    }

    public void tourRefreshDateData() {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).refreshDateData();
        }
    }

    public void tourPassSchedule() {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).passSchedule();
        }
    }

    public void tourOneMinuteRefresh() {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).tourOneMinuteRefresh();
        }
    }

    public void tourSubBackInit() {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).tourSubBackInit();
        }
    }

    /**
     * Passes the part item and timestamp unchanged to the tour fragment, and only while the tour
     * tab is visible.
     */
    public void tourGoDate(final TCFPartItem tcfPartItem, final String gameDateTimestamp) {
        if (currentFragment != null && currentFragment instanceof TourBaseFragment) {
            ((TourBaseFragment) this.currentFragment).goDate(tcfPartItem, gameDateTimestamp);
        }
    }

    public void refreshNewArticleLink() {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) this.currentFragment).refreshNewArticleLink();
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
