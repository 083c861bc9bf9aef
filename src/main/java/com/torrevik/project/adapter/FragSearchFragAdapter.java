/*
 * Supplies the four search tabs to a pager in a fixed order (all results, articles, videos,
 * albums), and getPageTitle gives titles in the same order. setFragments builds a fresh set of
 * four and removes the previous instances from the FragmentManager in one transaction that runs
 * immediately. It then swaps in the new list and notifies the pager.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.torrevik.project.fragment.SearchAlbumFragment;
import com.torrevik.project.fragment.SearchAllFragment;
import com.torrevik.project.fragment.SearchArticleFragment;
import com.torrevik.project.fragment.SearchVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class FragSearchFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept so setFragments can remove the old fragment instances itself.
     */
    private FragmentManager fm;
    private List<Fragment> fragments;


    public FragSearchFragAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new ArrayList<>();
        fragments.add(SearchAllFragment.newInstance());
        fragments.add(SearchArticleFragment.newInstance());
        fragments.add(SearchVideoFragment.newInstance());
        fragments.add(SearchAlbumFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "资讯";

                break;
            case 2:
                title = "视频";

                break;
            case 3:
                title = "专辑";

                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the number of fragments added in both the constructor and
        // setFragments.
        return 4;
    }

    public void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SearchAllFragment.newInstance());
        fragments.add(SearchArticleFragment.newInstance());
        fragments.add(SearchVideoFragment.newInstance());
        fragments.add(SearchAlbumFragment.newInstance());

        // The old instances are removed before the list is swapped. executePendingTransactions
        // applies the removal synchronously, so it is finished before notifyDataSetChanged runs.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
