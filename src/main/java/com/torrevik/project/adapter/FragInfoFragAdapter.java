package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.fragment.InfoDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * InfoFragment's pages: one InfoDetailFragment per subscription ("全部" first). The fragment list
 * index must match the subs index; InfoFragment refills subs in place and calls setFragments.
 */
public class FragInfoFragAdapter extends FragmentStatePagerAdapter {

    private List<Subscibe> subs;
    private FragmentManager fm;
    private List<InfoDetailFragment> fragments;

    public FragInfoFragAdapter(FragmentManager fm, List<Subscibe> subs) {
        super(fm);
        this.fm = fm;
        this.subs = subs;
        setFragments();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subs.get(position).getSub_name();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the prebuilt instance, so InfoFragment reaches the page that is shown.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Rebuilds one page per current subscription, removing the old pages from the manager first.
     */
    public void setFragments() {
        List<InfoDetailFragment> fragments = new ArrayList<>();
        for (Subscibe sub : subs) {
            fragments.add(InfoDetailFragment.newInstance(sub));
        }
        clearFragments();
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void clearFragments() {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
            this.fragments.clear();
        }
    }

    public void matchRemindNotifyDataSetChanged() {
        for (InfoDetailFragment idf : fragments) {
            idf.matchRemindNotifyDataSetChanged();
        }
    }

    public void refreshNewArticleLink() {
        for (InfoDetailFragment idf : fragments) {
            idf.refreshNewArticleLink();
        }
    }
}
