/*
 * Shows the highlight collections of one match in a pull-to-refresh list and plays their clips in
 * a single shared player. Server data is kept in matchColls and flattened into matchCollItems: one
 * title row per collection, followed by the detail rows of at most one expanded collection.
 * detailStartPosition, detailSize and currentOpenPosition describe that expanded block and are
 * saved across recreation. The same row list, player and playerView are shared with the adapter,
 * and the player also receives the row list. When a clip ends, the next detail row plays; in
 * landscape the player view moves into video_container. The host activity must implement
 * MatchFragment.MatchFragmentCallback.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMatchCollAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ScrollLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.domain.MatchColl;
import tcking.github.com.giraffeplayer.domain.MatchCollDetail;
import tcking.github.com.giraffeplayer.domain.MatchCollItem;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Loading runs either when the page becomes visible or on pull-down, so hidden ViewPager pages do
 * not fetch. The fragment must be created through newInstance, because onCreate reads match_id
 * from the arguments.
 */
public class MatchCollFragment extends BaseFragment {
    private PullToRefreshRecyclerView listView;
    /**
     * Flattened rows backing the adapter. The list object is created once and only cleared and
     * refilled, so the adapter and player keep the same reference.
     */
    private ArrayList<MatchCollItem> matchCollItems;
    /**
     * Collections as parsed from the server, in server order; toggleItem positions index into this
     * list.
     */
    private ArrayList<MatchColl> matchColls;
    private FragMatchCollAdapter adapter;
    private String match_id;

    private View playerView;
    private RelativeLayout video_container;

    private GiraffePlayer player;
    private MatchFragment.MatchFragmentCallback myCallback;
    private ScrollLinearLayoutManager scrollLinearLayoutManager;
    /**
     * Set by moveToPosition when the target row was off screen below. The scroll listener clears
     * it after its single alignment pass.
     */
    private boolean move = false;
    private int mIndex = 0;
    private LinearLayout nothingness_ll;

    //记录展开标题关闭标题的start和size，需要保存这两个值来考虑横竖屏的时候
    private int detailStartPosition = -1;
    /**
     * Number of detail rows in the expanded block, or -1 when nothing is expanded. It always
     * changes together with detailStartPosition.
     */
    private int detailSize = -1;
    /**
     * Index into matchColls of the expanded collection, or -1 when all are collapsed.
     */
    private int currentOpenPosition = -1;

    /**
     * 添加条目时的计数，用于计算展开详情的起始位置
     */
    private int countPosition = 0;

    public MatchCollFragment() {

    }

    /**
     * The id goes into the arguments Bundle rather than a field, so it survives recreation of the
     * fragment and is read back in onCreate.
     */
    public static final MatchCollFragment newInstance(String match_id) {
        MatchCollFragment f = new MatchCollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", match_id);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The list fills the screen minus the top bar and the status bar. For example, a 1920 px
     * screen with a 150 px bar and a 60 px status bar gives 1710 px. Only the LayoutParams value
     * changes here.
     */
    private void setRecyclerViewHeight() {
        listView.getLayoutParams().height = Tools.getScreenHeight((Activity) context)
                - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp) - Tools.getStatusBarHeightContext(context);
    }

    /**
     * The height is set before super.onResume so the list is sized when it resumes. Adapter
     * playback only resumes while this page is the visible one.
     */
    public void onResume() {
        setRecyclerViewHeight();
        super.onResume();
        if (getUserVisibleHint()) {
            adapter.onResume();
        }
    }

    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.onDestroy();
    }

    public void onBack() {
        adapter.onBack();
    }

    /**
     * The height is recomputed because the screen height changes with rotation. In landscape, work
     * happens only if this page is visible and a row is playing; the list is locked and the player
     * is moved into the full-screen container.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listView.getLayoutParams().height = Tools.getScreenHeight((Activity) context)
                - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp) - Tools.getStatusBarHeightContext(context);


        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollLinearLayoutManager.setScrollEnabled(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listView != null && getUserVisibleHint() && adapter.getPlayingPosition() != -1) {
                scrollLinearLayoutManager.setScrollEnabled(false);

                video_container.setVisibility(View.VISIBLE);
                // A View can have only one parent, and playerView may still sit inside a list row.
                // It is detached first so that addView does not throw. The cast assumes the parent
                // is a RelativeLayout.
                RelativeLayout parent = (RelativeLayout) playerView.getParent();
                if (parent != null) {
                    if (parent != video_container) {
                        ((ViewGroup) playerView.getParent()).removeView(playerView);
                    }
                }
                if (video_container.getChildCount() == 0) {
                    video_container.addView(playerView);
                }
                // Playback restarts from the playing row's uri, and its title is shown in the
                // player.
                player.setTitle(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getTitle());
                player.setShowNavIcon(false);
                player.play(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getUri());
            }
        }
        // The adapter is told last so it sees the player already moved.
        adapter.onConfigurationChanged(newConfig);
    }


    /**
     * The lists must exist before onRestoreInstanceState, because restore appends saved rows into
     * matchCollItems.
     */
    public void onCreate(Bundle savedInstanceState) {
        matchCollItems = new ArrayList<>();
        matchColls = new ArrayList<>();

        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        match_id = getArguments().getString("match_id");
    }

    /**
     * 获取callBack
     *
     * @param activity
     */
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement the callback.
        myCallback = (MatchFragment.MatchFragmentCallback) activity;
    }


    /**
     * Only the flattened rows and the expansion indices are saved; matchColls is not. After
     * recreation, toggleItem rebuilds from whatever matchColls holds, until data is loaded again.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("matchCollItems", matchCollItems);
        outState.putInt("detailStartPosition", detailStartPosition);
        outState.putInt("detailSize", detailSize);
        outState.putInt("currentOpenPosition", currentOpenPosition);
        super.onSaveInstanceState(outState);

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            ArrayList<MatchCollItem> matchCollItemList = savedInstanceState.getParcelableArrayList("matchCollItems");
            if (matchCollItemList != null) {
                // Rows are appended, not assigned, so the adapter built later in initView receives
                // this same list.
                matchCollItems.addAll(savedInstanceState.getParcelableArrayList("matchCollItems"));
            }
            detailStartPosition = savedInstanceState.getInt("detailStartPosition");
            detailSize = savedInstanceState.getInt("detailSize");
            currentOpenPosition = savedInstanceState.getInt("currentOpenPosition");

        }
    }

    /**
     * initView looks up views in fragmentView, so it must run after baseInit.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_match_coll);
        initView();
        initViewpagerPassData();

        return fragmentView;
    }

    /**
     * A hidden page only redraws data it already has. A visible page loads data if none has been
     * loaded yet.
     */
    private void initViewpagerPassData() {
        if (!getUserVisibleHint()) {
            //not show data yet,but will be cache

            if (hasInitData) {
                checkEmpty();
                showAll();
            }
        } else {
            if (hasInitData) {

                checkEmpty();
                showAll();
            } else {
                initData(false);
            }
        }
    }

    /**
     * This can be called before onCreateView, so the adapter is null-checked and loading waits for
     * isInit. Hiding the page pauses playback, and showing it resumes playback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            if (isVisibleToUser) {
                adapter.onResume();
            } else {
                adapter.onPause();
            }
        }
        if (isVisibleToUser && isInit) {
            setRecyclerViewHeight();
            if (hasInitData) {
                checkEmpty();
                showAll();
            } else {
                initData(false);
            }
        }
    }

    /**
     * 初始化UI层代码
     */
    private void initView() {
        // Pull-down reloads with fromPullToRefresh true. Pull-up is never reachable because the
        // mode is PULL_FROM_START.
        listView = (PullToRefreshRecyclerView) fragmentView.findViewById(R.id.frag_match_item_lv);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        video_container = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_coll_video_container);
        // One player view is inflated and shared by all rows; it starts inside video_container.
        playerView = View.inflate(context, R.layout.giraffe_player, null);
        video_container.addView(playerView);
        // The player height is 0.5625 of the screen width, a 16:9 box. For example, 1080 px wide
        // gives (int) 607.5 = 607 px.
        player = new GiraffePlayer((Activity) context, playerView,
                ImbaApp.getInstance().getResources(),
                (int) (Tools.getScreenWidth((Activity) context) * 0.5625)
                , false);
        // When a clip ends, the finished row is unmarked. The next row is played only if it is a
        // detail row, so playback stops at the end of the expanded block.
        player.setCollPlayerListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (adapter.getPlayingPosition() != -1) {
                    matchCollItems.get(adapter.getPlayingPosition()).getDetail().setPlaying(false);
                    if (player.getScreenOrientation() == 0) {
                        if (adapter.getPlayingPosition() + 1 < matchCollItems.size() &&
                                matchCollItems.get(adapter.getPlayingPosition() + 1).getType() == MatchCollItem.TYPE_DETAIL) {

                            // The activity offset is the negated sum of 0.3954 times the screen
                            // width and the top_bar_height_d dimension, cast as a whole. For
                            // example, width 1080 and a 150 px bar give -(int) 577.03 = -577.
                            setMFOffset(-(int) (Tools.getScreenWidth((Activity) context) * 0.3954
                                    + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d)));
                            // The next index is read before setPlayingPosition moves it, so both
                            // arguments refer to the same row.
                            adapter.setPlayingPosition(adapter.getPlayingPosition() + 1, matchCollItems.get(adapter.getPlayingPosition() + 1).getDetail());
                            listView.getRefreshableView().smoothScrollToPosition(adapter.getPlayingPosition());

                            RelativeLayout parent = (RelativeLayout) playerView.getParent();
                            if (parent != null) {
                                if (parent != video_container) {
                                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                                }
                            }
                            if (video_container.getChildCount() == 0) {
                                video_container.addView(playerView);
                            }
                            player.setTitle(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getTitle());
                            player.setShowNavIcon(false);
                            player.play(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getUri());

                            // State 0 rebinds the player view and starts the next uri here. State
                            // 1 below only advances the position and scrolls.
                            player.moveToCurrentColl();
                        } else {
                            // With no next detail row, playback is closed and all rows are
                            // redrawn.
                            player.onBackPressed();
                            adapter.notifyDataSetChanged();

                        }
                    } else if (player.getScreenOrientation() == 1) {
                        if (adapter.getPlayingPosition() + 1 < matchCollItems.size() &&
                                matchCollItems.get(adapter.getPlayingPosition() + 1).getType() == MatchCollItem.TYPE_DETAIL) {

                            setMFOffset(-(int) (Tools.getScreenWidth((Activity) context) * 0.3954
                                    + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d)));
                            adapter.setPlayingPosition(adapter.getPlayingPosition() + 1, matchCollItems.get(adapter.getPlayingPosition() + 1).getDetail());
                            listView.getRefreshableView().smoothScrollToPosition(adapter.getPlayingPosition());
                        } else {

                            // In state 1 with no next detail row, the adapter's playback is torn
                            // down.
                            adapter.onDestroy();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new AdapterView.OnItemClickListener() {
            // Position indexes the player's list, which is the row list given in
            // addMatchColl2MatchCollItem. Identity comparison finds its index here, and the loop
            // keeps the last match.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int changePosition = -1;
                MatchCollItem matchCollItem = player.getMatchCollItems().get(position);
                for (int i = 0; i < matchCollItems.size(); i++) {
                    if (matchCollItems.get(i) == matchCollItem) {
                        changePosition = i;
                    }
                }

                // This relies on a row currently playing, since getPlayingPosition is used as a
                // list index.
                matchCollItems.get(adapter.getPlayingPosition()).getDetail().setPlaying(false);
                if (changePosition < matchCollItems.size() &&
                        matchCollItems.get(changePosition).getType() == MatchCollItem.TYPE_DETAIL) {

                    setMFOffset(-(int) (Tools.getScreenWidth((Activity) context) * 0.3954
                            + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_d)));
                    adapter.setPlayingPosition(changePosition, matchCollItems.get(changePosition).getDetail());
                    listView.getRefreshableView().smoothScrollToPosition(adapter.getPlayingPosition());

                    RelativeLayout parent1 = (RelativeLayout) playerView.getParent();
                    if (parent1 != null) {
                        if (parent1 != video_container) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                    }
                    if (video_container.getChildCount() == 0) {
                        video_container.addView(playerView);
                    }
                    player.setTitle(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getTitle());
                    player.setShowNavIcon(false);
                    player.play(matchCollItems.get(adapter.getPlayingPosition()).getDetail().getUri());

                    player.moveToCurrentColl();
                } else {
                    player.onBackPressed();
                    adapter.notifyDataSetChanged();

                }
            }
        });
        // The adapter writes into the same matchCollItems, playerView and player, so changes to
        // the list must be followed by adapter notifications.
        adapter = new FragMatchCollAdapter(this, matchCollItems, playerView, player);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        // scrollToPosition only brings a row into view, often at the bottom. On the next scroll
        // callback, the row at mIndex is pinned to the top by scrolling by its top offset.
        listView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    int n = mIndex - scrollLinearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < listView.getRefreshableView().getChildCount()) {
                        int top = listView.getRefreshableView().getChildAt(n).getTop();
                        listView.getRefreshableView().scrollBy(0, top);
                    }
                }
            }
        });

        // A custom manager whose scrolling can be switched off; it is locked in landscape playback
        // and unlocked in portrait.
        scrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollLinearLayoutManager.setScrollEnabled(true);
        listView.getRefreshableView().setLayoutManager(scrollLinearLayoutManager);
        nothingness_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_match_coll_nothingness_ll);
    }

    /**
     * Three cases, for example with rows 3 to 8 visible. n=2 jumps directly. n=5 takes child 2 and
     * scrolls by its top to pin it. n=12 jumps, then sets move so the scroll listener finishes the
     * alignment.
     */
    public void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取当前管理的第一个和最后一个的Item的位置
        int firstItem = scrollLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = scrollLinearLayoutManager.findLastVisibleItemPosition();
        Tools.printLog("moveToPosition=" + n + " firstItem=" + firstItem + " lastItem=" + lastItem);
        //然后区分情况
        if (n <= firstItem) {
            listView.getRefreshableView().scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = listView.getRefreshableView().getChildAt(n - firstItem).getTop();
            listView.getRefreshableView().scrollBy(0, top);
        } else {
            listView.getRefreshableView().scrollToPosition(n);
            move = true;
        }
    }

    //scroll match detail's offset to activity not itself
    public void setMFOffset(int offset) {
        myCallback.setMFOffset(offset);
    }

    public void scrollToPosition(int position) {
        listView.getRefreshableView().scrollToPosition(position);
    }

    /**
     * get data from server;
     *
     * @param fromPullToRefresh
     */
    public void initData(boolean fromPullToRefresh) {
        // The fetch is keyed by match_id. The third boolean is the negation of fromPullToRefresh.
        request(ImbaConfig.serverAdd + "getMatchMoments?id=" + match_id, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                // matchColls is cleared even if parsing yields null. In that case the old rows in
                // matchCollItems stay displayed.
                matchColls.clear();
                Type listType = new TypeToken<ArrayList<MatchColl>>() {
                }.getType();
                ArrayList<MatchColl> matchColls_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), listType);
                if (matchColls_ != null) {
                    matchColls.addAll(matchColls_);
                    // The current expansion is collapsed first so its removal is notified. The
                    // list is then rebuilt with the first collection expanded.
                    removeItem();
                    addMatchColl2MatchCollItem(0);
                }
                checkEmpty();

                hasInitData = true;

                // Adapter playback is stopped, since rebuilt rows no longer match the playing
                // index.
                adapter.onDestroy();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().scrollToPosition(0);
                    }
                });
                // The pull-down spinner is ended on both success and failure paths.
                listView.onRefreshComplete();

                showAll();
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                listView.onRefreshComplete();
                // A NoDataException is shown as the empty state rather than as an error.
                if (e instanceof NoDataException) {
                    checkEmpty();
                    showAll();
                } else {
                    getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
                }
            }
        }, !fromPullToRefresh, ImbaConfig.initDelay);

    }

    /**
     * openPosition indexes matchColls. Tapping the open collection collapses it. Tapping another
     * one collapses the current one and then expands the tapped one. With none open, it just
     * expands.
     */
    public void toggleItem(int openPosition) {

        Tools.printLog("openPosition=" + openPosition + " currentOpenPosition=" + currentOpenPosition);
        if (currentOpenPosition != -1) {
            if (currentOpenPosition == openPosition) {
                removeItem();
            } else {
                removeItem();
                addMatchColl2MatchCollItem(openPosition);
            }
        } else {
            addMatchColl2MatchCollItem(openPosition);
        }
    }

    /**
     * The expanded detail rows are taken by their stored start and size, unmarked as playing and
     * removed. Adapter playback is torn down, then the indices are reset to -1.
     */
    private void removeItem() {

        Tools.printLog("removeItem   startPos=" + detailStartPosition + " detailSize=" + detailSize + " currentOpenPosition=" + currentOpenPosition + " matchCollItemssize=" + matchCollItems.size());
        if (detailStartPosition != -1 && detailSize != -1) {

            ArrayList<MatchCollItem> delMatchCollItems = new ArrayList<>();
            for (int i = detailStartPosition; i < detailSize + detailStartPosition; i++) {
                (matchCollItems.get(i)).getDetail().setPlaying(false);
                delMatchCollItems.add(matchCollItems.get(i));
            }
            Tools.printLog("delMatchCollItems size=" + delMatchCollItems.size());
            matchCollItems.removeAll(delMatchCollItems);
            adapter.onDestroy();
        }

        // This notification runs even when nothing was expanded, in which case it is passed -1,
        // -1.
        adapter.notifyItemRangeRemoved(detailStartPosition, detailSize);

        currentOpenPosition = -1;
        detailStartPosition = -1;
        detailSize = -1;
    }

    /**
     * The whole row list is rebuilt, not patched. For example, with three collections, opening 1
     * with two details gives rows T0, T1, D, D, T2. countPosition is 2 after T1, so
     * detailStartPosition is 2 and detailSize is 2.
     */
    private void addMatchColl2MatchCollItem(int openPosition) {
        matchCollItems.clear();
        countPosition = 0;
        for (int i = 0; i < matchColls.size(); i++) {
            MatchColl matchColl = matchColls.get(i);
            MatchCollItem matchCollItem = new MatchCollItem();
            matchCollItem.setType(MatchCollItem.TYPE_TITLE);
            matchCollItem.setTitle(matchColl.getSimple_title());
            matchCollItem.setMatchCollPosition(i);
            matchCollItems.add(matchCollItem);
            countPosition++;
            // If openPosition matches no collection, no details are added and the detail indices
            // keep their prior values.
            if (i == openPosition) {
                detailStartPosition = countPosition;
                detailSize = matchColl.getDetail().size();
                for (MatchCollDetail matchCollDetail : matchColl.getDetail()) {
                    MatchCollItem matchCollItem1 = new MatchCollItem();
                    matchCollItem1.setType(MatchCollItem.TYPE_DETAIL);
                    matchCollItem1.setTitle(matchColl.getSimple_title());
                    matchCollItem1.setDetail(matchCollDetail);
                    matchCollItems.add(matchCollItem1);
                    countPosition++;
                }
            }
        }
        // Only the inserted detail range is announced, although the title rows were recreated too.
        adapter.notifyItemRangeInserted(detailStartPosition, detailSize);
        currentOpenPosition = openPosition;
        // The player gets the same list, so item clicks in the player map back to rows by
        // identity.
        player.setMatchCollItems(matchCollItems);
    }

    /**
     * An empty row list shows the placeholder and flags the list as empty. Views are null-checked
     * because this can run before initView.
     */
    private void checkEmpty() {
        if (matchCollItems != null && matchCollItems.isEmpty()) {
            if (nothingness_ll != null)
                nothingness_ll.setVisibility(View.VISIBLE);
            if (listView != null)
                listView.setEmpty(true);
        } else {
            if (nothingness_ll != null)
                nothingness_ll.setVisibility(View.INVISIBLE);
            if (listView != null)
                listView.setEmpty(false);
        }
        checkOffset();
    }

    /**
     * Pull-down is allowed only while the activity reports an offset of 0; any other offset
     * disables it.
     */
    private void checkOffset() {
        if (myCallback != null) {
            if (myCallback.getMFOffset() == 0) {
                listView.checkEmptySetMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.checkEmptySetMode(PullToRefreshBase.Mode.DISABLED);

            }
        }
    }
}
