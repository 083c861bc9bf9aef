/*
 * Hosts the tournament section: a tab strip bound to a ViewPager whose pages come from
 * FragTourBaseFragAdapter, plus a calendar button that opens TourClanderFragment. It makes no
 * network request of its own; initData only sets hasInitData. The public methods forward refresh
 * and navigation requests to the adapter. The calendar button is clickable only while page 0 is
 * selected. The forwarding methods rely on initView having run from onCreateView, because that is
 * where the adapter and pager are created.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourBaseFragAdapter;
import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

/**
 * 赛事铺
 */

public class TourBaseFragment extends BaseFragment {

    // 赛程
    public static final int TAB_TOUR = 0;
    // 全部赛事
    public static final int TAB_TOURALLGAMELIST = 1;

    /**
     * This stays null until onCreateView runs initView, so callers of the forwarding methods below
     * must wait until then.
     */
    private FragTourBaseFragAdapter fragAdapter;
    private MyViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_tour_base);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    private void initViewpagerPassData() {
        // Marks the page as loaded the first time its view is built while it is visible;
        // setUserVisibleHint covers the case where visibility arrives after the view.
        if (getUserVisibleHint()) {
            if (!hasInitData) {
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit) {
            if (!hasInitData) {
                initData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // 初始化pagerSlidingTabstrip
        PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_tour_base_psts);
        // 初始化viewpager
        viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_tour_base_viewpager);
        viewPager.setScanScroll(true);
        // The child fragment manager ties the pager's pages to this fragment's lifecycle.
        fragAdapter = new FragTourBaseFragAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragAdapter);
        // 预获取2个页面
        viewPager.setOffscreenPageLimit(2);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        // getDimension returns float pixels and the cast truncates them, so 2.75 becomes 2.
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        // getDimensionPixelSize rounds instead, and returns at least 1 for a nonzero size.
        tabs.setTabWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_find_tab_width));
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);

        final RelativeLayout more_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_tour_base_more_rl);
        final ImageView more_iv = (ImageView) fragmentView.findViewById(R.id.frag_tour_base_more_iv);
        // 赛历
        more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(TourClanderFragment.newInstance());
            }
        });
        // 页面切换
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 re-enables the calendar button and asks the adapter to update match
                // reminders; page 1 swaps the icon and disables the button; any other position
                // leaves the button unchanged.
                switch (position) {
                    case 0:
                        more_iv.setImageResource(R.drawable.frag_tour_base_calendar_n);
                        more_rl.setClickable(true);
                        matchRemindNotifyDataSetChanged();
                        break;
                    case 1:
                        more_iv.setImageResource(R.drawable.frag_tour_base_calendar_p);
                        more_rl.setClickable(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        showAll();
    }

    @Override
    public void initData(boolean isRefresh) {
        // Nothing is fetched here; the flag only stops initViewpagerPassData and
        // setUserVisibleHint from calling this again.
        hasInitData = true;
    }

    public void matchRemindNotifyDataSetChanged() {
        fragAdapter.matchRemindNotifyDataSetChanged();
    }

    public void refreshDateData() {
        fragAdapter.refreshDateData();
    }

    public void tourOneMinuteRefresh() {
        fragAdapter.tourOneMinuteRefresh();
    }

    public void tourSubBackInit() {
        fragAdapter.tourSubBackInit();
    }

    public void goDate(TCFPartItem tcfPartItem, String todayTimeStamp) {
        fragAdapter.tourGoDate(tcfPartItem, todayTimeStamp);
    }

    public void passSchedule() {
        // Does nothing before the view is built; otherwise it switches to the schedule tab,
        // TAB_TOUR = 0.
        if (viewPager != null) {
            viewPager.setCurrentItem(TAB_TOUR);
        }
    }
}
