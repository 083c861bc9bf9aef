/*
 * Shows one match's detail screen as a single pull-to-refresh list. The list header is built from
 * match info fetched from the server, and below it sits a paged comment thread loaded through the
 * Cyan SDK, plus a reminder toggle and a slide-up bar for writing comments. onCreate reads the
 * arguments and precomputes pixel sizes. onCreateView may shrink a full-width floating video
 * window, then calls headerInitData, whose response runs initview, initData and initHeaderView in
 * that order. initview reads newMatchdetail and sets sid and title, which initData needs to load
 * the topic; topicId and curPageNo are then shared by initData, loadMoreData and
 * sendCommentGetLocation, and each header or footer view is removed before it is rebuilt.
 */
package com.torrevik.project.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.CommentAdapter;
import com.torrevik.project.adapter.FragTourAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.NewMatchdetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.domain.VideoListBean;
import com.torrevik.project.inter.ActivityInterface;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.mygson.MGson;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.service.NotifyService;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.yhao.floatwindow.FloatWindow;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose state lives in fields filled by network callbacks; the list view, adapters and
 * header views are rebuilt as new data arrives rather than updated in place.
 */
public class MatchNewFragment extends BaseFragment {

    private LinearLayout nothingness_ll;
    private PullToRefreshListView listView;
    /**
     * Guards the scroll-triggered path into loadMoreData: set true before the call and cleared in
     * both its success and failure callbacks, so scrolling cannot start a second page request
     * while one is pending.
     */
    private boolean loadingMore = false;
    private CommentAdapter adapter;//评论适配器
    /**
     * Rows shown by CommentAdapter, built from the SDK comments by ListComment.addData2Comments;
     * the adapter holds this same list, so it must be cleared and refilled, never replaced.
     */
    private ArrayList<ListComment> comments;//评论数据
    /**
     * Raw SDK comments received so far; its size, not the row count in comments, is what the
     * paging checks compare with loadMoreNum * curPageNo.
     */
    private ArrayList<Comment> cyComments;
    /**
     * Stays 0 until loadTopic succeeds; the submit failure callback uses 0 to tell the user the
     * comment list was never loaded.
     */
    private long topicId;
    /**
     * Kept as a string because it is only ever shown, wrapped in parentheses, in the comment
     * header; it starts at "0" until getCommentCount answers.
     */
    private String commentCount = "0";//评论数量
    /**
     * Set to 1 by reply() and back to 0 after a successful submit; nothing in this class branches
     * on it.
     */
    private int etState = 0;// 回复哪个评论
    /**
     * Comment id that a new comment answers, 0 for a top-level comment; reset to 0 only on a
     * successful submit, so a failed reply keeps its target.
     */
    private long replyId = 0;

    private RelativeLayout rl_write_view;
    private InputMethodManager inputMethodManager;
    private Button write_bt;
    private EditText comment_content;
    private MatchDetail matchDetail;
    private String match_id;
    private String type;//区分赛事or比赛
    private String match_title;
    private Match match;
    /**
     * One-based page of the comment thread last requested: set to 1 by initData, raised before
     * each loadMoreData request and lowered again if that request fails.
     */
    private int curPageNo;//当前第几页
    private String isF;
    private TextView line;
    private TextView people_tab;
    private TextView lb_tab;

    private ArrayList<TFItem> tfItems;
    /**
     * Copied from newMatchdetail in initview; initData loads comments only when it contains a "|"
     * separating the two parts passed to loadTopic.
     */
    private String sid;
    private String title;
    /**
     * Replaced on every tap of the header's comment button; each instance fires once and then
     * cancels itself.
     */
    private Timer timer;
    private FragTourAdapter fragTourAdapter;
    private ViewGroup headerTopView;
    private ArrayList<VideoListBean> videoList;
    /**
     * Full screen width in pixels; also the width a floating video window must have for
     * onCreateView to treat it as full size.
     */
    private int videoWidth;
    /**
     * Height for a 16:9 frame at videoWidth, e.g. 1080 px wide gives (int) 607.5 = 607.
     */
    private int videoHeight;
    /**
     * Parsed from the getMatchInfo response; null until that response arrives, and most
     * header-building code runs only after it is set.
     */
    private NewMatchdetail newMatchdetail;

    /**
     * Height applied to both header top layouts, 0.3954 of the screen width, e.g. 1080 gives (int)
     * 427.03 = 427.
     */
    private int top_bg_height;
    private RelativeLayout cj_tixing;
    private ImageView cj_tixing_iv;
    /**
     * Image height for the news item in the header, derived in onCreate from the width left after
     * side and gap margins.
     */
    private int m3_height;
    /**
     * Held so initfoot and the pull-down refresh can remove the current footer before another is
     * added.
     */
    private ViewGroup footview;
    /**
     * Held so initHeaderCommentView can remove the previous comment header before inflating a
     * fresh one with the new count.
     */
    private ViewGroup CommentView;
    private float elevation;

    /**
     * Packs every argument into the Bundle that onCreate reads back; note that type is stored
     * under the key "matchtype", not "type".
     */
    public static final MatchNewFragment newInstance(String match_id,String match_title,MatchDetail matchDetail,ArrayList<TFItem> tfItems, Match match,String type,String isF){
        MatchNewFragment mf = new MatchNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id",match_id);
        bundle.putString("matchtype", type);
        bundle.putString("match_title", match_title);
        bundle.putParcelable("matchDetail", matchDetail);
        bundle.putParcelableArrayList("tfItems",tfItems);
        bundle.putParcelable("match",match);
        bundle.putString("isF", isF);
        mf.setArguments(bundle);
        return mf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page size is 20 for both the first page and later pages, so a page is judged full
        // exactly when cyComments holds 20 * curPageNo items.
        loadMoreNum = 20;
        initNum = 20;
        startNum = 0;
        comments = new ArrayList<>();
        cyComments = new ArrayList<>();
        videoList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        tfItems = new ArrayList<>();
        // The empty list built on the line above is replaced by the list from the arguments, which
        // is also what FragTourAdapter later receives.
        tfItems = getArguments().getParcelableArrayList("tfItems");
        matchDetail = (MatchDetail) getArguments().getParcelable("matchDetail");
        match_id = getArguments().getString("match_id");
        type = getArguments().getString("matchtype");
        match_title = getArguments().getString("match_title");
        match = (Match)getArguments().getParcelable("match");
        isF=getArguments().getString("isF");
        // Casts context to Activity, so the fragment must be attached to an Activity before
        // onCreate runs.
        videoWidth = Tools.getScreenWidth((Activity) context);
        videoHeight = (int) (videoWidth * 0.5625);
        // Sized from getActivity() rather than context, but both give the same screen width.
        top_bg_height = (int) (Tools.getScreenWidth(getActivity()) * 0.3954);
        Resources res= ImbaApp.getInstance().getResources();
        // Image height is 0.24075 of the width left after two 10 dp side margins and one gap; for
        // example, with 1080 px, margins of 30 px and a gap of 30 px, (1080 - 90) * 0.24075 =
        // 238.3, giving 238.
        m3_height = (int)((videoWidth - (res.getDimensionPixelSize(R.dimen.dp_10)*2+res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp)))*0.24075);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_match_new);
        // The floating video window is touched only when both app-level flags are on and a window
        // registered under "video" exists and is marked as floating.
        if(ImbaApp.getInstance().isUserOpenFloatWindows()&&ImbaApp.getInstance().isNewBuildePhone()) {
            if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                final View view = FloatWindow.get("video").getView();
                if (view.getLayoutParams() != null) {
                    int fw = view.getLayoutParams().width;
                    int fh = view.getLayoutParams().height;
                    // 悬浮窗为全宽视频大小时，缩小并移动到右下角
                    if (fw == videoWidth && fh == videoHeight) {
                        // The visible display frame's top is the area above the app's content; it
                        // is subtracted from the target Y so the small window lands above the
                        // bottom bar rather than under the system bar.
                        Rect rectangle = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        Log.e("matchTOP", "" + rectangle.top);
                        String property = Tools.getProperty();
                        // The bottom bar height is the tab height unless the property string,
                        // minus its first character, parses to 9 or more and the screen ratio
                        // exceeds 1.8; then the smaller dp_8 gap is used.
                        int bottombar = 0;
                        if (Tools.stringIsEmpty(property)) {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                        } else if (Integer.parseInt(property.substring(1, property.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8) {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                        } else {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                        }
                        int screenDensity = Tools.getScreenDensity_ByWindowManager((Activity) context);
                        // Target X puts the small window's right edge two density units in from
                        // the screen edge: screenWidth - density*2 - windowswight.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), Tools.getScreenWidth(context.getApplicationContext()) - screenDensity * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                        // Target Y stacks the small window above the bottom bar: screenHeight -
                        // windowsheight - frame top - bottombar.
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight)- rectangle.top-bottombar);
                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                        // The animator has no target object, so the four named int values are not
                        // set on any view by the animator; the update listener reads them each
                        // frame and applies them itself.
                        mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int x = (int) animation.getAnimatedValue("translationX");
                                int y = (int) animation.getAnimatedValue("translationY");
                                int w = (int) animation.getAnimatedValue("w");
                                int h = (int) animation.getAnimatedValue("h");
                                // Each frame resizes the floating view through its layout params,
                                // so requestLayout is needed for the new size to show, and then
                                // moves the window to the interpolated position.
                                view.getLayoutParams().height = h;
                                view.getLayoutParams().width = w;
                                view.requestLayout();
                                FloatWindow.get("video").updateXY(x, y);
                            }
                        });
                        // Runs for 300 ms; the field keeps the animator reachable after
                        // onCreateView returns.
                        mAnimator.setDuration(300);
                        mAnimator.start();
                    }
                }
            }
        }
        // initList only finds the list, the reminder views and the back button; the listeners and
        // adapter are attached later in initview, after headerInitData's response arrives.
        initList();
        // Passing false leads to the first network load of the match info; everything else on
        // screen waits for its response.
        headerInitData(false);

        return fragmentView;
    }
    private ValueAnimator mAnimator;
    /**
     * Looks up the views that initview needs before match data exists and wires the top-bar back
     * button to popBack.
     */
    private void initList() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_mactch_new_lv);
        cj_tixing = (RelativeLayout)fragmentView.findViewById(R.id.frag_tixing_rl_cj);
        cj_tixing_iv = (ImageView)fragmentView.findViewById(R.id.frag_tixing_iv_cj);
        RelativeLayout back_rl_cj = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_cj);
        back_rl_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
    }

    /**
     * Called from each match info response: decides whether the reminder button shows, attaches
     * every list listener, creates a new CommentAdapter and copies sid and title for the comment
     * load.
     */
    private void initview() {
        if(newMatchdetail == null){
            cj_tixing.setVisibility(View.INVISIBLE);
        }else {
            String state = newMatchdetail.getMatch_state();
            // States "2" through "5" and a missing match detail all hide the reminder; any other
            // state shows it only when the match starts more than five minutes from now.
            if(state.equals("2")){
                cj_tixing.setVisibility(View.INVISIBLE);
            }else if (state.equals("3")) {
                cj_tixing.setVisibility(View.INVISIBLE);
            }else if (state.equals("4")) {
                cj_tixing.setVisibility(View.INVISIBLE);
            }
            else if (state.equals("5")) {
                cj_tixing.setVisibility(View.INVISIBLE);
            }else {
                // Matchtime is in seconds, so appending "000" turns it into milliseconds; for
                // example "1700000000" becomes 1700000000000, and the button hides when fewer than
                // 300000 ms (five minutes) remain.
                if(Long.valueOf(newMatchdetail.getMatchtime() + "000") - System.currentTimeMillis() - 5*60*1000 < 0){
                    cj_tixing.setVisibility(View.INVISIBLE);
                }else {
                    cj_tixing.setVisibility(View.VISIBLE);
                    // The icon reflects whether a local reminder record exists for match_id, not
                    // whether the server side holds one.
                    if (MatchRemindDao.getInstance().getMatchDetailById(match_id)==null) {
                        cj_tixing_iv.setImageResource(R.drawable.frg_match_noclick);
                    }else {
                        cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
                    }
                }
            }
        }
        // The click decides the direction from the local record for match_id but acts on
        // matchDetail from the arguments, not on newMatchdetail from the server; with matchDetail
        // null, only the icon changes.
        cj_tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MatchRemindDao.getInstance().getMatchDetailById(match_id) == null){
                    if (matchDetail != null) {
                        // Type "1" registers the reminder through the network helper, type "2"
                        // stores it locally; any other type does nothing except in the cancel
                        // branch's icon reset.
                        if (type.equals("1")) {
                            remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                            cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
                        } else if (type.equals("2")) {
                            // A local reminder is stored and NotifyService started only when the
                            // match is more than five minutes away; the broadcast below is sent
                            // either way.
                            if(Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis() - 5*60*1000 > 0){
                                MatchRemindDao.getInstance().addMatchRemind(matchDetail);
                                cj_tixing_iv.setImageResource(R.drawable.frg_match_click);
                                Intent intent = new Intent(context,NotifyService.class);
                                context.startService(intent);
                            }
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                            context.sendBroadcast(broadcastIntent);
                        }
                    }
                }else {

                    if (matchDetail != null) {
                        if (type.equals("1")) {
                            cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                        } else if (type.equals("2")) {
                            // Deletes by matchDetail.getId(), while the lookup that chose this
                            // branch used match_id, so the two ids must match for the record to go
                            // away.
                            MatchRemindDao.getInstance().deleteMatchRemindById(matchDetail.getId());

                            //关闭通知，发送广播带去取消通知
                            Intent intent = new Intent(context,NotifyService.class);
                            context.startService(intent);

                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                            context.sendBroadcast(broadcastIntent);
                            ((ActivityInterface) context).matchRemindNotifyDataSetChanged();
                        }
                    }
                    // The icon is reset to the unset state in every cancel path, including when
                    // matchDetail is null and nothing was cancelled.
                    cj_tixing_iv.setImageResource(R.drawable.frg_match_noclick);
                }
            }
        });
        // Comments can only load once sid is set here, which is why headerInitData calls initview
        // before initData.
        if (newMatchdetail != null) {
            sid =  newMatchdetail.getSid();
            title = newMatchdetail.getMatch_title();
        }


        // Both directions reload the first page through initData; pulling down also removes the
        // current footer, and a new one is added once the page arrives.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MatchNewFragment.this.initData(true);
                listView.getRefreshableView().removeFooterView(footview);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MatchNewFragment.this.initData(false);

            }
        });

        // The list's own load-more trigger calls loadMoreData directly, without checking or
        // setting loadingMore.
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Re-registered on each initview call; the new listener replaces the previous one, so
        // mLastItemVisible restarts as false.
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {// 滑动监听
            private boolean mLastItemVisible = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {// 滚动事件的三种状态变化（开始，正在滚动，停止),只有在改变时被调用

                // Loads the next page only when scrolling stops with the end in view, so a fling
                // past the end triggers at most one request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mLastItemVisible) {
                    if (!loadingMore) {
                        loadingMore = true;
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {// firstVisibleItem为第一个可见条目的索引，visibleItemCount为可见条目数
                // totalItemCount为条目总数
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
                // The end counts as visible within one row of the last item, e.g. 25 items with
                // first 18 and 6 visible gives 24 >= 24. At the top only pull-down is allowed,
                // near the end both pulls, and in between pulling is off.
                if (firstVisibleItem == 0) {
                    listView.setMode(Mode.PULL_FROM_START);
                } else {
                    if (mLastItemVisible) {
                        listView.setMode(Mode.BOTH);
                    } else {
                        listView.setMode(Mode.DISABLED);
                    }
                }
            }
        });
        // A new adapter is made on each initview call, but it always wraps the same comments list,
        // so earlier rows stay until initData clears them.
        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);

        // The write bar's back button hides the bar and the keyboard without touching the text
        // typed so far.
        RelativeLayout comment_bar_back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_write_back_rl_write);
        comment_bar_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_write_view.setVisibility(View.GONE);
                rl_write_view.setAnimation(AnimationUtil.moveToViewBottom());
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(comment_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        nothingness_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_match_comment_nothingness_ll);
        rl_write_view = (RelativeLayout) fragmentView.findViewById(R.id.match_comment_write_rl);
        comment_content = (EditText) fragmentView.findViewById(R.id.match_comment_write_et);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        write_bt = (Button) fragmentView.findViewById(R.id.new_match_comment_write_bt);
        // Sends the trimmed text; blank text only shows a toast and leaves the bar open, otherwise
        // the bar closes at once, before the submit result is known.
        write_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.stringIsEmpty(comment_content.getText().toString().trim())) {
                    Tools.showShortToast(context, "评论内容不能为空");
                } else {
                    sendCommentGetLocation(comment_content.getText().toString().trim());
                    rl_write_view.setVisibility(View.GONE);
                    rl_write_view.setAnimation(AnimationUtil.moveToViewBottom());
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(comment_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        line = (TextView)fragmentView.findViewById(R.id.line);
        people_tab  = (TextView)fragmentView.findViewById(R.id.frag_match_team_people_tab);
        lb_tab  = (TextView)fragmentView.findViewById(R.id.frag_match_team_lb_tab);
        // Built once here and passed, with a fresh TourFragment, to both remind and cancel network
        // calls.
        fragTourAdapter = new FragTourAdapter(TourFragment.newInstance(), tfItems);

    }

    /**
     * Read by sendCommentGetLocation, which submits to topic 0 if loadTopic never succeeded.
     */
    public long getTopicId() {
        return topicId;
    }

    /**
     * Returns the last count received from getCommentCount, or "0" before any answer.
     */
    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Chains three SDK calls, each started from the previous one's success: loadTopic gives
     * topicId, getCommentCount gives commentCount, and getTopicComments fetches page 1. A failure
     * at any step goes to onCyRequestFailed and stops the chain.
     */
    @Override
    public void initData(boolean isRefresh) {

        // Without a sid containing "|", no request starts and the list's refresh indicator is
        // never completed here.
        if (!Tools.stringIsEmpty(sid)&&sid.contains("|")){
            // split takes a regex, in which a bare | means alternation, so it is escaped; for
            // example "abc|def" gives "abc" and "def".
            String[] sidSplit = sid.split("\\|");
            if(sidSplit.length >= 2){
                Tools.printLog(sidSplit[0]+"================"+sidSplit[1]);
                // Only the first two parts of sid and the match title are passed to loadTopic; any
                // further parts are ignored.
                CyanSdk.getInstance(context).loadTopic(sidSplit[0],sidSplit[1],title, null,0, 0,null,null,0, 0, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp data) {

                        //获取话题ID
                        topicId = data.topic_id;
                        // Fetches the count before page 1 so that the comment header built in the
                        // next callback shows the new count.
                        CyanSdk.getInstance(context).getCommentCount(null, null, topicId, new CyanRequestListener<TopicCountResp>() {
                            @Override
                            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                                commentCount = String.valueOf(topicCountResp.count);

                                // Each reload starts from page 1, so a pull-up refresh also resets
                                // paging.
                                curPageNo = 1;
                                CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new CyanRequestListener<TopicCommentsResp>() {
                                    @Override
                                    public void onRequestSucceeded(TopicCommentsResp data) {
                                        Tools.printLog(data.comments.size()+"================"+data.topic_id+"=============="+sid);
                                        // The lists are cleared only after the first page arrives,
                                        // so a failed refresh keeps the comments already shown.
                                        comments.clear();
                                        cyComments.clear();
                                        data.toString();
                                        cyComments.addAll(data.comments);
                                        ListComment.addData2Comments(data.comments, comments);
                                        // Rebuilds the comment header every time so it shows the
                                        // count fetched just before.
                                        initHeaderCommentView();
                                        hasInitData = true;
                                        adapter.notifyDataSetChanged();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });

                                        listView.onRefreshComplete();
                                        // A full first page means more may follow: with 20 per
                                        // page, 20 comments equal 20 * 1, so load-more starts; 13
                                        // comments fall short and a footer is shown instead.
                                        if(cyComments.size() == loadMoreNum * curPageNo) {
                                            listView.setMode(Mode.BOTH);
                                            listView.startLoadMore();
                                        } else {
                                            // The footer text depends on whether any comment
                                            // exists; both cases leave both pull directions
                                            // enabled.
                                            if(cyComments.size() > 0){
                                                initfoot("已加载全部内容");
                                                listView.setMode(Mode.BOTH);
                                            }else {
                                                initfoot("本场比赛尚无评论");
                                                listView.setMode(Mode.BOTH);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onRequestFailed(CyanException e) {
                                        // Fails the whole chain at this last step the same way as
                                        // at the first two.
                                        onCyRequestFailed(e);
                                    }
                                });
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                onCyRequestFailed(e);
                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        onCyRequestFailed(e);
                    }
                });

            }
        }

    }

    /**
     * 加载更多
     */
    private void loadMoreData() {

        // Raised before the request so the SDK receives the next page number; the failure callback
        // undoes it.
        curPageNo++;
        CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp data) {
                // Appends without clearing, unlike initData, so rows accumulate across pages.
                cyComments.addAll(data.comments);
                ListComment.addData2Comments(data.comments, comments);
                adapter.notifyDataSetChanged();
                listView.setLoadMoreSuccess();
                loadingMore = false;
                listView.onRefreshComplete();
                // Paging stops at the first short page: after page 2, 40 comments match 20 * 2 and
                // loading continues, while 25 do not, so load-more stops and the footer appears.
                if (cyComments.size() != loadMoreNum * curPageNo) {
                    listView.stopLoadMore();
                    if(cyComments.size() > 0){
                        initfoot("已加载全部内容");
                        listView.setMode(Mode.BOTH);
                    }else {
                        initfoot("本场比赛尚无评论");
                        listView.setMode(Mode.BOTH);
                    }
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                e.printStackTrace();
                Tools.showShortToast(context, "加载更多评论失败");
                // Lowering the page number lets the next attempt request the same page again
                // instead of skipping it.
                curPageNo--;
                loadingMore = false;
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 初始化评论标题栏
     */
    private void initHeaderCommentView() {

        // Removes the header from the previous load before adding a new one; without it each
        // refresh would stack another comment header.
        listView.getRefreshableView().removeHeaderView(CommentView);
        CommentView = (ViewGroup) View.inflate(context, R.layout.new_match_comment_title_view, null);
        TextView sum_tv = (TextView) CommentView.findViewById(R.id.new_match_comment_sum);
        Button comment_bt = (Button) CommentView.findViewById(R.id.new_match_comment_bt);

        // Shows the count in parentheses, e.g. "(12)".
        sum_tv.setText("(" + commentCount + ")");
        comment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginFragment through the hosting context, which
                // must implement FragmentRedirecter.
                if (ImbaApp.getInstance().isLogin()) {
                    rl_write_view.setVisibility(View.VISIBLE);
                    comment_content.setFocusable(true);
                    comment_content.setFocusableInTouchMode(true);
                    comment_content.requestFocus();
                    // The keyboard is toggled 500 ms later on the timer's own thread, giving the
                    // bar time to appear and the field time to take focus.
                    timer=new Timer();
                    // A local copy is captured because the timer field may be replaced by a later
                    // tap before this task runs; the task cancels the exact timer that scheduled
                    // it.
                    final Timer keyboardTimer = timer;
                    timer.schedule(new TimerTask() {
                        public void run() {
                            inputMethodManager.toggleSoftInput(
                                    0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            keyboardTimer.cancel();
                        }
                    }, 500);
                    // The slide-in animation is set after the bar is made visible, the reverse of
                    // the hide paths, which set GONE first.
                    rl_write_view.setAnimation(AnimationUtil.moveToViewLocation());
                } else {
                    ((FragmentRedirecter) context).redirect(new LoginFragment());
                }
            }
        });
        listView.getRefreshableView().addHeaderView(CommentView);
    }

    /**
     * Delegates to the shared network helper with a new TourFragment and this fragment's tour
     * adapter.
     */
    public void remindMatch(String uid, MatchDetail matchDetai) {
        PublicNetworkInterface.getInstance().remindMatch(uid, matchDetai, TourFragment.newInstance(), context, fragTourAdapter);
    }

    /**
     * Counterpart of remindMatch, with the same arguments, for removing the server-side reminder.
     */
    public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
        PublicNetworkInterface.getInstance().cancelReminddMatch(uid, matchDetai, TourFragment.newInstance(), context, fragTourAdapter);
    }


    /**
     * Shows the empty-state layout only when comments is a non-null empty list; null or non-empty
     * hides it.
     */
    private void checkEmpty() {
        if (comments == null || !comments.isEmpty()) {
            if (nothingness_ll != null) {
                nothingness_ll.setVisibility(View.INVISIBLE);
            }
            if (listView != null) {
            }
        } else {
            if (nothingness_ll != null) {
                nothingness_ll.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
            }
        }
        checkOffset();
    }

    private void checkOffset() {
    }


    /**
     * 接口数据加载错误回调
     *
     * @param e
     */
    private void onCyRequestFailed(CyanException e) {
        // Logs the SDK error code and message before showing the user a toast.
        Tools.printLog(e.error_code + "===" + e.error_msg);
        e.printStackTrace();
        Tools.showShortToast(context, "加载评论网络错误");
        // Cancels every pending request tagged with this fragment's toString(), then swaps the
        // content for the reload layout.
        IRequest.cancelAll(context, this.toString());
        setPbVisibility(false);
        all_rl.setVisibility(View.INVISIBLE);
        reload_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 发送评论
     *
     * @param content
     */
    public void sendCommentGetLocation(String content) {
        // The id recorded by reply() is passed to this call, or 0 for a new comment.
        long replyId = this.replyId;
        try {
            // Submits under the current topicId, so a comment sent before loadTopic succeeds goes
            // to topic 0 and fails with the topic-missing toast.
            CyanSdk.getInstance(context).submitComment(getTopicId(), content, replyId, null, 42, 0, "metadata", new CyanRequestListener<SubmitResp>() {
                @Override
                public void onRequestSucceeded(SubmitResp data) {

                    // On success the text and reply state are cleared and page 1 is reloaded,
                    // which also refreshes the count in the header.
                    Tools.showShortToast(context, "评论发送成功");
                    comment_content.setText("");
                    etState = 0;
                    MatchNewFragment.this.replyId = 0;
                    initData(true);

                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // topicId 0 means loadTopic never succeeded, so the user is asked to refresh
                    // rather than shown the SDK error.
                    if (getTopicId() == 0) {
                        Tools.showShortToast(context, "未获取评论列表，评论发送失败，请刷新评论列表");
                    } else {
                        Tools.showShortToast(context, "code:" + e.error_code + " msg:" + e.error_msg);
                    }
                    e.printStackTrace();
                }
            });
        } catch (CyanException e) {
            // submitComment can also throw CyanException at once, before any callback; its message
            // is shown directly.
            Toast.makeText(context, e.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 回复评论
     *
     * @param comment
     */

    public void reply(Comment comment) {
        // Records the reply target and toggles the keyboard, but does not show the write bar; the
        // next sendCommentGetLocation picks up replyId.
        etState = 1;
        replyId = comment.comment_id;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public void headerInitData(boolean isRefresh) {
        // Match info comes from the app server, keyed by match_id, separately from the comment
        // service.
        String url = ImbaConfig.serverAdd + "getMatchInfo/" + match_id;
        request(url, null,
                new OnResponseListener() {

                    @Override
                    public void onResponse(String response, String code) {
                        // Expects a JSON object holding "match_detail" and "video_list"; the two
                        // parts are parsed with different Gson instances.
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        Type matchType = new TypeToken<NewMatchdetail>() {
                        }.getType();
                        newMatchdetail = MGson.newGson().fromJson(jsonObject.get("match_detail"),matchType);
                        final Type videoListType = new TypeToken<ArrayList<VideoListBean>>(){}.getType();
                        ArrayList<VideoListBean> parsedVideos = GsonManager.getGson().fromJson(jsonObject.get("video_list"), videoListType);
                        // The video list is replaced only when the response has videos, so an
                        // empty list keeps those from an earlier load.
                        if (parsedVideos.size() > 0) {
                            videoList.clear();
                            videoList.addAll(parsedVideos);
                        }
                        // Order matters: initview sets sid and title before initData reads them,
                        // and initHeaderView needs a non-null newMatchdetail.
                        initview();
                        initData(true);
                        if (newMatchdetail != null) {
                            initHeaderView();
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // Reveals the content once the first response has been handled, whether or
                        // not the comment load succeeds.
                        showAll();


                    }
                },
                getDefaultOnNetWorkErrorListener(true), isRefresh, ImbaConfig.initDelay
        );
    }

    private void initHeaderView() {
        // Drops the header from the previous response so a refresh replaces it instead of adding a
        // second.
        listView.getRefreshableView().removeHeaderView(headerTopView);
        headerTopView = (ViewGroup) View.inflate(context, R.layout.new_match_header_top_, null);
        // Game id "13" selects initPubgGameTop, and any other or missing id selects
        // initOtherGameTop; only the matching top layout is made visible.
        if (newMatchdetail.getGame_id() != null && newMatchdetail.getGame_id().equals("13")) {
            if (newMatchdetail != null) {
                initPubgGameTop();
            }
        } else {
            if (newMatchdetail != null) {
                initOtherGameTop();
            }
        }
        final LinearLayout living_ll = (LinearLayout) headerTopView.findViewById(R.id.match_header_top_living_ll);
        // A live row is added only for state "2" with live info, a room id and a room name all
        // present; tapping it opens the live screen for that room.
        if (newMatchdetail.getLive_info() != null && newMatchdetail.getMatch_state().equals("2")) {
            if(!Tools.stringIsEmpty(newMatchdetail.getLive_room_id())) {
                if (!Tools.stringIsEmpty(newMatchdetail.getLive_info().getRoom_name())) {
                    View live = View.inflate(context, R.layout.tour_detail_header_living_item, null);
                    TextView title = (TextView) live.findViewById(R.id.tour_detial_living_title);
                    LinearLayout ll_living_ = (LinearLayout) live.findViewById(R.id.tour_detail_header_lving_ll);
                    ll_living_.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!Tools.stringIsEmpty(newMatchdetail.getLive_room_id())) {
                                RedirectTools.redirectNewLiveActivity(context, newMatchdetail.getLive_room_id(), newMatchdetail.getLive_info().getRoom_name(), "1");
                            }
                        }
                    });
                    if (!Tools.stringIsEmpty(newMatchdetail.getLive_info().getRoom_name())) {
                        title.setText("正在直播：" + newMatchdetail.getLive_info().getRoom_name());
                    }

                    living_ll.addView(live);
                }
            }
        }
        final LinearLayout video_ll = (LinearLayout) headerTopView.findViewById(R.id.new_match_video_content);
        // With no videos the whole video section is hidden; otherwise one row per video is added,
        // followed by a divider line.
        if (videoList.size() > 0) {
            video_ll.setVisibility(View.VISIBLE);
            LinearLayout video_content = (LinearLayout) headerTopView.findViewById(R.id.match_header_top_video_ll);
            for (int i = 0; i < videoList.size(); i++) {
                final VideoListBean videoBean = videoList.get(i);
                View video = View.inflate(context, R.layout.new_match_video_item, null);
                RelativeLayout relativeLayout = (RelativeLayout) video.findViewById(R.id.match_video_li_rl);
                RelativeLayout rl_content_item = (RelativeLayout) video.findViewById(R.id.match_video_content_li);
                // Each video item is two fifths of the screen width, e.g. 1080 / 5 * 2 = 432 px.
                rl_content_item.getLayoutParams().width = (videoWidth / 5) * 2;
                // Thumbnail height is 0.4 * 0.5641 of the screen width, e.g. 1080 gives (int)
                // 243.7 = 243.
                relativeLayout.getLayoutParams().height = (int) (videoWidth * 0.4 * 0.5641);
                RoundImageViewByXfermode match_video_li_rv = (RoundImageViewByXfermode) video.findViewById(R.id.match_video_li_rv);
                TextView video_title = (TextView) video.findViewById(R.id.match_video_li_tv_);
                TextView video_time = (TextView) video.findViewById(R.id.inc_duration_view_tv);
                match_video_li_rv.setImageUrlFragment(videoBean.getImg(), this);
                video_title.setText(videoBean.getSimple_title());
                video_time.setText(videoBean.getDuration());
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the video by its vkey, passing the thumbnail image along.
                        RedirectTools.redirectYoukuFragment(context, videoBean.getVkey(), videoBean.getImg());
                    }
                });
                video_content.addView(video);
            }
            View view = View.inflate(context, R.layout.match_item_line, null);
            video_content.addView(view);
        } else {
            video_ll.setVisibility(View.GONE);
        }

        LinearLayout match_news_content_ll = (LinearLayout)headerTopView.findViewById(R.id.match_news_content_ll);
        RelativeLayout match_news_title = (RelativeLayout)headerTopView.findViewById(R.id.match_news_content_title);
        // When state is not "2" and there are no videos, nothing sits above the news title, so its
        // top margin is zero; otherwise it gets an 8 dp gap.
        if(!newMatchdetail.getMatch_state().equals("2")&&videoList.size() == 0){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) match_news_title.getLayoutParams();
            lp.setMargins(0,0,0,0);
        }else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) match_news_title.getLayoutParams();
            lp.setMargins(0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8),0,0);
        }
        // The news block appears only for game "13" when the status is set and at least one of its
        // title, description or image is non-empty; every other case hides it.
        if (newMatchdetail.getGame_id() != null && newMatchdetail.getGame_id().equals("13")) {
            if(!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_match_status())){
                if(!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getStatus_title())||!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getStatus_desc())||!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getStatus_img())) {

                    match_news_content_ll.setVisibility(View.VISIBLE);
                    LinearLayout news_content = (LinearLayout) headerTopView.findViewById(R.id.match_news_content);
                    View news = View.inflate(context, R.layout.frag_info_li_m3, null);
                    LinearLayout click_ll = (LinearLayout) news.findViewById(R.id.frag_info_li_m3_click_ll);
                    RelativeLayout height_rl = (RelativeLayout) news.findViewById(R.id.frag_info_li_m3_height_rl);

                    RoundImageViewByXfermode iv = (RoundImageViewByXfermode) news.findViewById(R.id.frag_info_li_m3_iv);
                    TextView tv = (TextView) news.findViewById(R.id.frag_info_li_m3_tv);
                    RoundImageViewByXfermode catetime_iv = (RoundImageViewByXfermode) news.findViewById(R.id.inc_catetime_iv);
                    TextView catetime_tv = (TextView) news.findViewById(R.id.inc_catetime_tv);
                    // Uses the height precomputed in onCreate for both the image and its
                    // container.
                    iv.getLayoutParams().height = m3_height;
                    height_rl.getLayoutParams().height = m3_height;
                    iv.setImageUrlFragment(newMatchdetail.getPubg_field().getStatus_img(), this);
                    tv.setText(newMatchdetail.getPubg_field().getStatus_title());
                    catetime_tv.setText(Tools.millisFormat3(newMatchdetail.getPubg_field().getStatus_addtime()));
                    catetime_iv.setVisibility(View.GONE);
                    click_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping fetches the article by id and opens it; with an empty id the
                            // tap does nothing.
                            if(!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getStatus_article_id())) {
                                redirectArticle(newMatchdetail.getPubg_field().getStatus_article_id());
                            }
                        }
                    });
                    news_content.addView(news);
                }else {
                    match_news_content_ll.setVisibility(View.GONE);
                }
            }else {
                match_news_content_ll.setVisibility(View.GONE);
            }
        }else {
            match_news_content_ll.setVisibility(View.GONE);
        }

        RelativeLayout layout = (RelativeLayout)headerTopView.findViewById(R.id.match_header_top_message_content_rl);
        RelativeLayout message_title = (RelativeLayout)headerTopView.findViewById(R.id.match_header_top_message_title);
        // For game "13" the message title loses its top margin only if the news block is also
        // absent, which here means an empty status string.
        if (newMatchdetail.getGame_id() != null && newMatchdetail.getGame_id().equals("13")) {
            if(!newMatchdetail.getMatch_state().equals("2")&&videoList.size() == 0&&Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_match_status())){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) message_title.getLayoutParams();
                lp.setMargins(0,0,0,0);
            }else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) message_title.getLayoutParams();
                lp.setMargins(0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8),0,0);
            }
        }else {
            if(!newMatchdetail.getMatch_state().equals("2")&&videoList.size() == 0){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) message_title.getLayoutParams();
                lp.setMargins(0,0,0,0);
            }else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) message_title.getLayoutParams();
                lp.setMargins(0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8),0,0);
            }
        }
        LinearLayout message_content = (LinearLayout)headerTopView.findViewById(R.id.match_header_top_message_content);

        // Rows are added into the freshly inflated header, so a refresh never duplicates them.
        addMatchMessages(message_content);
        listView.getRefreshableView().addHeaderView(headerTopView);
    }

    /**
     * Adds up to six label rows in a fixed order: second title, time, tournament, stage, BO and
     * extra info. Each row's divider shows only if a later row will be added, so each check lists
     * the fields of all rows below it; the last row never shows one.
     */
    private void addMatchMessages(LinearLayout message_content) {
        View messages;
        View line;
        LinearLayout ll;
        TextView match_message_title;
        ImageView match_message_logo;
        TextView match_message_tv;
        // The second-title row appears only for game "13".
        if(!Tools.stringIsEmpty(newMatchdetail.getMatch_title2())&&newMatchdetail.getGame_id() != null && newMatchdetail.getGame_id().equals("13")) {
            messages = View.inflate(context, R.layout.match_messages_item, null);
            line = (View) messages.findViewById(R.id.match_message_item_line);
            match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
            match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
            match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
            match_message_title.setText("赛事名称：");
            match_message_logo.setVisibility(View.GONE);
            match_message_tv.setText(newMatchdetail.getMatch_title2());
            if(newMatchdetail.getGame_id().equals("13")){
                if(Tools.stringIsEmpty(newMatchdetail.getMatchtime())&&Tools.stringIsEmpty(newMatchdetail.getTournament_name())&&Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }else{
                if(Tools.stringIsEmpty(newMatchdetail.getMatchtime())&&Tools.stringIsEmpty(newMatchdetail.getTournament_name())&&Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getExtra_field())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            message_content.addView(messages);
        }
        // Matchtime is in seconds; appending "000" gives milliseconds for Date, shown as
        // year.month.day hour:minute in the device time zone.
        if (!Tools.stringIsEmpty(newMatchdetail.getMatchtime())) {
            messages = View.inflate(context, R.layout.match_messages_item, null);
            line = (View) messages.findViewById(R.id.match_message_item_line);
            match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
            match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
            match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
            match_message_title.setText("比赛时间：");
            match_message_logo.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            match_message_tv.setText(sdf.format(new Date(Long.valueOf(newMatchdetail.getMatchtime() + "000"))));
            if("13".equals(newMatchdetail.getGame_id())){
                if(Tools.stringIsEmpty(newMatchdetail.getTournament_name())&&Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }else{
                if(Tools.stringIsEmpty(newMatchdetail.getTournament_name())&&Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getExtra_field())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            message_content.addView(messages);
        }

        if (!Tools.stringIsEmpty(newMatchdetail.getTournament_name())) {
            messages = View.inflate(context, R.layout.match_messages_item, null);
            line = (View) messages.findViewById(R.id.match_message_item_line);
            ll = (LinearLayout) messages.findViewById(R.id.match_content_ll);
            ImageView right = (ImageView) messages.findViewById(R.id.match_message_right);
            match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
            match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
            match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
            match_message_title.setText("所属赛事：");
            // The tournament row also shows a game image through Glide and is styled as a link
            // with a right arrow.
            Glide.with(context).load(newMatchdetail.getGame_detail().getGame_image1()).into(match_message_logo);
            match_message_logo.setVisibility(View.VISIBLE);
            match_message_tv.setText(newMatchdetail.getTournament_name());
            right.setVisibility(View.VISIBLE);
            match_message_tv.setTextColor(ContextCompat.getColor(context,R.color.comment_delete_text_purple));
            // Opens the tournament detail screen; an empty tournament id makes the tap do nothing.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.stringIsEmpty(newMatchdetail.getTournament_id())) {
                        redirect(TourDetailContentFragment.newInstance(newMatchdetail.getTournament_id(), newMatchdetail.getTournament_name()));
                    }
                }
            });
            if("13".equals(newMatchdetail.getGame_id())){
                if(Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }else{
                if(Tools.stringIsEmpty(newMatchdetail.getMatch_stage())&&Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getExtra_field())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }

            message_content.addView(messages);
        }

        if (!Tools.stringIsEmpty(newMatchdetail.getMatch_stage())) {
            messages = View.inflate(context, R.layout.match_messages_item, null);
            line = (View) messages.findViewById(R.id.match_message_item_line);
            ll = (LinearLayout) messages.findViewById(R.id.match_content_ll);
            ImageView right = (ImageView) messages.findViewById(R.id.match_message_right);
            match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
            match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
            match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
            match_message_title.setText("所属阶段：");
            match_message_logo.setVisibility(View.GONE);
            match_message_tv.setText(newMatchdetail.getMatch_stage());
            right.setVisibility(View.VISIBLE);
            match_message_tv.setTextColor(ContextCompat.getColor(context,R.color.comment_delete_text_purple));
            // Opens the tournament screen filtered to this stage, again only with a tournament id
            // present.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!Tools.stringIsEmpty(newMatchdetail.getTournament_id())) {
                        redirect(TourDetailAllTypeFragment.newInstance(newMatchdetail.getTournament_id(), newMatchdetail.getTournament_name(), newMatchdetail.getMatch_stage()));
                    }
                }
            });
            if("13".equals(newMatchdetail.getGame_id())){
                if(Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }else{
                if(Tools.stringIsEmpty(newMatchdetail.getBo())&&Tools.stringIsEmpty(newMatchdetail.getExtra_field())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            message_content.addView(messages);
        }
        if (!Tools.stringIsEmpty(newMatchdetail.getBo())) {
            messages = View.inflate(context, R.layout.match_messages_item, null);
            line = (View) messages.findViewById(R.id.match_message_item_line);
            match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
            match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
            match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
            match_message_title.setText("比赛形式：");
            match_message_logo.setVisibility(View.GONE);
            // Shows the best-of count with a "BO" prefix, e.g. "3" shows as "BO3".
            match_message_tv.setText("BO"+newMatchdetail.getBo());
            if("13".equals(newMatchdetail.getGame_id())){
                if(Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }else{
                if(Tools.stringIsEmpty(newMatchdetail.getExtra_field())){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            message_content.addView(messages);
        }
        // The extra-info row reads a different field by game: pubg_others for "13", extra_field
        // for any other id; it is always last, so its divider is hidden.
        if (!Tools.stringIsEmpty(newMatchdetail.getGame_id())) {
            if(newMatchdetail.getGame_id().equals("13")){
                if (!Tools.stringIsEmpty(newMatchdetail.getPubg_field().getPubg_others())) {
                    messages = View.inflate(context, R.layout.match_messages_item, null);
                    View line1 = (View) messages.findViewById(R.id.match_message_item_line);
                    match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
                    match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
                    match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
                    match_message_title.setText("额外信息：");
                    match_message_title.setTextColor(ContextCompat.getColor(context,R.color.comment_time_text_gary));
                    match_message_logo.setVisibility(View.GONE);
                    match_message_tv.setText(newMatchdetail.getPubg_field().getPubg_others());
                    match_message_tv.setTextColor(ContextCompat.getColor(context,R.color.comment_time_text_gary));
                    line1.setVisibility(View.GONE);
                    message_content.addView(messages);
                }
            }else {
                if (!Tools.stringIsEmpty(newMatchdetail.getExtra_field())) {
                    messages = View.inflate(context, R.layout.match_messages_item, null);
                    View line1 = (View) messages.findViewById(R.id.match_message_item_line);
                    match_message_title = (TextView) messages.findViewById(R.id.match_message_title);
                    match_message_logo = (ImageView) messages.findViewById(R.id.match_message_logo);
                    match_message_tv = (TextView) messages.findViewById(R.id.match_message_tv);
                    match_message_title.setText("额外信息：");
                    match_message_title.setTextColor(ContextCompat.getColor(context,R.color.comment_time_text_gary));
                    match_message_logo.setVisibility(View.GONE);
                    match_message_tv.setText(newMatchdetail.getExtra_field());
                    match_message_tv.setTextColor(ContextCompat.getColor(context,R.color.comment_time_text_gary));
                    line1.setVisibility(View.GONE);
                    message_content.addView(messages);
                }
            }
        }

    }

    /**
     * Fills the two-team top: logos, names, score or "vs", start time, and one row of points per
     * team drawn from the BO and the score.
     */
    private void initOtherGameTop() {
        final RelativeLayout match_header_top_about = (RelativeLayout) headerTopView.findViewById(R.id.match_header_top_about);
        match_header_top_about.getLayoutParams().height = top_bg_height;
        RoundImageViewByXfermode team_logo_a_iv = (RoundImageViewByXfermode) headerTopView.findViewById(R.id.frag_match_team_logo_a_iv);
        RoundImageViewByXfermode team_logo_b_iv = (RoundImageViewByXfermode) headerTopView.findViewById(R.id.frag_match_team_logo_b_iv);
        TextView team_logo_a_tv = (TextView) headerTopView.findViewById(R.id.frag_match_team_name_a_tv);
        TextView team_logo_b_tv = (TextView) headerTopView.findViewById(R.id.frag_match_team_name_b_tv);
        TextView score_tv = (TextView) headerTopView.findViewById(R.id.frag_match_score_tv);
        TextView time_tv = (TextView) headerTopView.findViewById(R.id.frag_match_time_tv);
        RelativeLayout bo_rl = (RelativeLayout) headerTopView.findViewById(R.id.frag_match_bo_rl);
        TextView bo_tv = (TextView) headerTopView.findViewById(R.id.frag_match_bo_tv);
        LinearLayout team_score_a_ll = (LinearLayout) headerTopView.findViewById(R.id.frag_match_team_score_a_ll);
        LinearLayout team_score_b_ll = (LinearLayout) headerTopView.findViewById(R.id.frag_match_team_score_b_ll);
        team_logo_a_iv.setMatchFragmentImg(newMatchdetail.getTeam_logo_A(), this);
        team_logo_a_tv.setText(newMatchdetail.getTeam_name_A());
        team_logo_b_iv.setMatchFragmentImg(newMatchdetail.getTeam_logo_B(), this);
        team_logo_b_tv.setText(newMatchdetail.getTeam_name_B());
        String match_state = newMatchdetail.getMatch_state();
        // A score is shown only when it contains "-" and has more than one character, e.g. "2-1";
        // "" or "-" shows "vs".
        if (newMatchdetail.getScore().contains("-") && newMatchdetail.getScore().length() > 1) {

            score_tv.setText(newMatchdetail.getScore());
        } else {
            score_tv.setText("vs");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        time_tv.setText(sdf.format(new Date(Long.valueOf(newMatchdetail.getMatchtime() + "000"))));
        bo_tv.setText("BO" + newMatchdetail.getBo());
        String aScore = "";
        String bScore = "";
        if (!Tools.stringIsEmpty(newMatchdetail.getBo())) {
            // Points per team are the wins needed: BO / 2 + 1, e.g. BO1 gives 1, BO3 gives 2 and
            // BO5 gives 3.
            int pointNum = Integer.valueOf(newMatchdetail.getBo()) / 2 + 1;
            // Points are 28 x 28 px with 6 px side margins, fixed pixel sizes that do not scale
            // with density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(28, 28);
            lp.setMargins(6, 0, 6, 0);
            if (newMatchdetail.getScore().length() > 1 && newMatchdetail.getScore().contains("-")) {
                // The left part of the split is team A's score and the right part team B's.
                String[] scoreSplit = newMatchdetail.getScore().split("-");
                aScore = scoreSplit[0];
                bScore = scoreSplit[1];
            }
            int iaScore = 0;
            int ibScore = 0;
            // Both parts must be non-empty to be parsed; otherwise both scores stay 0 and no point
            // is filled.
            if (!Tools.stringIsEmpty(aScore) && !Tools.stringIsEmpty(bScore)) {
                iaScore = Integer.valueOf(aScore);
                ibScore = Integer.valueOf(bScore);
            }
            // Clearing first keeps repeated calls from adding points beyond pointNum.
            team_score_a_ll.removeAllViews();
            team_score_b_ll.removeAllViews();

            for (int i = 0; i < pointNum; i++) {
                ImageView pointImageView1 = new ImageView(context);
                pointImageView1.setLayoutParams(lp);
                pointImageView1.setBackgroundResource(R.drawable.sel_frag_match_point_style);
                pointImageView1.setEnabled(false);
                ImageView pointImageView2 = new ImageView(context);
                pointImageView2.setLayoutParams(lp);
                pointImageView2.setBackgroundResource(R.drawable.sel_frag_match_point_style);
                pointImageView2.setEnabled(false);
                // Fills the first score-many points, e.g. score 1 in a BO3 fills point 0 of 2.
                if (iaScore != 0 && i < iaScore)
                    pointImageView1.setEnabled(true);
                if (ibScore != 0 && i < ibScore)
                    pointImageView2.setEnabled(true);
                // Team A's points are inserted at index 0, so its order is reversed and filled
                // points end up last; team B's are appended, so filled points come first and the
                // two rows mirror each other.
                team_score_a_ll.addView(pointImageView1, 0);
                team_score_b_ll.addView(pointImageView2);
            }
        } else {
            // Without a BO both the label and the point rows are hidden.
            bo_rl.setVisibility(View.INVISIBLE);
        }

        // The tab labels take the team names here, with "VS" between them.
        people_tab.setText(newMatchdetail.getTeam_name_A());
        lb_tab.setText(newMatchdetail.getTeam_name_B());
        line.setText("VS");

        match_header_top_about.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the top for game "13": team mode, view mode, weather, map, and the start date and time
     * on separate lines.
     */
    private void initPubgGameTop() {
        final RelativeLayout match_header_top_about_pupb = (RelativeLayout) headerTopView.findViewById(R.id.match_header_top_about_pupb);
        match_header_top_about_pupb.getLayoutParams().height = top_bg_height;
        ImageView people_iv = (ImageView) headerTopView.findViewById(R.id.frag_match_team_people_iv);
        TextView people_tv = (TextView) headerTopView.findViewById(R.id.frag_match_team_people_tv);
        ImageView team_lb_iv = (ImageView) headerTopView.findViewById(R.id.frag_match_team_lb_iv);
        TextView team_lb_tv = (TextView) headerTopView.findViewById(R.id.frag_match_team_lb_tv);
        ImageView team_map_iv = (ImageView) headerTopView.findViewById(R.id.frag_match_team_map_iv);
        TextView team_weather_tv = (TextView) headerTopView.findViewById(R.id.frag_match_team_weather_tv);
        TextView date_cj_tv = (TextView) headerTopView.findViewById(R.id.frag_match_date_cj_tv);
        TextView time_cj_tv = (TextView) headerTopView.findViewById(R.id.frag_match_time_cj_tv);
        // With no pubg_field only the layout's height and visibility are set; its texts and icons
        // keep their layout defaults.
        if (newMatchdetail.getPubg_field() != null) {
            NewMatchdetail.PubgFieldBean pubgField = newMatchdetail.getPubg_field();
            // Each of three fixed mode strings selects an icon; any other value leaves the icon
            // unchanged.
            if (pubgField.getPubg_match_model().equals("四排")) {
                people_iv.setImageResource(R.drawable.four_icon_big);
            } else if (pubgField.getPubg_match_model().equals("双排")) {
                people_iv.setImageResource(R.drawable.two_icon_big);
            } else if (pubgField.getPubg_match_model().equals("单排")) {
                people_iv.setImageResource(R.drawable.only_icon_big);
            }
            people_tv.setText(pubgField.getPubg_match_model());
            String pubg_view = pubgField.getPubg_view_model();
            team_lb_tv.setText(pubg_view);
            // "FPP" and "TPP" each pick their own icon; the text is shown whatever the value.
            if (pubg_view.equals("FPP")) {
                team_lb_iv.setImageResource(R.drawable.fpp);
            } else if (pubg_view.equals("TPP")) {
                team_lb_iv.setImageResource(R.drawable.tpp);
            }
            team_weather_tv.setText(pubgField.getPubg_weather());
            // Each of three fixed map names selects an image; other names leave it unchanged.
            if (pubgField.getPubg_map().equals("沙漠")) {
                team_map_iv.setImageResource(R.drawable.map2);
            } else if (pubgField.getPubg_map().equals("海岛")) {
                team_map_iv.setImageResource(R.drawable.map1);
            } else if (pubgField.getPubg_map().equals("雨林")) {
                team_map_iv.setImageResource(R.drawable.raining);
            }
            SimpleDateFormat sdff = new SimpleDateFormat("MM-dd");
            SimpleDateFormat sdtime = new SimpleDateFormat("HH:mm");
            // The same seconds-based matchtime is formatted twice, as month-day and as
            // hour:minute.
            date_cj_tv.setText(sdff.format(new Date(Long.valueOf(newMatchdetail.getMatchtime() + "000"))));
            time_cj_tv.setText(sdtime.format(new Date(Long.valueOf(newMatchdetail.getMatchtime() + "000"))));
            // The tab labels take the mode and view model, with "-" between them instead of "VS".
            line.setText("-");
            people_tab.setText(pubgField.getPubg_match_model());
            lb_tab.setText(pubgField.getPubg_view_model());

        }

        match_header_top_about_pupb.setVisibility(View.VISIBLE);
    }

    //文章跳转
    public void redirectArticle(final String article_id) {
        // Fetches the article from the app server by id, then opens ArticleFragment with the link,
        // images, time, title, share link and sid from the response's "article" object.
        request(ImbaConfig.serverAdd
                        + "newsIndex?article_id="
                        + article_id, null,
                new OnResponseListener() {

                    @Override
                    public void onResponse(String response, String code) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        Type tourType = new TypeToken<ArticleDetail>() {
                        }.getType();
                        ArticleDetail articleDetail = GsonManager.getGson().fromJson(jsonObject.get("article"), tourType);
                        redirect(ArticleFragment.newInstance(article_id, articleDetail.getLink(), articleDetail.getCate_img(), articleDetail.getAddtime(), articleDetail.getTitle(), articleDetail.getArticle_img(), articleDetail.getShare_link(), articleDetail.getSid()));
                    }
                }, getDefaultOnNetWorkErrorListener(false), true);
    }
    /**
     * Replaces any current footer with one showing the given text, so repeated calls leave exactly
     * one footer.
     */
    private void initfoot(String name) {
        listView.getRefreshableView().removeFooterView(footview);
        footview = (ViewGroup) View.inflate(context, R.layout.finsh_list_all_foot,
                null);
        TextView textView = (TextView) footview.findViewById(R.id.tv_foot);
        textView.setText(name);
        listView.getRefreshableView().addFooterView(footview);
    }
}
