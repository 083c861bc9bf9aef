/*
 * Hosts the find screen: a ViewPager fed by FragFindFragAdapter, a tab strip bound to it, and a
 * button that opens SearchFragment. Data loads lazily: initData runs only when the fragment is
 * visible to the user and hasInitData is still false. This is checked both when the view is
 * created and whenever the visibility hint changes. Here initData only marks the data as loaded.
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
import com.torrevik.project.adapter.FragFindFragAdapter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

public class FindFragment extends BaseFragment {

	public static final int TAB_VIDEO = 0;
	public static final int TAB_LIVE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		Tools.printLog("FindFragment=========onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Tools.printLog("FindFragment=========onCreateView");
		baseInit(R.layout.frag_find);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}

	
	/**
	 * 页面可见且尚未加载数据时初始化数据
	 */
	private void initViewpagerPassData() {
		// Covers the case where the visibility hint arrived before the view existed. The
		// hasInitData check stops a second load when setUserVisibleHint already ran it.
		if(getUserVisibleHint() && !hasInitData){
			initData(false);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can change before onCreateView; while isInit is false initData is skipped here,
		// and initViewpagerPassData runs it later.
		if(isVisibleToUser && isInit){
			if(!hasInitData){
				initData(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_find_psts);
		RelativeLayout more_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_find_more_rl);
        ViewPager viewPager = (ViewPager)fragmentView.findViewById(R.id.frag_find_viewpager);
        viewPager.setAdapter(new FragFindFragAdapter(getChildFragmentManager()));
        // Keeps pages up to two positions from the current one alive, so swiping between tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        // The int cast truncates getDimension, so 2.6px becomes 2, while the tab width below uses
        // getDimensionPixelSize, which rounds.
        tabs.setIndicatorHeight((int)ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight((int)ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        tabs.setTabWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_find_tab_width));
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);
        more_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				redirect(SearchFragment.newInstance());
			}
		});
		showAll();
	}

	@Override
	public void initData(boolean isRefresh) {
		hasInitData = true;
	}

}
