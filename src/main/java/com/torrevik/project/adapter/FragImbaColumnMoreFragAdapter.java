/*
 * Provides one ImbaColumnMoreDetailFragment page per category, with the category name as the tab
 * title. The constructor creates every page fragment up front in the same order as the category
 * list. Titles, pages and count are all looked up by the same index.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.domain.Cate;
import com.torrevik.project.fragment.ImbaColumnMoreDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FragImbaColumnMoreFragAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fm;
    private ArrayList<Cate> cates;
    private List<ImbaColumnMoreDetailFragment> fragments;

    public FragImbaColumnMoreFragAdapter(FragmentManager fm, ArrayList<Cate> cates) {
        super(fm);
        this.fm = fm;
        this.cates = cates;
        fragments = new ArrayList<>();
        // Fragments are built once, in list order. getCount reads cates, so the two lists stay
        // aligned only while cates is not changed after construction.
        for (Cate c : cates) {
            fragments.add(ImbaColumnMoreDetailFragment.newInstance(c));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).getCate_name();
    }

    @Override
    public Fragment getItem(int position) {
        // The same prebuilt instance is returned for a position every time; no new fragment is
        // created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return cates.size();
    }
}
