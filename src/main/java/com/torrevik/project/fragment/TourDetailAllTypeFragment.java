/*
 * Shows one tournament stage as a row of tabs over a swipeable pager, loading its tab list from
 * the server. newInstance puts the arguments in a Bundle, and onCreate reads them back.
 * onCreateView inflates the layout, then initView binds the views and creates the empty
 * pagerAdapter, and then initData sends the request. The response handler fills selects and
 * outIframe, then calls initContentView, which adds pages to pagerAdapter and binds the pager to
 * the tab strip. initView must run before the response arrives, because initContentView uses the
 * pagerAdapter, viewPager and psts that initView assigns.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.OutIframe;
import com.torrevik.project.domain.TDSelect;
import com.torrevik.project.domain.TDTour;
import com.torrevik.project.mygson.MGson;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyViewPager;
import com.torrevik.project.widget.PagerSlidingTabStripTour;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TourDetailAllTypeFragment extends BaseFragment {
    /**
     * Used as a path segment of the request URL and passed to every child page.
     */
    private String tournament_id;//比赛
    private String tournament_name;
    /**
     * Used as the last URL segment, passed to child pages, and used as the tab title of the
     * external-link page.
     */
    private String match_stage;//阶段

    private MyViewPager viewPager;
    private PagerSlidingTabStripTour psts;

    /**
     * Set only from the response's "out_iframe" value; it is null when that key is absent.
     */
    private OutIframe outIframe;
    private ArrayList<TDSelect> selects;
    private TDTour tour;

    /**
     * Created empty in initView and filled in initContentView, which then sets it on viewPager.
     */
    private CoordinatorLayoutHelperPagerAdapter pagerAdapter;

    /**
     * Puts the three values in the arguments Bundle under the keys that onCreate reads.
     */
    public static final TourDetailAllTypeFragment newInstance(String tournament_id, String tournament_name, String match_stage) {
        TourDetailAllTypeFragment tourFragment = new TourDetailAllTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tournament_id", tournament_id);
        bundle.putString("tournament_name", tournament_name);
        bundle.putString("match_stage", match_stage);
        tourFragment.setArguments(bundle);
        return tourFragment;
    }

    /**
     * Same as the three-argument factory, but also stores "game"; onCreate in this class reads
     * only the other three keys.
     */
    public static final TourDetailAllTypeFragment newInstance(String tournament_id, String tournament_name, String match_stage, String game) {
        TourDetailAllTypeFragment tourFragment = new TourDetailAllTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tournament_id", tournament_id);
        bundle.putString("tournament_name", tournament_name);
        bundle.putString("match_stage", match_stage);
        bundle.putString("game", game);
        tourFragment.setArguments(bundle);
        return tourFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Locks the host activity to portrait for as long as this fragment is attached.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Allocated here so the list is non-null when the response handler later clears and
        // refills it.
        selects = new ArrayList<>();
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so other
        // construction paths fail here.
        tournament_id =getArguments().getString("tournament_id");
        tournament_name=getArguments().getString("tournament_name");
        match_stage = getArguments().getString("match_stage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_tour_detail_new);
        initView();
        // isRefresh is false on first display, so request receives true as its fifth argument.
        initData(false);
        return fragmentView;
    }

    private void initView() {
        RelativeLayout back_rl = (RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(tournament_name);

        viewPager = (MyViewPager) fragmentView.findViewById(R.id.frag_tour_detail_viewpager);
        psts = (PagerSlidingTabStripTour) fragmentView.findViewById(R.id.frag_tour_detail_psts);
        pagerAdapter = new CoordinatorLayoutHelperPagerAdapter(getChildFragmentManager());

        showAll();
        // On API 23 and above, the fitsSystemWindows setting of the root layout depends on
        // Tools.rom(); below 23 it is always true.
        if(Build.VERSION.SDK_INT >= 23){
            if(Tools.rom()){
                all_rl.setFitsSystemWindows(true);
            }else{
                all_rl.setFitsSystemWindows(false);
            }
        }else{
            all_rl.setFitsSystemWindows(true);
        }
    }

    /**
     * Three cases: no outIframe or an empty open value, open equal to "1", and any other open
     * value. The first and third cases build the same tabs. Example with two selects and no
     * outIframe: the loop runs i = 0, 1, 2; it adds two item pages titled by the select names,
     * then the "比赛" schedule page last, for three tabs in all.
     */
    private void initContentView() {
        //选项增加到Adapter
        if(outIframe==null||Tools.stringIsEmpty(outIframe.getOpen())){
            // The bound is <= rather than <, so there is one extra pass after the last select;
            // that pass adds the schedule tab.
            for(int i=0;i<=selects.size();i++){
                if(i==selects.size()){
                    pagerAdapter.addFragment(TourDetailMoreScheduleFragment_new.newInstance(tournament_id, match_stage,""), "比赛");
                }else{
                    TDSelect tdSelect = selects.get(i);
                    pagerAdapter.addFragment(TourDetailItemNewFragment.newInstance(tournament_id, tdSelect.getMatch_stage(), tdSelect.getParm()), tdSelect.getName());
                }
            }
        }else{
            //外连
            if(outIframe.getOpen().equals("1")){
                // Always exactly two pages here, whatever selects holds: the external link page
                // first, then the schedule page.
                for(int i=0;i<2;i++){
                    if(i==0){
                        pagerAdapter.addFragment(AricleClickFragment.newInstance(outIframe.getLink(),"outIframe"), match_stage);
                    }else{
                        pagerAdapter.addFragment(TourDetailMoreScheduleFragment_new.newInstance(tournament_id, match_stage,""), "比赛");
                    }
                }
            }else{
                //非外连
                for(int i=0;i<=selects.size();i++){
                    if(i==selects.size()){
                        pagerAdapter.addFragment(TourDetailMoreScheduleFragment_new.newInstance(tournament_id, match_stage,""), "比赛");
                    }else{
                        TDSelect tdSelect = selects.get(i);
                        pagerAdapter.addFragment(TourDetailItemNewFragment.newInstance(tournament_id, tdSelect.getMatch_stage(), tdSelect.getParm()), tdSelect.getName());
                    }
                }
            }
        }
        // The adapter is set only after every page has been added.
        viewPager.setAdapter(pagerAdapter);

        // Indicator and underline have zero height and the divider is transparent, so each tab is
        // marked only by its own look.
        psts.setIndicatorHeight(0);
        psts.setUnderlineHeight(0);
        psts.setTabPaddingLeftRight(Tools.dip2px(context, 10));
        psts.setDividerColorResource(R.color.transparent);
        psts.setTabWidth(0);
        psts.setViewPager(viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        //默认非全部大写
        psts.setAllCaps(false);

        psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Does the same pop as the back button in the top bar.
     */
    public void onBack() {
        popBack(null);
    }

    @Override
    public void initData(boolean isRefresh) {
        // This starts with match_stage unencoded. When match_stage is not empty it is replaced by
        // the URL-encoded form; for example, "Group A" becomes "Group+A". The else branch builds
        // the same unencoded string again.
        String url = ImbaConfig.serverAdd.concat("tournamentMatchStage/"+tournament_id+"/"+match_stage);
        if(!Tools.stringIsEmpty(match_stage)){
            try {
                url = ImbaConfig.serverAdd.concat("tournamentMatchStage/"+tournament_id+"/").concat(URLEncoder.encode(match_stage,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding throws, the URL keeps the unencoded form from the first assignment;
                // Java always supports UTF-8, so this path is not expected to run.
                e.printStackTrace();
            }
        }else{
            url = ImbaConfig.serverAdd.concat("tournamentMatchStage/"+tournament_id+"/"+match_stage);
        }
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                // The response must be a JSON object; any other JSON type throws here.
                JsonObject jObject = new JsonParser().parse(response).getAsJsonObject();

                selects.clear();
                //选项
                Type type = new TypeToken<ArrayList<TDSelect>>(){}.getType();
                // Gson returns null when the "select" key is missing, so selects then stays empty
                // after the clear above.
                ArrayList<TDSelect>selects_ = GsonManager.getGson().fromJson(jObject.get("select"),type);
                if(selects_!=null){
                    selects.clear();
                    selects.addAll(selects_);
                }
                Type type_ = new TypeToken<OutIframe>(){}.getType();
                // Parsed with MGson.newGson(), a different Gson source from the one used for
                // selects.
                outIframe=MGson.newGson().fromJson(jObject.get("out_iframe"),type_);

                // Tabs are built when at least one select exists or the external link page is
                // enabled; otherwise the pager never gets an adapter.
                if(selects.size()>0||(outIframe!=null&&"1".equals(outIframe.getOpen()))){
                    initContentView();
                }
            }
        }, getDefaultOnNetWorkErrorListener(true), isRefresh?false:true, ImbaConfig.initDelay);
    }
}
