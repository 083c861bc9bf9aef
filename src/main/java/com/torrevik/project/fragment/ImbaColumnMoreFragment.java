/*
 * Shows a tab strip over a pager with one page per category from the "cates" argument, under a
 * titled top bar with a back button. The pager adapter builds the pages through the child fragment
 * manager. Nothing is loaded over the network here, so initView calls showAll straight away and
 * initData does nothing.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragImbaColumnMoreFragAdapter;
import com.torrevik.project.domain.Cate;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

import java.util.ArrayList;

/**
 * 发现 - ImbaColumnMoreFragment
 *
 */
public class ImbaColumnMoreFragment extends BaseFragment {


    private PagerSlidingTabStripInfo tabs;
    private MyViewPager viewPager;

    private ArrayList<Cate> cates;
    private FragImbaColumnMoreFragAdapter fragImbaColumnMoreFragAdapter;

    public static final ImbaColumnMoreFragment newInstance(ArrayList<Cate> cates) {
        ImbaColumnMoreFragment ef = new ImbaColumnMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cates", cates);
        ef.setArguments(bundle);
        return ef;
    }

    public ImbaColumnMoreFragment() {
        loadMoreNum = 2;
        initNum = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes only from the arguments, so newInstance must be used to create this
        // fragment.
        cates = getArguments().getParcelableArrayList("cates");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        baseInit(R.layout.frag_imba_column_more);
        initView();
        return fragmentView;
    }

    private void initView() {
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back area closes this screen and returns to the previous one.
                popBack(null);
            }
        });

        MarqueeTextView mtv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        mtv.setText("Imba出品");
        tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_imba_column_more_psts);
        viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_imba_column_more_viewpager);
        viewPager.setScanScroll(true);
        // The child fragment manager keeps the category pages owned by this fragment rather than
        // by the activity.
        fragImbaColumnMoreFragAdapter = new FragImbaColumnMoreFragAdapter(getChildFragmentManager(),cates);
        viewPager.setAdapter(fragImbaColumnMoreFragAdapter);
        // One page on each side of the current one is kept alive, so that neighbour can load
        // before it is swiped into view.
        viewPager.setOffscreenPageLimit(1);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        // Each tab is a quarter of the screen width. For example, a 1080 px screen gives 270 px
        // tabs, so four fit across.
        tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / 4);
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);
        // There is no request to wait for, so the content is shown at once.
        showAll();
    }

    @Override
    public void initData(boolean isRefresh) {
        //待以后完善，比如网络不好的情况等
    }


}
