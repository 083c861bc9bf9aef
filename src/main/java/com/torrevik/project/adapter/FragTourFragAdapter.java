/*
 * Pages one TourDetailFragment per TourDate, created up front and kept in a list that getItem
 * returns from. setFragments rebuilds that list from the shared tds list after removing the old
 * fragments in a transaction that runs at once. getItemPosition reports POSITION_NONE for any
 * fragment no longer in the list, so the pager drops it. Reminder changes are forwarded to every
 * fragment.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TourDate;
import com.torrevik.project.fragment.TourDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FragTourFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; setFragments reads its current contents, so callers change this list
     * before calling it.
     */
    private List<TourDate> tds;
    private FragmentManager fm;
    private List<TourDetailFragment> fragments;

    public FragTourFragAdapter(FragmentManager fm, List<TourDate> tds) {
        super(fm);
        this.fm = fm;
        this.tds = tds;
        fragments = new ArrayList<>();
        for (TourDate tourDate : tds) {
            fragments.add(TourDetailFragment.newInstance(tourDate));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tds.get(position).getDate();
    }

    /**
     * Returns the weekday shown beside the page title for the given position.
     */
    public CharSequence getWeek(int position) {
        return tds.get(position).getWeek();
    }

    @Override
    public int getCount() {
        return tds.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public void setFragments() {
        List<TourDetailFragment> fragments = new ArrayList<>();
        for (TourDate tourDate : tds) {
            fragments.add(TourDetailFragment.newInstance(tourDate));
        }
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            // Running the removals at once ensures they finish before notifyDataSetChanged makes
            // the pager request the new fragments.
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void matchRemindNotifyDataSetChanged(MatchDetail matchDetail) {
        for (TourDetailFragment tdf : fragments) {
            if (null != tdf)
                tdf.matchRemindNotifyDataSetChanged(matchDetail);
        }
    }
}
