/*
 * Runs the match detail screen: a collapsible header, a ViewPager of match tabs, a bottom comment
 * bar, a reminder toggle, and moving a playing live video into a small floating window. onCreate
 * reads the match, title, type and flags from the arguments. onCreateView then calls initView,
 * ClickGame and initContentView in that order, because initView looks up the two header containers
 * that ClickGame shows or hides. initData fetches the match again and replaces the match field,
 * then re-runs ClickGame and initContentView, so both must tolerate a second run. The header
 * layout, keyboard callbacks, click listeners, checkMatchBt, reply and onConfigurationChanged all
 * share the fields commentCount, etState/replyId, top_bg_height, heigt and preOffset.
 */
package com.torrevik.project.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMatchFragAdapter;
import com.torrevik.project.adapter.FragTourAdapter;
import com.torrevik.project.adapter.MatchRvAadpter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.inter.ActivityInterface;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.service.NotifyService;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.FragMatchHeaderBehavior;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;
import com.torrevik.project.widget.ResizeLayout;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.torrevik.project.widget.ScrollLinearLayoutManager;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.yhao.floatwindow.FloatWindow;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchFragment extends BaseFragment{

    /**
     * Compared with match.getGame_id() throughout. A match with this id gets the "_cj" header
     * variant, the pubg_field details, an extra row of labels and a larger offscreen page limit;
     * any other id gets the two-team header.
     */
    public static final String GAME_ID="13";
    /**
     * Passed to FragMatchHeaderBehavior.setScrollRootViewPosition in initContentView; the behavior
     * uses this child index of the coordinator as the view whose scroll drives the header.
     */
    private final int CONTENTS_VIEW_POSITION=2;
    private FragMatchHeaderBehavior fragMatchHeaderBehavior;
    /**
     * All four come from the arguments bundle in onCreate. type selects the reminder path in the
     * reminder click ("1" goes through the network, "2" uses MatchRemindDao). isF is compared with
     * the literal "isF" in onNewBack.
     */
    private String match_id,match_title,type,isF;
    private CoordinatorLayoutHelperViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    private HeaderLayout headerLayout;
    /**
     * line holds the tb_line view that onConfigurationChanged hides in landscape; inside
     * initContentView a local TextView named line hides this field.
     */
    private View top_white_bg_rl,line;
    private View top_white_bg_rl_cj;
    /**
     * cj_tixing is the reminder button, shown only for matches that have not started.
     * frag_match_top_bar is hidden in landscape and shown again in portrait.
     */
    private RelativeLayout cj_tixing,frag_match_top_bar;
    private ImageView cj_tixing_iv;
    private RelativeLayout bt_ll,rl_cj,rl;
    private LinearLayout gocomment_ll,gocomment_sofa_ll;
    private TextView gocomment_tv,send_tv;
    private EditText send_et;
    private MyToast mSofaToast;
    private FragMatchFragAdapter pagerAdapter;
    private PagerSlidingTabStripInfo tabs;
    /**
     * Replaced in onCreate by the "tfItems" argument and only handed to FragTourAdapter, which the
     * reminder network calls receive.
     */
    private ArrayList<TFItem> tfItems=new ArrayList<TFItem>();
    /**
     * Set in initContentView to (int)(screenWidth*0.3954 + top_bar_height_dp) plus heigt for
     * GAME_ID matches. For example, a width of 1080 and a top bar of 144 px give (int)(427.03+144)
     * = 571. It sizes both header containers and the tournament image, and it scales the white
     * overlay fade in onConfigurationChanged.
     */
    private int top_bg_height;//获取顶部可伸缩view完全伸开的高度
    /**
     * Extra header height taken by the row of extra labels for GAME_ID matches, computed in
     * initContentView from the label count and the density value. Landscape also adds it to the
     * offset that pushes the header fully up.
     */
    private int heigt = 0;//当试横屏的时候  tab  距离顶部 距离
    /**
     * matchDetail backs the reminder toggle. match drives almost every view here and is replaced
     * by the parsed response in initData.
     */
    private MatchDetail matchDetail;
    private Match match;
    private ScrollLinearLayoutManager scrollLinearLayoutManager;
    private FragTourAdapter fragTourAdapter;
    Handler handler=new Handler();

    /**
     * 0 means a new comment replies to the article and 1 means it replies to replyId. reply() sets
     * it to 1, and the -2 keyboard state resets it to 0.
     */
    private int etState=0;
    private long replyId=0;//被回复的评论的评论ID,0为没有回复，直接回复给文章
    /**
     * Full-width 16:9 video size computed in onCreate. A floating window whose layout size still
     * equals these values is treated as full size and animated down to the corner.
     */
    private int videoWidth,videoHeight;
    /**
     * Reassigned each time a shrink animation starts; only the newest animator is kept.
     */
    private ValueAnimator mAnimator;

    public static final int BT_GOCOMM = 0;      //底部为去评论
    public static final int BT_GOCOMM_SOFA = 1; //底部为沙发
    public static final int BT_SEND = 2;        //底部为发送

    public static final int TAB_COMMENT = 0;
    public static final int TAB_VIDEO_OR_LIVE = 1;
    public static final int TAB_COLLECTION = 2;
    public static final int TAB_WEB = 3;

    /**
     * Android recreates fragments through this no-argument constructor, so all inputs must travel
     * in the arguments bundle that newInstance fills.
     */
    public MatchFragment() {
    }
    /**
     * The bundle keys here must match the ones onCreate reads; note that type is stored under
     * "matchtype", not "type". Renaming a key on one side only leaves the field null after a
     * recreate.
     */
    public static final MatchFragment newInstance(String match_id ,String match_title,MatchDetail matchDetail, ArrayList<TFItem> tfItems, Match match, String type, String isF) {
        MatchFragment matchFragment = new MatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id",match_id);
        bundle.putString("matchtype",type);
        bundle.putString("match_title",match_title);
        bundle.putParcelable("matchDetail",matchDetail);
        bundle.putParcelableArrayList("tfItems",tfItems);
        bundle.putParcelable("match",match);
        bundle.putString("isF",isF);
        matchFragment.setArguments(bundle);
        return matchFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }



    @Override
    public void onStart() {

        super.onStart();

    }

    public void backVideo(){
        if(FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()){
            if(pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof MatchLiveFragment){
            }
        }else{
            if(pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof MatchLiveFragment){
                if(((MatchLiveFragment)pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE)).getPlayerState()){
                }
            }
        }
    }

    /**
     * Restores every input from the arguments, so inputs survive a fragment recreation. context is
     * cast to Activity to measure the screen. videoHeight is width*0.5625, which is 9/16: a width
     * of 1080 gives (int)607.5 = 607.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tfItems=getArguments().getParcelableArrayList("tfItems");
        matchDetail=getArguments().getParcelable("matchDetail");
        match_id=getArguments().getString("match_id");
        type=getArguments().getString("matchtype");
        match_title=getArguments().getString("match_title");
        match=getArguments().getParcelable("match");
        isF = getArguments().getString("isF");
        videoWidth = Tools.getScreenWidth((Activity) context);
        videoHeight = (int)(videoWidth*0.5625);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every findViewById in this class goes through fragmentView, so baseInit must run before
        // initView and initContentView.
        baseInit(R.layout.frag_match);
        // Entering the screen while a "video" floating window exists at full size (videoWidth x
        // videoHeight) shrinks it over 300 ms to the bottom-right corner. A window already at any
        // other size is left where it is.
        if(ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()){
            if(FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                final View view = FloatWindow.get("video").getView();
                if (view.getLayoutParams() != null) {
                    int fw = view.getLayoutParams().width;
                    int fh = view.getLayoutParams().height;

                    // The exact-size comparison keeps this from re-running on a window that has
                    // already been shrunk.
                    if (fw == videoWidth && fh == videoHeight) {
                        Rect rectangle = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        Log.e("matchTOP", rectangle.top + "");
                        String romVersion = Tools.getProperty();
                        int bottombar;
                        // Picks the bottom inset used to lift the small window above the bottom
                        // bar. With an empty property it uses act_cont_tab_height_dp. Otherwise it
                        // drops the first character of the property and parses the rest; a value
                        // of 9 or more combined with a screen ratio above 1.8 uses the smaller
                        // dp_8.
                        if (Tools.stringIsEmpty(romVersion)) {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                        } else {
                            if (Integer.parseInt(romVersion.substring(1, romVersion.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8) {
                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                            } else {
                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                            }
                        }
                        int density = Tools.getScreenDensity_ByWindowManager((Activity) context);
                        // Target X puts the small window's right edge density*2 px in from the screen's
                        // right edge.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                        // Target Y puts the window's bottom above the bottom inset, in coordinates
                        // that start below rectangle.top of the visible frame. For example, a
                        // height of 1920, a window height of 300, a frame top of 72 and an inset
                        // of 144 give 1920-300-72-144 = 1404.
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(), Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - rectangle.top - bottombar);
                        // The width and height animate from the full-size video to the
                        // small-window dimens. The listener reads the four values back by the
                        // names given here, so the names must match getAnimatedValue.
                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                        mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                // Each frame writes the new size into the window view's layout
                                // params. requestLayout is needed because changing the params
                                // alone does not re-measure the view. The position is then moved
                                // through FloatWindow.updateXY.
                                int x = (int) animation.getAnimatedValue("translationX");
                                int y = (int) animation.getAnimatedValue("translationY");

                                int w = (int) animation.getAnimatedValue("w");
                                int h = (int) animation.getAnimatedValue("h");
                                view.getLayoutParams().height = h;
                                view.getLayoutParams().width = w;
                                view.requestLayout();
                                FloatWindow.get("video").updateXY(x, y);


                            }
                        });
                        mAnimator.setDuration(300);
                        mAnimator.start();
                    }
                }
            }
        }
        // Ordering matters: initView finds rl_cj and rl, ClickGame toggles them, and
        // initContentView builds the pager that the header click listeners check for.
        setPbVisibility(false);
        initView();
        ClickGame();
        initContentView();
        return fragmentView;
    }

    /**
     * Wires the back button, both header title texts and both tournament-entry buttons: the "_cj"
     * set for GAME_ID matches and the plain set for others. The two entry listeners run the same
     * logic.
     */
    private void initView() {
        frag_match_top_bar= (RelativeLayout) fragmentView.findViewById(R.id.frag_match_top_bar_rl_cj);

        line = fragmentView.findViewById(R.id.tb_line);
        RelativeLayout back_rl_cj = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_cj);
        back_rl_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        // From API 23 up, fitting system windows depends on Tools.rom(); below API 23 the root
        // always fits them.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Tools.rom()){
                all_rl.setFitsSystemWindows(true);
            }else{
                all_rl.setFitsSystemWindows(false);
            }
        }else{
            all_rl.setFitsSystemWindows(true);
        }

        // Created with scrolling enabled; onConfigurationChanged switches scrolling off in
        // landscape and back on in portrait.
        scrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        scrollLinearLayoutManager.setScrollEnabled(true);
        rl_cj = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_top_bg_rl_cj);
        rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_top_bg_rl);
        LinearLayout frag_match_tel = (LinearLayout) fragmentView.findViewById(R.id.frag_match_tel_cj);
        final TextView title_tv_cj = (TextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv_cj);
        // Opens TourDetailFragment for the match's tournament. Clicks do nothing until
        // initContentView has created pagerAdapter. For match state "2" the live tab's video is
        // either moved into a new floating window or paused first, so it does not keep playing
        // behind the tournament page.
        frag_match_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pagerAdapter != null){

                    // State "2" is the in-progress state (see the reminder branches in
                    // initContentView), the only state whose TAB_VIDEO_OR_LIVE item is cast to
                    // MatchLiveFragment.
                    if(match.getMatch_state().equals("2")){
                        final MatchLiveFragment fragment = ((MatchLiveFragment)pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE));
                        if(ImbaApp.getInstance().isUserOpenFloatWindows()){
                            if(ImbaApp.getInstance().isNewBuildePhone()){
                                if (fragment.isPlaying()){
                                    // A new window is created only when none exists. If a "video"
                                    // window is already present, the click neither animates nor
                                    // pauses and goes straight to the redirect.
                                    if(FloatWindow.get("video") == null){
                                        // flotView is expected to register the "video" window,
                                        // because the next line calls get("video").show() without
                                        // a null check.
                                        fragment.flotView();
                                        FloatWindow.get("video").show();
                                        final View view = FloatWindow.get("video").getView();
                                        int density = Tools.getScreenDensity_ByWindowManager(getActivity());
                                        Rect rectangle= new Rect();
                                        final int bottombar;
                                        String romVersion = Tools.getProperty();
                                        if(Tools.stringIsEmpty(romVersion)){
                                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                        }else{
                                            if(Integer.parseInt(romVersion.substring(1, romVersion.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8){
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                                            }else{
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                            }
                                        }
                                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(), Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - rectangle.top - bottombar);
                                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                                        mAnimator = ObjectAnimator.ofPropertyValuesHolder( pvhX, pvhY, pvhH, pvhW);
                                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int x = (int) animation.getAnimatedValue("translationX");
                                                int y = (int) animation.getAnimatedValue("translationY");
                                                int w = (int) animation.getAnimatedValue("w");
                                                int h = (int) animation.getAnimatedValue("h");
                                                view.getLayoutParams().height = h;
                                                view.getLayoutParams().width = w;
                                                view.requestLayout();
                                                FloatWindow.get("video").updateXY(x,y);
                                            }
                                        });
                                        // Shrinks the fresh window from the full 16:9 size over
                                        // 200 ms, faster than the 300 ms used in onCreateView and
                                        // onNewBack.
                                        mAnimator.setDuration(200);
                                        mAnimator.start();
                                    }
                                }else{
                                    fragment.newVideoPause();
                                }
                            }else {
                                fragment.newVideoPause();
                            }
                        }else {
                            fragment.newVideoPause();
                        }
                        ((FragmentRedirecter)context).redirect(TourDetailFragment.newInstance(match.getTournament_id(),match.getTournament_name(),match.getMatch_stage()));

                    }else{
                        // For any other state, the video tab's fragment gets its onPause called
                        // directly before the page is replaced.
                        pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE).onPause();
                        ((FragmentRedirecter)context).redirect(TourDetailFragment.newInstance(match.getTournament_id(),match.getTournament_name(),match.getMatch_stage()));
                    }
                }
            }
        });
        title_tv_cj.setText(match_title);
        cj_tixing = (RelativeLayout) fragmentView.findViewById(R.id.frag_tixing_rl_cj);
        cj_tixing_iv= (ImageView) fragmentView.findViewById(R.id.frag_tixing_iv_cj);
        LinearLayout match_tel = (LinearLayout) fragmentView.findViewById(R.id.frag_match_tel);
        TextView title_tv = (TextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        // Same behaviour as the "_cj" entry above, attached to the header used by non-GAME_ID
        // matches.
        match_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pagerAdapter != null){
                    if(match.getMatch_state().equals("2")){
                        MatchLiveFragment fragment = ((MatchLiveFragment)pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE));
                        if(ImbaApp.getInstance().isUserOpenFloatWindows()){
                            if(ImbaApp.getInstance().isNewBuildePhone()){
                                if (fragment.isPlaying()){
                                    if(FloatWindow.get("video") == null){
                                        fragment.flotView();
                                        FloatWindow.get("video").show();
                                        final View view = FloatWindow.get("video").getView();
                                        Rect rectangle= new Rect();
                                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                                        int bottombar;
                                        String romVersion = Tools.getProperty();
                                        if(Tools.stringIsEmpty(romVersion)){
                                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                        }else{
                                            if(Integer.parseInt(romVersion.substring(1, romVersion.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8){
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                                            }else{
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                            }
                                        }
                                        int density = Tools.getScreenDensity_ByWindowManager(getActivity());
                                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(), Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - rectangle.top - bottombar);
                                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                                        mAnimator = ObjectAnimator.ofPropertyValuesHolder( pvhX, pvhY, pvhH, pvhW);
                                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int x = (int) animation.getAnimatedValue("translationX");
                                                int y = (int) animation.getAnimatedValue("translationY");
                                                int w = (int) animation.getAnimatedValue("w");
                                                int h = (int) animation.getAnimatedValue("h");
                                                view.getLayoutParams().height = h;
                                                view.getLayoutParams().width = w;
                                                view.requestLayout();
                                                FloatWindow.get("video").updateXY(x,y);
                                            }
                                        });
                                        mAnimator.setDuration(200);
                                        mAnimator.start();
                                    }
                                }else{
                                    fragment.newVideoPause();
                                }
                            }else {
                                fragment.newVideoPause();
                            }
                        }else {
                            fragment.newVideoPause();
                        }
                        ((FragmentRedirecter)context).redirect(TourDetailFragment.newInstance(match.getTournament_id(),match.getTournament_name(),match.getMatch_stage()));
                    }else{
                        pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE).onPause();
                        ((FragmentRedirecter)context).redirect(TourDetailFragment.newInstance(match.getTournament_id(),match.getTournament_name(),match.getMatch_stage()));
                    }
                }
            }
        });
        title_tv.setText(match_title);

    }

    /**
     * Called when leaving a live match (state "2"). The video is paused when floating windows are
     * off, when isNewBuildePhone() is false, when isF equals "isF", or when nothing is playing.
     * Otherwise a playing video is kept in a floating window, shown, and shrunk to the corner if
     * it is still full size.
     */
    public void onNewBack(){
        if(pagerAdapter != null  && match.getMatch_state().equals("2")){
            MatchLiveFragment fragment = ((MatchLiveFragment)pagerAdapter.getItemFragment(TAB_VIDEO_OR_LIVE));
            if(ImbaApp.getInstance().isUserOpenFloatWindows()){
                if(ImbaApp.getInstance().isNewBuildePhone()){
                    if(isF.equals("isF")){
                        fragment.newVideoPause();
                    }else{
                        if (!fragment.isPlaying()){
                            fragment.newVideoPause();
                        }else{
                            // flotView may create the window, so the next check calls
                            // FloatWindow.get again instead of reusing the earlier null result. If
                            // isFloatWindow() is false, nothing more happens and the video is not
                            // paused either.
                            if(FloatWindow.get("video") == null ){
                                fragment.flotView();
                            }
                            if(FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()){
                                FloatWindow.get("video").show();
                                Rect rectangle= new Rect();
                                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                                final View view = FloatWindow.get("video").getView();
                                if(view.getLayoutParams() != null){
                                    int fw = view.getLayoutParams().width;
                                    int fh = view.getLayoutParams().height;
                                    // Same full-size test as in onCreateView: only a window at
                                    // exactly videoWidth x videoHeight is animated, so a window
                                    // that is already small keeps its position.
                                    if(fh == videoHeight && fw == videoWidth){
                                        String romVersion = Tools.getProperty();
                                        int bottombar;
                                        if(Tools.stringIsEmpty(romVersion)){
                                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                        }else{
                                            if(Integer.parseInt(romVersion.substring(1, romVersion.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8){
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                                            }else{
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                            }
                                        }
                                        int density = Tools.getScreenDensity_ByWindowManager(getActivity());
                                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(), Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - rectangle.top - bottombar);
                                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                                        mAnimator = ObjectAnimator.ofPropertyValuesHolder( pvhX, pvhY, pvhH, pvhW);
                                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int x = (int) animation.getAnimatedValue("translationX");
                                                int y = (int) animation.getAnimatedValue("translationY");
                                                int w = (int) animation.getAnimatedValue("w");
                                                int h = (int) animation.getAnimatedValue("h");
                                                view.getLayoutParams().height = h;
                                                view.getLayoutParams().width = w;
                                                view.requestLayout();
                                                FloatWindow.get("video").updateXY(x,y);
                                            }
                                        });
                                        mAnimator.setDuration(300);
                                        mAnimator.start();
                                    }
                                }
                            }
                        }
                    }
                }else {
                    fragment.newVideoPause();
                }
            }else {
                fragment.newVideoPause();
            }
        }
    }
    /**
     * Builds everything below the top bar: the comment bar, the ViewPager and tabs, the header
     * sizes, team or GAME_ID details, the reminder button and the BO dots. It runs from
     * onCreateView and again after initData, so each run creates a new adapter and re-attaches the
     * listeners, and the dot rows are cleared before refilling.
     */
    private void initContentView() {
        ResizeLayout send_rl = (ResizeLayout) fragmentView.findViewById(R.id.frag_match_comment_send_rl);
        send_rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

            }
        });

        // Reacts to state codes from ResizeLayout. -3 switches the bar to send mode. -2 drops any
        // pending reply (etState 0, default hint) and restores the count or sofa view from
        // commentCount. -1 is ignored.
        send_rl.setOnkbdStateListener(new ResizeLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state){
                    case -3:
                        showBt(BT_SEND);
                        break;
                    case -2:
                        etState=0;
                        send_et.setHint("我要说两句");
                        checkBt(commentCount);
                        break;
                    case -1:
                        break;
                }
            }
        });



        bt_ll= (RelativeLayout) fragmentView.findViewById(R.id.frag_match_bt_rl);
        gocomment_ll= (LinearLayout) fragmentView.findViewById(R.id.frag_match_gocomment_ll);
        gocomment_tv= (TextView) fragmentView.findViewById(R.id.frag_match_gocomment_tv);
        gocomment_sofa_ll= (LinearLayout) fragmentView.findViewById(R.id.frag_match_gocomment_sofa_ll);
        send_tv= (TextView) fragmentView.findViewById(R.id.frag_match_comment_send_tv);
        send_et= (EditText) fragmentView.findViewById(R.id.frag_match_comment_send_et);

        // While logged out the EditText is not focusable, so a tap reaches the click listener
        // below, which redirects to login instead of opening the keyboard.
        setETFocusableIfLogin();
        send_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ImbaApp.getInstance().isLogin()){
                    Tools.hideInputMethod(context,fragmentView);
                    ((FragmentRedirecter)context).redirect(new LoginFragment());
                }
            }
        });

        // The keyboard's send action submits the trimmed text. Returning true consumes the action,
        // and other actions fall through to default handling.
        send_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEND){
                    Tools.hideInputMethod(context,fragmentView);
                    onSendClick(send_et.getText().toString().trim());
                    return true;
                }else{
                    return false;
                }
            }
        });

        // The bar starts in go-to-comment mode; showBt swaps this listener whenever the mode
        // changes.
        bt_ll.setOnClickListener(gocommentListener);


        // Only remindMatch and cancelReminddMatch use this adapter; it is built from a fresh
        // TourFragment and the argument tfItems.
        fragTourAdapter=new FragTourAdapter(TourFragment.newInstance(),tfItems);
        coordinatorLayout= (CoordinatorLayout) fragmentView.findViewById(R.id.frag_match_coordinatorLayout);

        headerLayout = (HeaderLayout)fragmentView.findViewById(R.id.frag_match_header_layout);
        headerLayout.setVisibility(View.VISIBLE);

        viewPager = (CoordinatorLayoutHelperViewPager) fragmentView.findViewById(R.id.frag_match_viewpager);
        // Child fragment manager, so the tab fragments belong to this fragment.
        // getItemFragment(TAB_...) is how every other method reaches the comment, live and video
        // tabs.
        pagerAdapter = new FragMatchFragAdapter(getChildFragmentManager(),match,match_id,matchDetail);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps this many pages alive on each side of the current one: 3 for GAME_ID
        // matches and 2 otherwise.
        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            viewPager.setOffscreenPageLimit(3);
        }else {
            viewPager.setOffscreenPageLimit(2);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    send_rl.setVisibility(View.VISIBLE);
                }else{
                    send_rl.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_match_psts);
        tabs.setTabBackground(R.drawable.sel_tab_back);
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight(0);
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        tabs.setTabWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_info_tab_width));
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);

        // States 2, 3 and 4 (in progress, paused, ended per the reminder comments) open on the
        // video/live tab and tell the strip which tab starts selected. Other states stay on the
        // comment tab.
        if (match.getMatch_state().equals("2")||match.getMatch_state().equals("3")||match.getMatch_state().equals("4")){
            viewPager.setCurrentItem(TAB_VIDEO_OR_LIVE);
            tabs.setFirstTabPosition(TAB_VIDEO_OR_LIVE);
        }
        // Portrait scroll range; landscape sets it to 0 and onConfigurationChanged restores this
        // value.
        headerLayout.setFixedScrollRange(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d));//初始参数

        // The header's layout params must declare a FragMatchHeaderBehavior, otherwise this cast
        // fails. The behavior is also what getOffset, setOffset and the rotation code move.
        fragMatchHeaderBehavior = (FragMatchHeaderBehavior)((CoordinatorLayout.LayoutParams)headerLayout.getLayoutParams()).getBehavior();
        fragMatchHeaderBehavior.setScrollRootViewPosition(CONTENTS_VIEW_POSITION);

        int b  = Tools.getScreenDensity_ByWindowManager(getActivity());
        RecyclerView rv_other = (RecyclerView)fragmentView.findViewById(R.id.match_rv_other);
        LinearLayout other1 = (LinearLayout) fragmentView.findViewById(R.id.other1_ll);
        LinearLayout other2 = (LinearLayout) fragmentView.findViewById(R.id.other2_ll);
        LinearLayout other3 = (LinearLayout) fragmentView.findViewById(R.id.other3_ll);
        TextView other1_tv = (TextView) fragmentView.findViewById(R.id.other1_tv);
        TextView other2_tv1 = (TextView) fragmentView.findViewById(R.id.other2_tv1);
        TextView other2_tv2 = (TextView) fragmentView.findViewById(R.id.other2_tv2);
        TextView other3_tv1 = (TextView) fragmentView.findViewById(R.id.other3_tv1);
        TextView other3_tv2 = (TextView) fragmentView.findViewById(R.id.other3_tv2);
        TextView other3_tv3 = (TextView) fragmentView.findViewById(R.id.other3_tv3);
        // For GAME_ID matches, pubg_others is split on commas into labels. An empty string gives
        // an empty list. One to three labels fill the matching fixed row; more than three go into
        // a 4-column grid; none hides every row.
        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            String pubgOthers = match.getPubg_field().getPubg_others();
            List<String> list = new ArrayList<>();
            if (!pubgOthers.equals("")){
                String other[] = pubgOthers.split(",");
                for (int i = 0;i<other.length;i++){
                    list.add(other[i]);
                }
            }
            if(list.size() == 1){
                other1.setVisibility(View.VISIBLE);
                other1_tv.setText(list.get(0));
            }else if(list.size() == 2){
                other2.setVisibility(View.VISIBLE);
                other2_tv1.setText(list.get(0));
                other2_tv2.setText(list.get(1));
                heigt = other2_tv2.getMeasuredHeight();
            }else if(list.size() == 3){
                other3.setVisibility(View.VISIBLE);
                other3_tv1.setText(list.get(0));
                other3_tv2.setText(list.get(1));
                other3_tv3.setText(list.get(2));
            }else if(list.size() > 3){
                rv_other.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
                rv_other.setLayoutManager(gridLayoutManager);
                MatchRvAadpter aadpter = new MatchRvAadpter(list,context);
                rv_other.setAdapter(aadpter);
            }else {
                rv_other.setVisibility(View.GONE);
                other1.setVisibility(View.GONE);
                other2.setVisibility(View.GONE);
                other3.setVisibility(View.GONE);
                // With no labels the extra height is negative: a density value b of 3 gives
                // (3-1)*-30 = -60 px, which shrinks the header.
                heigt = (b-1)*-30;
            }

            if(list.size() != 0){
                // One 30*b row per started group of 4 labels (matching the 4-column grid), minus
                // (b-2)*30. For example, b=3 and 5 labels give 3*30*2 - 30 = 150; a single label
                // gives 90 - 30 = 60. This overrides the value set in the two-label branch.
                heigt = b*30*((list.size()-1)/4+1)-(b-2)*30;
            }

        }else {
            rv_other.setVisibility(View.GONE);
        }

        // Full header height; see the worked example on the field. Only GAME_ID matches add heigt.
        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            top_bg_height =(int)(Tools.getScreenWidth(getActivity())*0.3954 + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp))+heigt;
        }else {
            top_bg_height =(int)(Tools.getScreenWidth(getActivity())*0.3954 + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp));
        }
        top_white_bg_rl =  fragmentView.findViewById(R.id.frag_match_top_white_bg_view);
        top_white_bg_rl_cj =  fragmentView.findViewById(R.id.frag_match_top_white_bg_view_cj);
        // The behavior's scroll root height is the same value used for both header containers and
        // the tournament images below, so collapsing covers the whole header.
        fragMatchHeaderBehavior.setmScrollRootViewHeight(top_bg_height);//此处写死
        // The behavior fades the white overlay of whichever header variant is visible;
        // onConfigurationChanged uses the same choice when it restores the alpha.
        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            fragMatchHeaderBehavior.setTop_white_bg_rl(top_white_bg_rl_cj);
        }else {
            fragMatchHeaderBehavior.setTop_white_bg_rl(top_white_bg_rl);
        }



        if(match == null){//有很多数据是空
            cj_tixing.setVisibility(View.INVISIBLE);
        }else{
            String state = match.getMatch_state();
            if(state.equals("2")){
                //进行中 回去掉提醒按钮
                cj_tixing.setVisibility(View.INVISIBLE);
            }else if(state.equals("3")){
                //暂停 没有提醒
                cj_tixing.setVisibility(View.INVISIBLE);
            }else if(state.equals("4")){
                //已结束 没有提醒
                cj_tixing.setVisibility(View.INVISIBLE);
            }else if(state.equals("5")){
                //取消 没有提醒
                cj_tixing.setVisibility(View.INVISIBLE);
            }else{
                // matchtime is in seconds, so "000" is appended to get milliseconds. Subtracting
                // now and 300000 ms (five minutes) leaves a positive value only if the match
                // starts more than five minutes from now. A start in 10 minutes gives 300000, so
                // the button shows; a start in 3 minutes hides it.
                long times = Long.valueOf(match.getMatchtime()+"000") - System.currentTimeMillis()-300000;
                if(times<0){
                    cj_tixing.setVisibility(View.INVISIBLE);
                }else{
                    cj_tixing.setVisibility(View.VISIBLE);
                    // The icon reflects whether MatchRemindDao already has a reminder stored under
                    // match_id.
                    if(MatchRemindDao.getInstance().getMatchDetailById(match_id) == null){
                        cj_tixing_iv.setImageResource(R.drawable.frg_match_noclick);
                    }else{
                        cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
                    }
                }
            }
        }

        // Toggles the reminder. type "1" goes through PublicNetworkInterface with the user's uid.
        // type "2" stores or deletes a local reminder, starts NotifyService and broadcasts
        // MATCH_REMIND_NOTIFY. The icon flips even when matchDetail is null or type is neither
        // value.
        cj_tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MatchRemindDao.getInstance().getMatchDetailById(match_id) == null){
                    if(matchDetail != null){
                        if(type.equals("1")){
                            remindMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                        }else if(type.equals("2")){
                            // A local reminder is stored and the service started only if the start
                            // is still more than five minutes away. The broadcast below is sent
                            // either way.
                            if (Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis()-300000>0){
                                MatchRemindDao.getInstance().addMatchRemind(matchDetail);
                                Intent intent = new Intent(context, NotifyService.class);
                                context.startService(intent);
                            }

                            Intent intent=new Intent();
                            intent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                            context.sendBroadcast(intent);
                        }
                    }

                    cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
                }else{
                    if(matchDetail != null){
                        if(type.equals("1")) {
                            cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                        }else if(type.equals("2")){
                            // The local reminder is deleted by matchDetail.getId(), while the
                            // lookups above use match_id. After the broadcast, the activity is
                            // told to refresh its reminder list.
                            MatchRemindDao.getInstance().deleteMatchRemindById(matchDetail.getId());
                            Intent intent = new Intent(context, NotifyService.class);
                            context.startService(intent);

                            Intent intent2=new Intent();
                            intent2.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                            context.sendBroadcast(intent2);
                            ((ActivityInterface)context).matchRemindNotifyDataSetChanged();
                        }
                    }
                    cj_tixing_iv.setImageResource(R.drawable.frg_match_noclick);
                }
            }
        });

        RelativeLayout frag_match_top_bg_rl_cj = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_top_bg_rl_cj);
        // Both header containers take top_bg_height so they match the behavior's scroll root
        // height.
        frag_match_top_bg_rl_cj.getLayoutParams().height = top_bg_height;

        RoundImageViewByXfermode tour_img_iv_cj= (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_match_tour_img_iv_cj);
        tour_img_iv_cj.getLayoutParams().height = top_bg_height;
        // The tournament image width is the height times 2.529: a height of 571 gives (int)1444.06
        // = 1444.
        tour_img_iv_cj.getLayoutParams().width = (int) (top_bg_height*2.529);
        tour_img_iv_cj.setImageUrlFragment(match.getApp_tournament_image(),this);

        TextView people_tab = (TextView) fragmentView.findViewById(R.id.frag_match_team_people_tab);
        TextView lb_tab = (TextView) fragmentView.findViewById(R.id.frag_match_team_lb_tab);

        TextView people_tv = (TextView) fragmentView.findViewById(R.id.frag_match_team_people_tv);
        ImageView people_iv = (ImageView) fragmentView.findViewById(R.id.frag_match_team_people_iv);
        TextView match_team_lb = (TextView) fragmentView.findViewById(R.id.frag_match_team_lb_tv);
        ImageView lb_iv = (ImageView) fragmentView.findViewById(R.id.frag_match_team_lb_iv);
        TextView weather_tv = (TextView) fragmentView.findViewById(R.id.frag_match_team_weather_tv);
        ImageView map_iv= (ImageView) fragmentView.findViewById(R.id.frag_match_team_map_iv);

        TextView line = (TextView) fragmentView.findViewById(R.id.line);

        TextView data = (TextView) fragmentView.findViewById(R.id.frag_match_date_cj_tv);
        TextView time = (TextView) fragmentView.findViewById(R.id.frag_match_time_cj_tv);


        // Format the match time as month-day and hour:minute, in the device's default time zone.
        SimpleDateFormat sdff =new SimpleDateFormat("MM-dd");
        SimpleDateFormat sdtime = new SimpleDateFormat("HH:mm");


        // For GAME_ID matches the two tab labels show the match model and view model, and the
        // icons are chosen by exact string match. A value matching no literal leaves that
        // ImageView's image unchanged.
        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            people_tab.setText(match.getPubg_field().getPubg_match_model());
            lb_tab.setText(match.getPubg_field().getPubg_view_model());

            line.setText("-");
            people_tv.setText(match.getPubg_field().getPubg_match_model());
            String Mpeople = match.getPubg_field().getPubg_match_model();

            // matchtime is seconds as text; appending "000" turns it into milliseconds, so "12"
            // becomes 12000 ms.
            data.setText(sdff.format(new Date(Long.valueOf(match.getMatchtime() + "000"))));
            time.setText(sdtime.format(new Date(Long.valueOf(match.getMatchtime() + "000"))));

            if(Mpeople.equals("四排")){
                people_iv.setImageResource(R.drawable.four_icon_big);
            }else if(Mpeople.equals("双排")){
                people_iv.setImageResource(R.drawable.two_icon_big);
            }else if(Mpeople.equals("单排")){
                people_iv.setImageResource(R.drawable.only_icon_big);
            }
            match_team_lb.setText(match.getPubg_field().getPubg_view_model());
            String Pubg_view = match.getPubg_field().getPubg_view_model();
            if(Pubg_view.equals("FPP")){
                lb_iv.setImageResource(R.drawable.fpp);
            }else if(Pubg_view.equals("TPP")){
                lb_iv.setImageResource(R.drawable.tpp);
            }

            weather_tv.setText(match.getPubg_field().getPubg_weather());
            if(match.getPubg_field().getPubg_map().equals("沙漠")){
                map_iv.setImageResource(R.drawable.map2);
            }else if(match.getPubg_field().getPubg_map().equals("海岛")){
                map_iv.setImageResource(R.drawable.map1);
            }else if(match.getPubg_field().getPubg_map().equals("雨林")){
                map_iv.setImageResource(R.drawable.raining);
            }

        }else {
            // Other matches label the two tabs with the team names, separated by "VS".
            people_tab.setText(match.getTeam_name_A());
            lb_tab.setText(match.getTeam_name_B());
            line.setText("VS");
        }



        RelativeLayout frag_match_top_bg_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_top_bg_rl);
        frag_match_top_bg_rl.getLayoutParams().height = top_bg_height;


        RoundImageViewByXfermode tour_img_iv= (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_match_tour_img_iv);
        tour_img_iv.getLayoutParams().height = top_bg_height;
        tour_img_iv.getLayoutParams().width = (int) (top_bg_height*2.529);
        tour_img_iv.setImageUrlFragment(match.getApp_tournament_image(),this);

        RoundImageViewByXfermode team_logo_a_iv= (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_match_team_logo_a_iv);
        TextView team_name_a_tv = (TextView) fragmentView.findViewById(R.id.frag_match_team_name_a_tv);

        RoundImageViewByXfermode team_logo_b_iv= (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_match_team_logo_b_iv);
        TextView team_name_b_tv = (TextView) fragmentView.findViewById(R.id.frag_match_team_name_b_tv);

        TextView score_tv = (TextView) fragmentView.findViewById(R.id.frag_match_score_tv);
        TextView time_tv = (TextView) fragmentView.findViewById(R.id.frag_match_time_tv);

        TextView bo_tv = (TextView) fragmentView.findViewById(R.id.frag_match_bo_tv);
        LinearLayout team_score_a_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_match_team_score_a_ll);
        LinearLayout team_score_b_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_match_team_score_b_ll);
        RelativeLayout bo_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_bo_rl);

        team_logo_a_iv.setMatchFragmentImg(match.getTeam_logo_A(),this);
        team_name_a_tv.setText(match.getTeam_name_A());

        team_logo_b_iv.setMatchFragmentImg(match.getTeam_logo_B(),this);
        team_name_b_tv.setText(match.getTeam_name_B());

        String state = match.getMatch_state();
        // The real score is shown only for state "4" (ended); every other state shows "vs".
        if(state.equals("4")){
            score_tv.setText(match.getScore());
        }else{
            score_tv.setText("vs");
        }
        SimpleDateFormat sdf =new SimpleDateFormat("MM-dd HH:mm");
        time_tv.setText(sdf.format(new Date(Long.valueOf(match.getMatchtime() + "000"))));//获取到的时间为秒，转换成毫秒

        bo_tv.setText("BO" + match.getBo());
        if(!Tools.stringIsEmpty(match.getBo())){
            // One dot per game needed to win the series: BO1 gives 1, BO3 gives 2, BO5 gives 3.
            int pointNum = (Integer.valueOf(match.getBo())/2)+1;//获取圆点数量
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(28, 28);
            lp.setMargins(6, 0, 6, 0);
            String aScore = "",bScore ="";
            // A score such as "2-1" splits into 2 for team A and 1 for team B. A score without "-"
            // or shorter than two characters leaves both at 0, so every dot stays disabled.
            if((match.getScore().length() > 1) && match.getScore().contains("-")){
                String[] scoreSplit = match.getScore().split("-");
                aScore = scoreSplit[0];
                bScore = scoreSplit[1];
            }
            int iaScore = 0,ibScore = 0;
            if(!Tools.stringIsEmpty(aScore) && !Tools.stringIsEmpty(bScore)){
                iaScore = Integer.valueOf(aScore);
                ibScore = Integer.valueOf(bScore);
            }
            // The rows are cleared first because initContentView runs again after initData;
            // without this the dots would double.
            team_score_a_ll.removeAllViews();
            team_score_b_ll.removeAllViews();

            // Dots are enabled for the first score-many indices. Team A adds each dot at index 0,
            // so its row is reversed and its lit dots sit at the inner end. For BO5 at 2-1, A
            // shows off, on, on and B shows on, off, off.
            for (int i = 0; i < pointNum; i++) {
                ImageView pointImageView1 = new ImageView(context);
                pointImageView1.setLayoutParams(lp);
                pointImageView1.setBackgroundResource(R.drawable.sel_frag_match_point_style);
                pointImageView1.setEnabled(false);


                ImageView pointImageView2 = new ImageView(context);
                pointImageView2.setLayoutParams(lp);
                pointImageView2.setBackgroundResource(R.drawable.sel_frag_match_point_style);
                pointImageView2.setEnabled(false);

                if(iaScore != 0 && i < iaScore){
                    pointImageView1.setEnabled(true);
                }
                if(ibScore != 0 && i < ibScore){
                    pointImageView2.setEnabled(true);
                }
                team_score_a_ll.addView(pointImageView1,0);
                team_score_b_ll.addView(pointImageView2);
            }
        }else {
            // Without a BO value the whole dot and BO area is hidden, but its space is kept.
            bo_rl.setVisibility(View.INVISIBLE);
        }



    }

    /**
     * Re-syncs the reminder icon with MatchRemindDao, for callers that change reminders outside
     * this fragment's own button.
     */
    public void ClickTx(){
        if(MatchRemindDao.getInstance().getMatchDetailById(match_id) == null){
            cj_tixing_iv.setImageResource(R.drawable.frg_match_noclick);
        }else{
            cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
        }
    }

    /**
     * Shows the sofa bar for "0" and the count bar otherwise. Unlike checkMatchBt, it does not
     * store the count in commentCount or refresh the tabs.
     */
    public void checkBt(String commentCount) {
        if(commentCount.equals("0")){
            showBt(BT_GOCOMM_SOFA);
        }else{
            gocomment_tv.setText(commentCount);
            showBt(BT_GOCOMM);
        }
    }
    /**
     * 根据状态动态调整底部bar显示
     */
    private void showBt(int key) {
        // Each mode also swaps bt_ll's click listener. In BT_SEND the whole bar submits the typed
        // text; in the other two modes it runs gocommentListener.
        switch (key){
            case BT_GOCOMM:
                gocomment_ll.setVisibility(View.VISIBLE);
                gocomment_sofa_ll.setVisibility(View.INVISIBLE);
                send_tv.setVisibility(View.INVISIBLE);
                bt_ll.setOnClickListener(gocommentListener);
                break;
            case BT_GOCOMM_SOFA:
                gocomment_ll.setVisibility(View.INVISIBLE);
                gocomment_sofa_ll.setVisibility(View.VISIBLE);
                send_tv.setVisibility(View.INVISIBLE);
                bt_ll.setOnClickListener(gocommentListener);
                break;
            case BT_SEND:
                gocomment_ll.setVisibility(View.INVISIBLE);
                gocomment_sofa_ll.setVisibility(View.INVISIBLE);
                send_tv.setVisibility(View.VISIBLE);
                bt_ll.setOnClickListener(sendListener);
                break;
        }
    }
    /**
     * With zero comments a tap shows the sofa toast; otherwise it re-applies the count bar through
     * checkBt.
     */
    private View.OnClickListener gocommentListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (commentCount.equals("0")){
                showSofaToast();
            }else {
                checkBt(commentCount);
            }
        }
    };
    private View.OnClickListener sendListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSendClick(send_et.getText().toString().trim());
        }
    };
    /**
     * Hides the keyboard first. Logged-out users go to login. Callers pass text already trimmed,
     * so whitespace-only input gets the empty-content toast instead of being submitted.
     */
    private void onSendClick(String content){
        Tools.hideInputMethod(context,fragmentView);
        if (!ImbaApp.getInstance().isLogin()){
            ((FragmentRedirecter)context).redirect(new LoginFragment());
        }else {
            if (Tools.stringIsEmpty(content)) {
                Tools.showShortToast(context, "请输入评论内容");
            } else {
                sendCommentGetLocation(content);
            }
        }
    }

    /**
     * Sends the comment through CyanSdk to the topic held by the comment tab. etState picks the
     * parent: 0 posts to the article and 1 replies to the stored replyId. The local replyId hides
     * the field of the same name. On success the input is cleared and the comment tab and tab
     * strip are refreshed.
     */
    public void sendCommentGetLocation(final String content){
        long replyId=0;
        switch (etState){
            case 0:
                replyId=0;
                break;
            case 1:
                replyId=this.replyId;
                break;
        }
        try {
            CyanSdk.getInstance(context).submitComment(getTopicId(), content, replyId, null, 42, 0.00f, "metadata", new CyanRequestListener<SubmitResp>() {
                @Override
                public void onRequestSucceeded(SubmitResp data) {
                    Tools.showShortToast(context,"评论发送成功");
                    send_et.setText("");
                    refreshComments();
                    tabs.notifyDataSetChanged();
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // A topic id of 0 means the comment tab has not supplied a topic, which gets
                    // its own message; other failures show the SDK code and message.
                    if (getTopicId()==0){
                        Tools.showShortToast(context,"未获取评论列表，评论发送失败，请刷新评论列表");
                    }else {
                        Tools.showShortToast(context, "code:" + e.error_code + " msg:" + e.error_msg);
                    }
                    e.printStackTrace();
                }
            });
        }catch (CyanException e) {
            Toast.makeText(context, e.error_msg, Toast.LENGTH_SHORT).show();
        }
    }
    private long getTopicId(){
        // Returns 0 when the comment tab fragment does not exist yet, which sendCommentGetLocation
        // reports as a missing comment list.
        return pagerAdapter.getItemFragment(TAB_COMMENT)!=null?
                ((MatchCommentFragment) pagerAdapter.getItemFragment(TAB_COMMENT)).getTopicId():0;
    }
    /**
     * 登陆后设置EditText为可写状态
     */
    public void setETFocusableIfLogin() {
        // Public so it can be re-run after login. setFocusable(false) also clears focus in touch
        // mode on Android, so only the logged-in branch sets touch-mode focus back on.
        if (send_et!=null){
            if (ImbaApp.getInstance().isLogin()){
                send_et.setFocusable(true);
                send_et.setFocusableInTouchMode(true);
            }else{
                send_et.setFocusable(false);
            }
        }
    }

    public void refreshComments() {
        // Forwards to the comment tab only if it exists; otherwise the call does nothing.
        if (pagerAdapter.getItemFragment(TAB_COMMENT)!=null){
            ((MatchCommentFragment) pagerAdapter.getItemFragment(TAB_COMMENT)).refreshComments();
        }
    }

    /**
     * 底部弹出“暂无评论”
     */
    private void showSofaToast() {
        // The toast is built once and reused, and later calls only reset its text. Its Y offset is
        // the comment bar height plus 30 px from the bottom, so it appears above the bar.
        if (mSofaToast==null){
            View view=View.inflate(context, R.layout.frag_article_sofa_pw,null);
            mSofaToast= new MyToast(context).
                    makeTextAnim(context, "暂无评论，请抢占沙发呦~", Toast.LENGTH_SHORT, R.style.toast_pw_anim, view, Gravity.BOTTOM, 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.inc_comment_send_height) + 30);
        }else{
            mSofaToast.setText("暂无评论，请抢占沙发呦~");
        }
        mSofaToast.show();
    }

    /**
     * Stays "0" until checkMatchBt stores a new value. gocommentListener and the -2 keyboard state
     * read it to decide between the sofa and count bars.
     */
    private String commentCount="0";//用来判断评论数

    /**
     * Stores the count for the listeners, updates the bar, and refreshes the tab strip so any
     * count it displays is redrawn.
     */
    public void checkMatchBt(String commentCount){
        this.commentCount=commentCount;
        if (commentCount.equals("0")){
            showBt(BT_GOCOMM_SOFA);
        }else {
            gocomment_tv.setText(commentCount);
            showBt(BT_GOCOMM);
        }
        tabs.notifyDataSetChanged();
    }

    /**
     * 评论回复
     */
    public void reply(Comment comment){
        // Switches the next send into reply mode for this comment. The hint shows the commenter's
        // nickname. toggleSoftInput flips the keyboard's visibility, which opens it when it is
        // hidden.
        etState=1;
        replyId=comment.comment_id;
        send_et.setHint("回复:@"+comment.passport.nickname);
        send_et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initData(boolean isRefresh) {
        String url=ImbaConfig.serverAdd+"matchIndex?id="+match_id;
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Type matchType = new TypeToken<Match>() {}.getType();
                JsonObject data = new JsonParser().parse(response).getAsJsonObject();
                match = GsonManager.getGson().fromJson(data, matchType);
                ClickGame();
                initContentView();
            }
        }, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);
    }
    /**
     * Shows the "_cj" header container for GAME_ID matches and the plain one otherwise. Exactly
     * one of the two is visible after each call.
     */
    private void ClickGame(){

        if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
            rl_cj.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }else{
            rl_cj.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1 means no offset has been saved. Landscape stores the header offset here, and portrait
     * restores it only when the value differs from 1.
     */
    private int preOffset =1;

    public int getOffset(){
        // Returns 1, the same unset value as preOffset, when the behavior has not been created
        // yet; setOffset likewise does nothing then.
        return fragMatchHeaderBehavior != null ?fragMatchHeaderBehavior.getTopAndBottomOffset():1;
    }

    public void setOffset(int offset){
        if(fragMatchHeaderBehavior != null){
            fragMatchHeaderBehavior.setTopAndBottomOffset(offset);
        }
    }
    public void onBack(){
        // Forwards back handling to the current tab if it is the video, collection or live
        // fragment; any other tab gets no call.
        if(pagerAdapter.getCurrentFragment() instanceof MatchVideoFragment){
            ((MatchVideoFragment)pagerAdapter.getCurrentFragment()).onBack();
        }else if(pagerAdapter.getCurrentFragment() instanceof MatchCollFragment){
            ((MatchCollFragment)pagerAdapter.getCurrentFragment()).onBack();
        }else if(pagerAdapter.getCurrentFragment() instanceof MatchLiveFragment){
            ((MatchLiveFragment)pagerAdapter.getCurrentFragment()).onBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Tools.printLog("MatchFragment   onConfigurationChanged");
        // Portrait restores the top bar, scrolling, the scroll range, the tabs and paging, plus
        // the offset saved in landscape. The overlay alpha is 1 - |offset|/(top_bg_height*1.5): an
        // offset of -300 with a height of 571 gives 1 - 300/856.5 ≈ 0.65.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            frag_match_top_bar.setVisibility(View.VISIBLE);
            scrollLinearLayoutManager.setScrollEnabled(true);
            headerLayout.setFixedScrollRange(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d));
            line.setVisibility(View.VISIBLE);

            if(preOffset != 1){
                fragMatchHeaderBehavior.setTopAndBottomOffset(preOffset);
                if (match.getGame_id()!=null&&match.getGame_id().equals(GAME_ID)){
                    top_white_bg_rl_cj.setAlpha(1.0f - Float.valueOf(Math.abs(preOffset)) /Float.valueOf(top_bg_height*1.5f));
                }else {
                    top_white_bg_rl.setAlpha(1.0f - Float.valueOf(Math.abs(preOffset)) /Float.valueOf(top_bg_height*1.5f));
                }

            }

            tabs.setVisibility(View.VISIBLE);
            viewPager.setScanScroll(true);
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape requests landscape for the activity and stores the current header offset
            // before replacing it. It then pushes the header up by screenWidth*0.3954 +
            // top_bar_height_d + heigt, hides the bar, line and tabs, and stops paging.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scrollLinearLayoutManager.setScrollEnabled(false);
            headerLayout.setFixedScrollRange(0);
            preOffset = fragMatchHeaderBehavior.getTopAndBottomOffset();
            line.setVisibility(View.GONE);
            frag_match_top_bar.setVisibility(View.GONE);
            fragMatchHeaderBehavior.setTopAndBottomOffset(-(int)(Tools.getScreenWidth(getActivity())*0.3954
                    + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d)+heigt));

            tabs.setVisibility(View.GONE);
            viewPager.setScanScroll(false);

        }
    }


    /**
     * Both reminder calls delegate to PublicNetworkInterface with a fresh TourFragment and this
     * fragment's fragTourAdapter; the reminder click uses them when type is "1".
     */
    public void remindMatch(String uid, MatchDetail matchDetail){
        PublicNetworkInterface.getInstance().remindMatch(uid,matchDetail,TourFragment.newInstance(),context,fragTourAdapter);
    }
    public void cancelReminddMatch(String uid,MatchDetail matchDetail){
        PublicNetworkInterface.getInstance().cancelReminddMatch(uid,matchDetail,TourFragment.newInstance(),context,fragTourAdapter);
    }

    /**
     * Declares the comment-count and header-offset operations. This class has checkMatchBt,
     * getOffset and setOffset with matching parameter types, but it does not implement the
     * interface itself.
     */
    public interface MatchFragmentCallback {
        void checkMatchBt(String commentCount);
        int getMFOffset();
        void setMFOffset(int offsets);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
