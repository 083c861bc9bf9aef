/*
 * Shows the live streams for one match in a pull-to-refresh list with an embedded video player,
 * and can move that player's video view into a floating window tagged "video" and back. initData
 * fetches the match's stream data, addMatchLiveModels flattens it into matchLiveModels, and
 * FragMatchLiveAdapter renders that same list instance, so the list must be rebuilt before the
 * adapter is notified. The player, its playerView and the viewGroup that holds the video view are
 * created once in initView and shared with the adapter. BackVideo, flotView, initWindows and the
 * window listener pass the single video view between viewGroup, video_container and the floating
 * window. onCreateView must run before onResume, onConfigurationChanged or initData, because those
 * use the adapter and views it builds.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.RacingChartActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.adapter.FragMatchLiveAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.MatchLive;
import com.torrevik.project.domain.MatchLiveModel;
import com.torrevik.project.domain.MatchLiveThirdParty;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Rom;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ScrollLinearLayoutManager;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * Create instances through newInstance, because onCreate reads match_id, live_room_id and
 * channel_name back from getArguments() and needs the arguments bundle to exist.
 */
public class MatchLiveFragment extends BaseFragment {
    private PullToRefreshRecyclerView listView;
    public static final int REQUEST_CODE = 268;

    private RelativeLayout back_ground;

    /**
     * videoWidth is the screen width and videoHeight is 9/16 of it; initWindows uses the pair as
     * the floating window's size.
     */
    private int hight, videoWidth, videoHeight;

    private FragMatchLiveAdapter adapter;
    private RelativeLayout video_container;
    private GiraffePlayer player;
    private ViewGroup viewGroup;
    /**
     * Starts as "1" and is set to "2" by flotView just before the video moves into a floating
     * window; callers outside read it through getIsDestory.
     */
    private String isDestory = "1";
    private String match_id, live_room_id, channel_name;
    private LinearLayout nothingness_ll;
    /**
     * The host activity, cast in onAttach; its getMFOffset decides in checkOffset whether
     * pull-to-refresh is enabled.
     */
    private MatchFragment.MatchFragmentCallback myCallback;
    /**
     * This same list object is passed to the adapter in initView, so clearing or adding here
     * changes what the adapter shows once it is notified.
     */
    private ArrayList<MatchLiveModel> matchLiveModels;

    /**
     * Inflated giraffe_player layout that the player drives; in landscape it is moved into
     * video_container.
     */
    private View playerView;
    private View matchView;
    private List<String> hdlist;

    public String getIsDestory() {
        return isDestory;
    }

    public void setIsDestory(String isDestory) {
        this.isDestory = isDestory;
    }

    /**
     * Stores the three ids in the bundle under the same keys that onCreate reads.
     */
    public static final MatchLiveFragment newInstance(String match_id,
                                                      String live_room_id, String channel_name) {
        MatchLiveFragment bf = new MatchLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", match_id);
        bundle.putString("live_room_id", live_room_id);
        bundle.putString("channel_name", channel_name);
        bf.setArguments(bundle);
        return bf;
    }

    /**
     * The list fills the screen below the top bar and status bar, for example 1920 - 144 - 72 =
     * 1704 pixels.
     */
    private void setRecyclerViewHeight() {
        listView
                .getLayoutParams().height = Tools.getScreenHeight((Activity) context)
                - ImbaApp.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.top_bar_height_dp)
                - Tools.getStatusBarHeightContext(context);
    }

    @Override
    public void onResume() {
        // The height is reset on each resume and again in setUserVisibleHint, so it follows the
        // current screen size.
        setRecyclerViewHeight();
        super.onResume();

        // Relies on initView having created the adapter.
        adapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released here only when no "video" floating window exists; while the
        // window exists, onDismiss decides whether to destroy it.
        if (player != null) {
            if (FloatWindow.get("video") == null) {

                player.onDestroy();
            }
        }
    }

    public void onBack() {
        adapter.onBack();
    }


    /**
     * Puts the video view back into viewGroup and plays VideoUrl. It handles three cases: a
     * floating window is showing, viewGroup has one child, or viewGroup has two children.
     */
    public void BackVideo(String VideoUrl) {

        if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
            // The window was built with setMatch(adapter.getMatch_url()), so this stored id is
            // compared against a stream URL.
            String windowMatchId = FloatWindow.get("video").getMactchId();
            if (windowMatchId.equals(VideoUrl)) {

                RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
                ll.removeView(ijkVideoView);

                // A view can have only one parent, so it is removed from the window's layout
                // before it is added to viewGroup.
                viewGroup.addView(ijkVideoView);


                // A new player is bound to the shared playerView. Its height is 9/16 of the screen
                // width, for example 1080 * 0.5625 = 607.5, which the cast truncates to 607.
                player = new GiraffePlayer((Activity) context,
                        playerView,
                        ImbaApp.getInstance().getResources(),
                        (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625), true);
                player.play(VideoUrl);


                adapter.setMatch_url(VideoUrl);
                // Clearing the window's destroy flag first makes onDismiss skip player.onDestroy
                // when the window is torn down on the next line.
                FloatWindow.get("video").setDestory(false);
                FloatWindow.destroy("video");
                player.getSettingView().bringToFront();
            } else {


                RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
                ijkVideoView.setVideoPath(VideoUrl);
                ijkVideoView.start();
                ll.removeView(ijkVideoView);
                viewGroup.addView(ijkVideoView);
                FloatWindow.get("video").setDestory(false);
                FloatWindow.destroy("video");
            }
        } else if (viewGroup.getChildCount() == 1) {
            // With one child in viewGroup, a fresh IjkVideoView is inflated from item_video. It is
            // detached from its inflated parent so addView does not throw.
            View view = View.inflate(context, R.layout.item_video, null);
            IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
            ((ViewGroup) ijkVideoView.getParent()).removeView(ijkVideoView);
            viewGroup.addView(ijkVideoView);
            player = new GiraffePlayer((Activity) context,
                    playerView,
                    ImbaApp.getInstance().getResources(),
                    (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625), true);
            player.play(VideoUrl);
            adapter.setMatch_url(VideoUrl);
            player.getSettingView().bringToFront();

        } else if (viewGroup.getChildCount() == 2) {

            player = new GiraffePlayer((Activity) context,
                    playerView,
                    ImbaApp.getInstance().getResources(),
                    (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625), true);

            player.play(VideoUrl);
        }


    }

    /**
     * Reports the playing state of the first list entry, so it needs at least one model in
     * matchLiveModels.
     */
    public boolean getPlayerState() {
        return matchLiveModels.get(0).isPlaying();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait lets the list scroll again; both orientations hide the player's settings view.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            scrollLinearLayoutManager.setScrollEnabled(true);
            player.setShowSetting(false);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setShowSetting(false);
            if (listView != null) {
                if (getUserVisibleHint()) {
                    // In landscape, and only while this page is visible, scrolling is locked and
                    // the player is shown full size in video_container.
                    scrollLinearLayoutManager.setScrollEnabled(false);
                    video_container.setVisibility(View.VISIBLE);
                    RelativeLayout relativeLayout = (RelativeLayout) playerView.getParent();
                    if (relativeLayout != null) {
                        // playerView is detached only from a different parent. If it is already in
                        // video_container, the child-count check below keeps it from being added
                        // twice.
                        if (relativeLayout != video_container) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                    }
                    if (video_container.getChildCount() == 0) {
                        video_container.addView(playerView);
                    }

                    // While in landscape, choosing a list entry titles the player with that room's
                    // name. It starts the entry's HD stream only when the player is idle.
                    adapter.setLivelister(new FragMatchLiveAdapter.MatchLivelister() {
                        @Override
                        public void Livelister(int position) {
                            player.setTitle(matchLiveModels.get(position).
                                    getRoom_name());
                            player.setShowNavIcon(false);
                            if (player.getStatus() == GiraffePlayer.STATUS_IDLE) {

                                if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                                    RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                                    IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);

                                    // A stream still in the floating window is stopped and its
                                    // view is returned to viewGroup before the player starts the
                                    // new one.
                                    ijkVideoView.stopPlayback();
                                    ll.removeView(ijkVideoView);
                                    viewGroup.addView(ijkVideoView);
                                    FloatWindow.get("video").setDestory(false);
                                    FloatWindow.destroy("video");
                                }

                                player.play(matchLiveModels.get(position).getHD());

                            }
                        }
                    });

                }
            }
        }
        // The adapter gets the change after the fragment has moved playerView.
        adapter.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private ScrollLinearLayoutManager scrollLinearLayoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists must exist before onRestoreInstanceState, which appends saved models into
        // matchLiveModels.
        matchLiveModels = new ArrayList<>();
        hdlist = new ArrayList<>();

        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        match_id = getArguments().getString("match_id");
        live_room_id = getArguments().getString("live_room_id");
        channel_name = getArguments().getString("channel_name");

        hight = getArguments().getInt("hight");

        videoWidth = Tools.getScreenWidth((Activity) context);
        // For a 1080-pixel-wide screen this gives 607.
        videoHeight = (int) (videoWidth * 0.5625);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MatchFragment.MatchFragmentCallback, or this cast
        // throws ClassCastException.
        myCallback = (MatchFragment.MatchFragmentCallback) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current entries so onCreate can refill the list without waiting for a fetch.
        outState.putParcelableArrayList("matchLiveModels", matchLiveModels);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // A null bundle, as on first creation, leaves the list empty. Saved models are appended,
        // not replacing what is there.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            ArrayList<MatchLiveModel> savedModels = savedInstanceState.getParcelableArrayList("matchLiveModels");
            if (savedModels != null) {
                matchLiveModels.addAll(savedInstanceState.getParcelableArrayList("matchLiveModels"));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_match_live);
        // Sets the app-wide floating-window flag. Under Tools.rom() it follows the app-ops check,
        // under Rom.isEmui() it follows the overlay permission check, and on other ROMs it is
        // assumed allowed.
        if (Tools.rom()) {
            if (Tools.getAppOps(getActivity())) {

                ImbaApp.getInstance().setFloatWindow(true);
            } else {
                ImbaApp.getInstance().setFloatWindow(false);
            }

        } else if (Rom.isEmui()) {
            if (Tools.commonROMPermissionCheck(getActivity())) {
                ImbaApp.getInstance().setFloatWindow(true);
            } else {
                ImbaApp.getInstance().setFloatWindow(false);
            }
        } else {
            ImbaApp.getInstance().setFloatWindow(true);
        }
        // initView must run first, since initViewpagerPassData may call checkEmpty and initData,
        // which use listView and the adapter.
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    private void initViewpagerPassData() {
        // With data already loaded, only the empty state is refreshed. A fetch starts only if the
        // page is visible; hidden pages wait for setUserVisibleHint.
        if (!getUserVisibleHint()) {//如果不可见
            if (hasInitData) {
                checkEmpty();
                showAll();
            }
        } else {//如果可见
            if (hasInitData) {
                checkEmpty();
                showAll();
            } else {
                initData(false);// 刷新数据
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tools.printLog("setUserVisibleHint=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if ((adapter != null)) {
            if (isVisibleToUser) {
            }
        }
        // isInit guards against running before the views exist, since this can be called before
        // onCreateView.
        if (isVisibleToUser && isInit) {
            setRecyclerViewHeight();
            if (hasInitData) {
                checkEmpty();
                showAll();
            } else {
                initData(false);// 刷新数据
            }
        }
    }

    /**
     * Requires the player, which is created in initView.
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void flotView() {
        if (player != null) {
            // Acts only when no floating window is up, or the floating-window flag is off, and
            // only while the player is playing.
            if (FloatWindow.get("video") == null || !ImbaApp.getInstance().isFloatWindow()) {
                boolean isplaying = player.isPlaying();
                if (isplaying) {
                    if (Tools.rom()) {

                        if (Tools.getAppOps(getActivity())) {
                            ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                            setIsDestory("2");
                            initWindows();
                            adapter.ViewType();
                        } else {
                            // Without permission the user is told and sent to a settings screen;
                            // the video stays where it is.
                            Toast.makeText(context, R.string.float_windows_toast, Toast.LENGTH_LONG).show();
                            openMiuiPermissionActivity(getActivity());


                        }

                    } else if (Rom.isEmui()) {
                        if (Tools.commonROMPermissionCheck(getActivity())) {
                            ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                            setIsDestory("2");
                            initWindows();
                            adapter.ViewType();
                        } else {
                            Toast.makeText(context, R.string.float_windows_toast, Toast.LENGTH_LONG).show();
                            requestAlertWindowPermission();

                        }

                    } else {
                        ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                        setIsDestory("2");
                        initWindows();
                        adapter.ViewType();

                    }


                }
            }
        }
    }

    /**
     * Chooses the permission editor activity from the value returned by Tools.getProperty. "V5"
     * passes the app's uid, while "V9" and any other value pass the package name. The intent is
     * started only if it resolves and the context is an Activity.
     */
    public void openMiuiPermissionActivity(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
      String romVersion =   Tools.getProperty();
        Log.e("a",romVersion);
        if("V5".equals(Tools.getProperty())){
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("floatperm", "error");
            }
            intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        }
        else if("V9".equals(Tools.getProperty())) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        else {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        if (Tools.isActivityAvailable(context, intent)) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10);
            }
        } else {
            Log.e("floatperm", "Intent is not available!");
        }
    }

    /**
     * Stops playback and lets the adapter refresh its item views via ViewType.
     */
    public void newVideoPause() {
        if (player != null) {
            player.stopPlayback();
            adapter.ViewType();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("live", "" + requestCode);
    }

    /**
     * Builds and shows the floating window holding player.videoView; the caller must have detached
     * that view from its parent first.
     */
    private void initWindows() {
        int bottombar;
        String romVersion ;
        romVersion =   Tools.getProperty();
        // The bottom margin comes from the property value. For example, "V9" gives substring "9",
        // which parses to 9. With a screen ratio above 1.8 that uses dp_8; every other case uses
        // the tab height.
        if(Tools.stringIsEmpty(romVersion)){
            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);

        }else {
            if ((Integer.parseInt(romVersion.substring(1, romVersion.length())) >= 9) && (Tools.getScreenRatio(context.getApplicationContext()) > 1.8)) {

                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
            } else {
                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
            }
        }

        int density = Tools.getScreenDensity_ByWindowManager(getActivity());

        View view = View.inflate(context, R.layout.float_windowview, null);

        RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.itemview);
        // Kept in a field so mViewStateListener can fade it as the window nears a screen edge.
        back_ground= (RelativeLayout) view.findViewById(R.id.black_ground);
        ll.addView(player.videoView);

        FloatWindow
                .with(context.getApplicationContext())
                .setView(view)
                .setTag("video")
                .setHeight(videoHeight)
                .setWidth(videoWidth)
                .setMatch(adapter.getMatch_url())
                .isDestory(true)
                .setX(0)
                .setBottomBar(bottombar)
                .setToolBar(ImbaApp.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.top_bar_height_dp))
                .setFilter(true, BaseActivity.class, VideoActivity.class, ContainerActivity.class, RacingChartActivity.class)
                .setMoveType(3, density * 2, density * 2)
                .setY(adapter.getEndY())
                .setViewStateListener(mViewStateListener)
                .setDesktopShow(true) // 桌面显示
                .build();
        // Tapping the window opens the live room for this fragment's live_room_id and
        // channel_name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RedirectTools.redirectNewLiveActivity(context, live_room_id, channel_name, "0");
            }
        });
    }

    /**
     * Resumes, pauses or destroys the shared player as the floating window is shown, hidden or
     * dismissed, and fades back_ground near the screen edges.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            // Near the right edge, alpha = 1 - (screenWidth - x) / windowswight. For example, with
            // width 1080, windowswight 100 and x 1030, alpha = 1 - 50/100 = 0.5.
            if (x >= Tools.getScreenWidth(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight)) {
                int wigth=Tools.getScreenWidth(context.getApplicationContext()) -x ;
                back_ground.setAlpha(1 - (float) wigth / ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
            }
            if (x <= 0) {
                // Past the left edge, alpha works out to |x| / windowswight, so x = -30 with
                // windowswight 100 gives 0.3.
                int wigth =ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight)-Math.abs(x);
                back_ground.setAlpha(1 - (float) wigth / ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));

            }
        }

        @Override
        public void onShow() {
            if (player != null) {
               player.onResume();
            }

        }

        @Override
        public void onHide() {
            if (player != null) {
                player.onPause();
            }

        }

        @Override
        public void onDismiss() {
            if (player != null) {
                // Destroys the player only if the window's flag is still set; BackVideo and the
                // landscape listener clear it to keep the player alive.
                if (FloatWindow.get("video").getDestory()) {
                   player.onDestroy();
                }
            }
        }

        @Override
        public void onMoveAnimStart() {

        }

        @Override
        public void onMoveAnimEnd() {

        }

        @Override
        public void onBackToDesktop() {

        }
    };

    private void initView() {
        listView = (PullToRefreshRecyclerView) fragmentView
                .findViewById(R.id.frag_match_item_lv);
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {
                        initData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {

                    }
                });

        video_container = (RelativeLayout) fragmentView.findViewById(R.id.frag_match_live_video_container);

        // playerView starts in video_container. viewGroup is taken from the player's video view
        // parent, which BackVideo later adds video views back into.
        playerView = View.inflate(context, R.layout.giraffe_player, null);
        matchView = View.inflate(context, R.layout.frag_match, null);

        video_container.addView(playerView);
        int playerHeight = (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625);
        player = new GiraffePlayer((Activity) context, playerView, ImbaApp.getInstance().getResources(), playerHeight, true);
        viewGroup = (ViewGroup) player.videoView.getParent();
        player.setShowSetting(false);
        // The adapter shares this fragment's model list, player views and viewGroup, so it sees
        // the same objects these methods change.
        adapter = new FragMatchLiveAdapter(this, matchLiveModels, playerView, player, match_id, viewGroup);
        player.setScaleType("fitXY");
        // Only pulling down from the top refreshes; the pull-up handler does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getRefreshableView().setAdapter(adapter);

        scrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollLinearLayoutManager.setScrollEnabled(true);
        listView.getRefreshableView().setLayoutManager(scrollLinearLayoutManager);

        nothingness_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_match_live_nothingness_ll);

    }


    @Override
    public void initData(final boolean isRefresh) {
        // Fetches this match's streams. On success it rebuilds the models, marks data as loaded
        // and refreshes the list.
        request(ImbaConfig.serverAdd + "getMatchLive?id=" + match_id + "&ios=1",
                null, new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        Type matchLiveType = new TypeToken<MatchLive>() {
                        }.getType();
                        // The response text is parsed to a JSON tree first, then mapped onto
                        // MatchLive.
                        MatchLive matchLive = GsonManager.getGson().fromJson(new JsonParser().parse(response), matchLiveType);
                        addMatchLiveModels(matchLive);
                        Tools.printLog(matchLive.toString());
                        checkEmpty();
                        hasInitData = true;
                        // The adapter is told to clean up its current items before it is told the
                        // data changed.
                        adapter.onDestroy();
                        adapter.notifyDataSetChanged();
                        // The scroll to the top is posted to the UI thread so the list jumps back
                        // to the first entry.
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
                    public void onNetWorkErrorListener(Exception ex) {
                        listView.onRefreshComplete();
                        // NoDataException is treated as an empty result, showing the placeholder;
                        // other errors go to the default handler.
                        if (ex instanceof NoDataException) {
                            checkEmpty();
                            showAll();
                        } else {
                            getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(ex);
                        }
                    }
                }, !isRefresh, ImbaConfig.initDelay);

    }

    /**
     * Rebuilds the list in place. An entry of type 0 is added for the match's own stream only when
     * both its room name and SD URL are non-empty. If third-party streams exist, one type 1 entry
     * is added, followed by one type 2 entry per stream. For example, an own stream plus two
     * third-party streams gives types [0, 1, 2, 2]. With neither, the list is empty.
     */
    private void addMatchLiveModels(MatchLive matchLive) {
        matchLiveModels.clear();
        if (!Tools.stringIsEmpty(matchLive.getRoom_name())
                && !Tools.stringIsEmpty(matchLive.getSD())) {//如果存在探索直播源
            MatchLiveModel matchLiveModel = new MatchLiveModel();
            matchLiveModel.setType(0);
            matchLiveModel.setHD(matchLive.getHD());
            matchLiveModel.setRoom_img(matchLive.getRoom_img());
            matchLiveModel.setSD(matchLive.getSD());
            matchLiveModel.setRoom_name(matchLive.getRoom_name());
            matchLiveModels.add(matchLiveModel);
        }
        if (matchLive.getThird_party_live() != null
                && !matchLive.getThird_party_live().isEmpty()) {//如果存在第三方直播源
            MatchLiveModel matchLiveModel = new MatchLiveModel();
            matchLiveModel.setType(1);
            matchLiveModels.add(matchLiveModel);
            for (MatchLiveThirdParty matchLiveThirdParty : matchLive.getThird_party_live()) {
                MatchLiveModel matchLiveModel1 = new MatchLiveModel();
                matchLiveModel1.setType(2);
                matchLiveModel1.setMatchLiveThirdParty(matchLiveThirdParty);
                matchLiveModels.add(matchLiveModel1);
            }
        }
    }

    private void checkEmpty() {
        // An empty list shows the placeholder and marks listView empty. INVISIBLE, unlike GONE,
        // keeps the placeholder's space in the layout.
        if (matchLiveModels != null && matchLiveModels.isEmpty()) {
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
        // Each empty-state update also resets the refresh mode.
        checkOffset();
    }

    private void checkOffset() {
        if (myCallback != null) {
            // Pull-to-refresh is enabled only while the host reports an offset of exactly 0; any
            // other offset disables it.
            if (myCallback.getMFOffset() == 0) {
                listView.checkEmptySetMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.checkEmptySetMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    private void requestAlertWindowPermission() {
        // Opens the system screen for granting this package permission to draw over other apps,
        // with REQUEST_CODE as the request code.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }
}
