/*
 * Shows a screen of tabbed list pages for either the user's collected items or their viewing
 * history, depending on an integer dataType. newInstance stores the type in the arguments, and
 * onCreate reads it back. onCreateView then builds the top bar, the tab strip and a pager whose
 * adapter is given the same type. reloadCollects lets outside code refresh whichever page is
 * showing.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragCollFragAdapter;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

public class CollFragment extends BaseFragment {

    /**
     * Values for dataType: they choose the title here and are passed on to the page adapter and to
     * CollListFragment.
     */
    public static final int DATATYPE_COLL = 0;
    public static final int DATATYPE_HIS = 1;

    public static final int TAB_ARTICLE = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_ALBUM = 2;

    private PagerSlidingTabStripInfo tabs;
    private MyViewPager viewPager;

    private int dataType;
    private FragCollFragAdapter fragCollFragAdapter;

    /**
     * The type goes into the arguments bundle so that Android restores it when it recreates the
     * fragment.
     */
    public static final CollFragment newInstance(int dataType) {
        CollFragment fragment = new CollFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", dataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the fragment to be built through newInstance; with no arguments,
        // getArguments() returns null and this line throws.
        dataType = getArguments().getInt("dataType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before initView, because every view lookup there goes through
        // fragmentView.
        baseInit(R.layout.frag_coll);
        initView();
        return fragmentView;
    }

    private void initView() {
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        // Any other dataType leaves the title as the layout sets it.
        switch (dataType) {
            case DATATYPE_COLL:
                title_tv.setText("我的收藏");
                break;
            case DATATYPE_HIS:
                title_tv.setText("历史记录");
                break;
            default:
                break;
        }

        tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_coll_psts);
        viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_coll_viewpager);
        viewPager.setScanScroll(false);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        fragCollFragAdapter = new FragCollFragAdapter(getChildFragmentManager(), dataType);
        viewPager.setAdapter(fragCollFragAdapter);
        // Up to three pages on each side of the current one are kept alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(3);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R
                .dimen
                .tab_indicator_height));
        tabs.setUnderlineHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen
                .tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        tabs.setTabWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen
                        .frag_info_tab_width)
        );
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);
        showAll();
    }

    @Override
    public void initData(boolean isRefresh) {

    }

    public void reloadCollects() {
        // Before onCreateView runs, the adapter is null and the call does nothing. Every page is
        // cast to CollListFragment.
        if (fragCollFragAdapter != null) {
            ((CollListFragment) fragCollFragAdapter.getItem(viewPager.getCurrentItem())).reloadData();
        }
    }
}
