/*
 * Lists one match's videos, fetched from the server by the match id in the fragment arguments.
 * Playback runs through a single GiraffePlayer and player view shared with the adapter. Data loads
 * lazily once the fragment is visible, and the visibility hint also resumes or pauses the adapter.
 * A load fills two parallel lists, MatchVideo and a Matchvideonew copy of each row, which are kept
 * across recreation through the instance-state bundle. Rotating to landscape during a non-web
 * video moves the player view into a full-screen container and locks list scrolling.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMatchVideoAdapter1;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.MatchVideo;
import com.torrevik.project.domain.Matchvideonew;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ScrollLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class MatchVideoFragment extends BaseFragment {

    private PullToRefreshRecyclerView listView;
    private FragMatchVideoAdapter1 adapter;
    private GiraffePlayer player;
    private View playerView;
    private MatchFragment.MatchFragmentCallback myCallback;
    private RelativeLayout video_container;
    private ArrayList<MatchVideo> matchVideos;
    private ArrayList<Matchvideonew> matchvideonews;
    private String match_id;
    private LinearLayout nothingness_ll;
    private ScrollLinearLayoutManager scrollLinearLayoutManager;
    private WebView webView;

    /**
     * Stores match_id in the arguments bundle. onCreate reads it back from there, so the fragment
     * expects to be built through this method.
     */
    public static final MatchVideoFragment newInstance(String match_id) {
        MatchVideoFragment f = new MatchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", match_id);
        f.setArguments(bundle);
        return f;
    }

    private void setRecyclerViewHeight() {
        // Fills the space below the top bar: screen height minus the top bar dimension minus the
        // status bar height. Casts context to Activity, so the host must be one.
        listView.getLayoutParams().height = Tools.getScreenHeight((Activity) context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp) - Tools.getStatusBarHeightContext(context);
    }

    @Override
    public void onResume() {
        // The height is recomputed before super.onResume. The adapter resumes only when this page
        // is the one the user sees.
        setRecyclerViewHeight();
        super.onResume();
        if (this.getUserVisibleHint())
            adapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public void onDestroy() {
        // player is set only in initView, hence the null check before releasing it.
        if (player != null)
            player.onDestroy();
        adapter.onDestroy();
        super.onDestroy();
    }

    public void onBack() {
        adapter.onBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only while a row is playing, that is, while the playing position is not -1. Rows
        // whose Is_Webplayer equals "1" leave rotation entirely to the adapter.
        if (adapter.getPlayingPosition() != -1)
            if (matchVideos.get(adapter.getPlayingPosition()).getIs_Webplayer().equals("1")) {
                adapter.onConfigurationChanged(newConfig);
                super.onConfigurationChanged(newConfig);
            } else {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait gives scrolling back to the list.
                    scrollLinearLayoutManager.setScrollEnabled(true);
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (listView != null) {
                        if (getUserVisibleHint()) {
                            // Landscape on the visible page locks scrolling, shows the container
                            // and moves the shared player view into it. The view is first detached
                            // from the row that holds it, since a view can have only one parent.
                            scrollLinearLayoutManager.setScrollEnabled(false);
                            video_container.setVisibility(View.VISIBLE);
                            RelativeLayout relativeLayout = (RelativeLayout) playerView.getParent();
                            if (relativeLayout != null && relativeLayout != video_container) {
                                ((ViewGroup) playerView.getParent()).removeView(playerView);
                            }
                            // Adds the view only when the container is empty, so repeated
                            // rotations never add it twice.
                            if (video_container.getChildCount() == 0) {
                                video_container.addView(playerView);
                            }
                            player.setTitle(matchVideos.get(adapter.getPlayingPosition()).getTitle());
                            player.setShowNavIcon(false);
                            // Starts the row's vurl1 only from the idle state, so a video that is
                            // already playing continues.
                            if (player.getStatus() == GiraffePlayer.STATUS_IDLE)
                                player.play(matchVideos.get(adapter.getPlayingPosition()).getVurl1());
                        }
                    }
                }

                adapter.onConfigurationChanged(newConfig);
                super.onConfigurationChanged(newConfig);
            }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created before the state is restored so restored items have somewhere to
        // go. Restoring runs before super.onCreate.
        matchVideos = new ArrayList<>();
        matchvideonews = new ArrayList<Matchvideonew>();
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        match_id = getArguments().getString("match_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MatchFragmentCallback, otherwise this cast throws
        // ClassCastException. Attaching also forces the activity into portrait.
        myCallback = (MatchFragment.MatchFragmentCallback) context;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("matchVideos", matchVideos);
        outState.putParcelableArrayList("matchvideonews", matchvideonews);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            // matchvideonews is restored only when the matchVideos key is present. Both lists are
            // saved together in onSaveInstanceState, so they stay aligned.
            if (savedInstanceState.getParcelableArrayList("matchVideos") != null) {
                matchVideos.addAll(savedInstanceState.getParcelableArrayList("matchVideos"));
                matchvideonews.addAll(savedInstanceState.getParcelableArrayList("matchvideonews"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_match_voide);
        // initView looks up views in fragmentView, so it follows baseInit.
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    private void initViewpagerPassData() {
        // A hidden page only redraws when data already exists and leaves the first load to
        // setUserVisibleHint. A visible page redraws, or starts the first load.
        if (!this.getUserVisibleHint()) {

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tools.printLog("setUserVisibleHint=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while adapter is still null. isInit guards the
        // loading branch below in the same way.
        if (adapter != null)
            if (isVisibleToUser)
                adapter.onResume();
            else
                adapter.onPause();
        if (isVisibleToUser && isInit) {
            setRecyclerViewHeight();
            if (hasInitData) {
                checkEmpty();
                showAll();
            } else initData(false);
        }
    }

    private void initView() {
        listView = (PullToRefreshRecyclerView) fragmentView
                .findViewById(R.id.frag_match_item_lv);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        webView = new WebView(getActivity());
        View view = View.inflate(context, R.layout.rl_webviewpb, null);
        video_container = (RelativeLayout) fragmentView
                .findViewById(R.id.frag_match_video_video_container);
        playerView = View.inflate(context, R.layout.giraffe_player, null);
        video_container.addView(playerView);
        // player height is 16:9 of the screen width
        player = new GiraffePlayer((Activity) context, playerView, ImbaApp.getInstance().getResources(), (int) (Tools.getScreenWidth((Activity) context) * 0.5625), false);
        adapter = new FragMatchVideoAdapter1(this, matchVideos, playerView, player, matchvideonews, view, webView);
        // Only pull-down is enabled here; checkOffset may switch it off later.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setAdapter(adapter);
        scrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollLinearLayoutManager.setScrollEnabled(true);
        listView.getRefreshableView().setLayoutManager(scrollLinearLayoutManager);

        nothingness_ll = (LinearLayout) fragmentView
                .findViewById(R.id.frag_match_video_nothingness_ll);
    }

    @Override
    public void initData(final boolean isRefresh) {
        // request gets !isRefresh, so the first load and a pull-down refresh pass opposite flags,
        // both together with ImbaConfig.initDelay.
        String url = ImbaConfig.serverAdd + "getMatchVideos?id=" + match_id;
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                matchVideos.clear();
                Type matchVideoListType = new TypeToken<ArrayList<MatchVideo>>() {
                }.getType();
                // Parses the whole response as a JSON array; the TypeToken gives Gson the generic
                // ArrayList<MatchVideo> element type.
                ArrayList<MatchVideo> matchVideos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonArray(), matchVideoListType);
                // Replaces both lists and builds one Matchvideonew from each MatchVideo's fields,
                // so index j refers to the same video in both lists.
                if (matchVideos_ != null) {
                    matchVideos.clear();
                    matchvideonews.clear();
                    matchVideos.addAll(matchVideos_);
                    for (int j = 0; j < matchVideos.size(); j++)
                        matchvideonews.add(new Matchvideonew(matchVideos.get(j).getVid(),
                                matchVideos.get(j).getSid(), matchVideos.get(j).getTitle(), matchVideos.get(j).getSimple_title(),
                                matchVideos.get(j).getDuration(), matchVideos.get(j).getVkey(), matchVideos.get(j).getVurl(),
                                matchVideos.get(j).getVurl1(), matchVideos.get(j).getImg(), matchVideos.get(j).getIs_Webplayer(), matchVideos.get(j).getPlayer_url()));
                }
                checkEmpty();
                hasInitData = true;
                // The adapter's onDestroy runs on every successful load, before the new rows are
                // announced.
                adapter.onDestroy();
                adapter.notifyDataSetChanged();
                // Jumps back to the first row, posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        listView.getRefreshableView().scrollToPosition(0);
                    }
                });
                listView.onRefreshComplete();
                showAll();
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                listView.onRefreshComplete();
                // NoDataException is shown as an empty result; any other error goes to the default
                // error listener.
                if (e instanceof NoDataException) {
                    checkEmpty();
                    showAll();
                } else {
                    getDefaultOnNetWorkErrorListener(false)
                            .onNetWorkErrorListener(e);
                }
            }
        }, !isRefresh, ImbaConfig.initDelay);

    }

    private void checkEmpty() {
        // Counts as empty only when the list exists and has no items. INVISIBLE hides the
        // placeholder but keeps its layout space.
        if (matchVideos != null && matchVideos.isEmpty()) {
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

    private void checkOffset() {
        // Pull-to-refresh stays enabled only while the host callback reports an offset of 0, and
        // any other offset disables it. Without a callback the mode is left unchanged.
        if (myCallback != null) {
            if (myCallback.getMFOffset() == 0)
                listView.checkEmptySetMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                listView.checkEmptySetMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
}
