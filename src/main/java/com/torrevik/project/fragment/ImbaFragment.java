/*
 * Hosts the home screen: onCreateView inflates frag_imba through baseInit, then initView wires a
 * search row that redirects to SearchFragment and a ViewPager of nested child fragments bound to a
 * styled tab strip. Loading waits until the fragment is visible, reached either from onCreateView
 * or from a later setUserVisibleHint call, and hasInitData makes it run once; initData only
 * selects the TAB_RECOMMEND page.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragImbaFragAdapter;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

/**
 * 首页fragment.
 */
public class ImbaFragment extends BaseFragment {

    /**
     * Page indexes in the ViewPager; TAB_RECOMMEND, index 0, is the page initData selects.
     */
    public static final int TAB_RECOMMEND=0;
    public static final int TAB_COLUMN=1;

    private ViewPager viewPager;

    private FragImbaFragAdapter imbaFragAdapter;

    public ImbaFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_imba);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    private void initViewpagerPassData(){
        // getUserVisibleHint defaults to true, so outside a pager that toggles the hint the first
        // page is selected right away; inside one, setUserVisibleHint does it later.
        if(getUserVisibleHint()) {
            if(!hasInitData) {
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before onCreateView, so isInit is required too: initData uses
        // viewPager, which stays null until initView assigns it.
        if(isVisibleToUser&&isInit){
            if(!hasInitData) {
                initData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_imba_psts);

        RelativeLayout seatch_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_imba_seatch_rl);
        seatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(SearchFragment.newInstance());
            }
        });

        viewPager = (ViewPager) fragmentView.findViewById(R.id.frag_imba_viewpager);
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // tabs does not destroy and rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager makes the pages nested fragments owned by this one rather
        // than by the activity.
        imbaFragAdapter = new FragImbaFragAdapter(getChildFragmentManager());
        viewPager.setAdapter(imbaFragAdapter);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        tabs.setTabWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_find_tab_width));
        // Bind the tabs to the ViewPager
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);

        showAll();
    }

    @Override
    public void initData(boolean isRefresh) {
        // Set first so later visibility changes skip this; isRefresh has no effect here.
        hasInitData = true;
        viewPager.setCurrentItem(TAB_RECOMMEND);
    }

}
