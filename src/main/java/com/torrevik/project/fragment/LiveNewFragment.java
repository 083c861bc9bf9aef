/*
 * Runs a live-room screen: a GiraffePlayer on top, a list header of tournaments with their match
 * rows, and paged album videos below, all filled from server JSON. onCreateView records
 * float-window permission, builds views in initView and calls initData(false), which fetches the
 * stream URL at the saved rate and the room index. The index response sets game and starts
 * initNewData, whose response rebuilds the header. The player's IjkVideoView moves between this
 * layout and a float window tagged "video": leaving while playing pushes it out, and
 * onNewViedoBack or playLive animate the window back and reattach or rebuild the view.
 */
package com.torrevik.project.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.adapter.FragLiveNewAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.DyLive;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Pubg_field;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.domain.Video;
import com.torrevik.project.inter.ActivityInterface;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.mygson.MGson;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.service.NotifyService;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Rom;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.suke.widget.SwitchButton;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * Relies on members inherited from BaseFragment: context, fragmentView, initNum, loadMoreNum,
 * startNum and hasInitData, plus request, baseInit, showAll, popBack, releaseViewGroup,
 * loadMoreData and getDefaultOnNetWorkErrorListener. Network callbacks write straight into views,
 * so initView must assign every view field before the first request is made.
 */
public class LiveNewFragment extends BaseFragment {

    /**
     * Title text for the top bar. It is also copied into every MatchDetail built for match rows,
     * so the match page receives the same channel name.
     */
    private String channel_name;
    /**
     * Room key read from the arguments. Every request URL is built from it, initWindows stores it
     * in the float window with setRoom, and the window's getRoomID is compared with it to decide
     * whether the floating video view can be reused here.
     */
    private String live_room_id;
    private int currentLiveRoom;

    // top bar
    private MarqueeTextView title_tv;

    //header
    private ViewGroup headerView;
    private TextView tv;
    /**
     * Shows live_desc_title below the header line; initHeaderView hides it when the description is
     * empty or null.
     */
    private TextView tv_content;
    /**
     * Definition buttons taken from the player for rate codes "2", "1" and "0", plus the player's
     * text line that reports switching progress and the result of a switch.
     */
    private TextView tv_hd, tv_bd, tv_cd,log_tv;
    /**
     * Description read from the "live_desc" value of the room index; it is null when that key is
     * absent from the response.
     */
    private String live_desc_title;
    private String live_desc_content;

    //player
    private GiraffePlayer player;
    private View playerView;
    private RelativeLayout video_setting;
    /**
     * Placeholder image laid over the player area, 9/16 of the screen width tall. The room-index
     * response shows it with a drawable when there is no live_stream and hides it otherwise, and
     * tapping it calls playLive.
     */
    private ImageView player_iv;
    /**
     * Last parsed response of get_live_stream_by_rate. playLive does nothing while this is null,
     * so nothing can play before the first stream response arrives.
     */
    private DyLive live;
    /**
     * URL the player is told to play. It starts empty and is replaced only when a stream response
     * carries a non-empty live_url; initWindows also hands it to the float window with setMatch.
     */
    private String play_url ="";
    private List<String> hdlist;

    // content
    private ArrayList<AlbumVideo> albumVideos;
    /**
     * One wrapper per tournament from the index "tournament" array. It is cleared at the start of
     * each index response so that repeated loads do not duplicate rows, then read by
     * initNewHeaderView.
     */
    private ArrayList<TourAlbum> tourAlbums;
    /**
     * Pull-to-refresh list whose inner ListView carries the tournament header built by
     * initNewHeaderView; reaching its end calls loadMoreData.
     */
    private PullToRefreshListView listView;
    private FragLiveNewAdapter adapter;

    /**
     * Shorter side of the screen, so that sizes computed while the device is in landscape match
     * those computed in portrait. A 2340 x 1080 screen gives 1080 in either orientation.
     */
    private int mScreenWidth;
    private TextView empty_tv;
    private Timer timer;
    /**
     * Parsed "live_stream" object of the room index. Null means the room has no stream: the
     * placeholder is shown, and onNewViedoBack skips rebuilding the embedded player.
     */
    private LiveStream liveStream;
    /**
     * Holds whichever float-window animation was started last; the grow animations in
     * onNewViedoBack and playLive and the shrink animation on a banner tap each replace it.
     */
    private ValueAnimator mAnimator;
    /**
     * Full-size player height, 9/16 of mScreenWidth: a width of 1080 gives 607 after the int cast
     * of 607.5. It is the float window's height when built and the end or start height of the
     * resize animations.
     */
    private int videoHeight;
    /**
     * Full-size player width, equal to mScreenWidth. The float window is built at this width and
     * animated between it and the windowswight dimension.
     */
    private int videoWidth;
    private int endX;
    private int endY;
    /**
     * Copied from the "clickType" argument. onResume brings the video back through onNewViedoBack
     * only while this is the empty string; GetMatch sets it to "" before leaving, so returning
     * from the match page takes that path.
     */
    private String click_type;
    /**
     * Parent of player.videoView as first laid out, captured in initView before the view is ever
     * moved. Reattachment adds video views back into it, and onNewViedoBack reads its child count
     * to choose between inflating a new video view and resuming the current one.
     */
    private ViewGroup viewGroup;
    /**
     * Top bar container; onConfigurationChanged hides it in landscape and shows it again in
     * portrait.
     */
    private RelativeLayout top_bar_rl;

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    /**
     * Request code sent with the system overlay-permission screen in requestAlertWindowPermission;
     * 0x10C equals 268.
     */
    public static final int REQUEST_CODE = 0x10C;

    /**
     * Stores the three values in the argument Bundle, which the framework restores when it
     * recreates the fragment. onCreate reads them back under the same keys, so the key strings
     * here and there must stay identical; note the key "clickType" differs from the field name.
     */
    public static final LiveNewFragment newInstance(String live_room_id, String channel_name, String clickType) {
        LiveNewFragment fragment = new LiveNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("live_room_id", live_room_id);
        bundle.putString("channel_name", channel_name);
        bundle.putString("clickType", clickType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses 30 items for the first page and for every further page. initNewData compares the size
     * of the first page with initNum to decide whether load-more stays enabled.
     */
    public LiveNewFragment() {
        this.loadMoreNum = 30;
        this.initNum = 30;
    }

    /**
     * Reads the arguments and precomputes sizes before any view exists. The screen size is read
     * through the inherited context field, which therefore has to be set by the time onCreate
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.live_room_id = this.getArguments().getString("live_room_id");
        this.channel_name = this.getArguments().getString("channel_name");
        this.click_type = getArguments().getString("clickType");
        this.albumVideos = new ArrayList<>();
        this.tourAlbums = new ArrayList<>();
        this.hdlist = new ArrayList<>();
        int screenWidth = Tools.getScreenWidth(this.context.getApplicationContext());
        int screenHeight = Tools.getScreenHeight(this.context.getApplicationContext());

        // Picks the smaller dimension as the reference width; in landscape on a 2340 x 1080 screen
        // the width used is 1080, not 2340.
        if (screenWidth > screenHeight){
            mScreenWidth = screenHeight;
        }else {
            mScreenWidth = screenWidth;
        }
        Resources res = ImbaApp.getInstance().getResources();
        // Banner height for tournament rows: the reference width minus two dp_10 margins, times
        // 0.245. With a width of 1080 px and dp_10 at 30 px this is (1080 - 60) x 0.245 = 249.9,
        // cast to 249.
        this.m5_height = (int) ((mScreenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.245);
        videoHeight = (int) (mScreenWidth * 0.5625);
        videoWidth = mScreenWidth;
        Log.e("videoWidth", videoWidth + "");
    }

    /**
     * Inflates the layout through baseInit, decides whether the float window can be used on this
     * device, then builds views and starts loading. initView has to run before initData because
     * the response callbacks write to player, player_iv, listView and adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_live_new);

        ImbaApp.getInstance().setOldBrightness((Activity) context);

        // Stores the permission outcome in ImbaApp: devices for which Tools.rom() is true ask
        // Tools.getAppOps, devices where Rom.isEmui() is true ask Tools.commonROMPermissionCheck,
        // and all other devices are treated as allowed. onNewViedoBack, playLive and
        // onNewBackCreat later read this flag through isFloatWindow.
        if (Tools.rom()) {
            if (Tools.getAppOps(getActivity())) {
                ImbaApp.getInstance().setFloatWindow(true);
            } else {
                ImbaApp.getInstance().setFloatWindow(false);
            }
        } else {
            if (Rom.isEmui()){
                if (Tools.commonROMPermissionCheck(getActivity())) {
                    ImbaApp.getInstance().setFloatWindow(true);
                } else {
                    ImbaApp.getInstance().setFloatWindow(false);
                }
            }else {
                ImbaApp.getInstance().setFloatWindow(true);
            }

        }
        // initData(false) starts both the stream request and the room-index request; see the
        // overriding initData(boolean) below.
        initView();
        initData(false);
        return fragmentView;
    }

    /**
     * Pauses playback only when the video will not continue in a float window: on devices for
     * which Tools.rom() is true, when the app-ops check fails; on other devices, when no window
     * tagged "video" exists. While such a window is present the floating video keeps playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Tools.rom()) {
            if (!Tools.getAppOps(getActivity())) {
                if (player != null) {
                    player.onPause();
                }
            }
        } else {
            if (FloatWindow.get("video") == null) {
                if (player != null) {
                    player.onPause();
                }
        }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (FloatWindow.get("video") == null){
            if (player != null){
            }
        }

        // Rebuilds the header on each resume once tournaments are loaded, because match rows read
        // reminder state from MatchRemindDao only while being built, and that state may have
        // changed on another screen.
        if (this.tourAlbums != null && !this.tourAlbums.isEmpty()) {
            this.initNewHeaderView();
            this.adapter.notifyDataSetChanged();
        }
        // An empty click_type means the page was left through GetMatch or was opened with an empty
        // click type, so the float window, if any, is brought back into this page or the player is
        // resumed.
        if (click_type.equals("")){
            onNewViedoBack();
        }

    }


    /**
     * Lets the inherited releaseViewGroup process the list before the superclass tears the view
     * hierarchy down.
     */
    @Override
    public void onDestroyView() {
        this.releaseViewGroup(this.listView);
        super.onDestroyView();
    }

    /**
     * Ends playback only when no float window holds the video: Tools.playBackMusic is called and
     * the player is destroyed unless isSeverPlaying is set, which the switch in initView controls.
     * With a window present the player stays alive, and the window's onDismiss decides later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (FloatWindow.get("video") == null) {
            Tools.playBackMusic(context);
            if (player != null) {
                if (!player.isSeverPlaying()) {
                    player.onDestroy();
                }
            }
        }

    }

    /**
     * Switches between the portrait page and a full-screen landscape player. Portrait shows the
     * top bar, list and content area and hides the player's nav icon and settings; landscape does
     * the opposite. The list becomes INVISIBLE rather than GONE, so it keeps its size. The player
     * receives the new configuration last, after visibility has been changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                top_bar_rl.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.VISIBLE);
                live_content_ll.setVisibility(View.VISIBLE);
                player.setShowNavIcon(false);
                player.setShowSetting(false);
                player.portraitSetting();
            } else {
                live_content_ll.setVisibility(View.GONE);
                top_bar_rl.setVisibility(View.GONE);
                this.listView.setVisibility(View.INVISIBLE);
                player.setShowNavIcon(true);
                player.setShowSetting(true);
                player.landsscapeSetting();
            }
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Prepares to leave the page while the video may keep playing in a float window. Only when
     * ImbaApp reports the feature enabled and isNewBuildePhone: an existing window with layout
     * params is destroyed; otherwise a playing video is moved into a new window and shown, and a
     * failure along the way destroys the player through newStopPause. A video that is not playing
     * is destroyed as well. Without the feature the player is only paused.
     */
    public void onNewBackCreat(){
        if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
            if (ImbaApp.getInstance().isNewBuildePhone()) {
                // A window already on screen is destroyed rather than reused, so a second call
                // does not leave two windows.
                if (FloatWindow.get("video") != null && FloatWindow.get("video").getView().getLayoutParams() != null) {
                    FloatWindow.destroy("video");
                } else {
                    if (player != null) {
                        if (player.isPlaying()) {
                            // The permission check differs by device, mirroring onCreateView:
                            // app-ops for Tools.rom() devices, commonROMPermissionCheck where
                            // Rom.isEmui() is true, and the stored ImbaApp flag everywhere else.
                            if (Tools.rom()) {
                                if (Tools.getAppOps(getActivity())) {
                                    if (FloatWindow.get("video") == null) {
                                        // The video view is detached from its current parent
                                        // before initWindows, because a View can have only one
                                        // parent; initWindows adds it into the window layout, and
                                        // ViewGroup.addView throws IllegalStateException for a
                                        // view that still has a parent.
                                        ImbaApp.getInstance().setFloatWindow(true);
                                        ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                                        initWindows();
                                        // Showing is checked again after building: if no window
                                        // was created or permission is gone, the player is
                                        // destroyed instead of leaving a detached video view
                                        // playing.
                                        if (FloatWindow.get("video") != null && Tools.getAppOps(getActivity())) {
                                            FloatWindow.get("video").show();
                                        } else {
                                            newStopPause();
                                        }
                                    } else {
                                        newStopPause();
                                    }
                                } else {
                                    // A toast asks the user to grant the floating-window
                                    // permission by hand and the vendor permission editor is
                                    // opened; playback is not stopped on this path.
                                    Toast.makeText(context, "如需小窗播放，请手动开启悬浮窗权限", Toast.LENGTH_LONG).show();
                                    LiveNewFragment.this.openMiuiPermissionActivity(getActivity());
                                }

                            } else {
                                if (Rom.isEmui()){
                                    if (Tools.commonROMPermissionCheck(getActivity())){
                                        if (FloatWindow.get("video") == null) {
                                            ImbaApp.getInstance().setFloatWindow(true);
                                            ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                                            initWindows();
                                            if (FloatWindow.get("video") != null && Tools.getAppOps(getActivity())) {
                                                FloatWindow.get("video").show();
                                            } else {
                                                newStopPause();
                                            }
                                        } else {
                                            newStopPause();
                                        }
                                    }else {
                                        Toast.makeText(context, "如需小窗播放，请手动开启悬浮窗权限", Toast.LENGTH_LONG).show();
                                        // Where Rom.isEmui() is true, the system
                                        // overlay-permission screen is opened instead of the
                                        // vendor editor.
                                        requestAlertWindowPermission();
                                    }
                                }else {
                                    if (FloatWindow.get("video") == null) {
                                        ImbaApp.getInstance().setFloatWindow(true);
                                        ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                                        initWindows();
                                        if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                                            FloatWindow.get("video").show();
                                        } else {
                                            newStopPause();
                                        }
                                    } else {
                                        newStopPause();
                                    }
                                }
                            }
                        } else {
                            newStopPause();
                        }
                    }
                }
            } else {
                // Devices not reported by isNewBuildePhone only pause; the video view stays in
                // this layout.
                player.onPause();
            }
        } else {
            player.onPause();
        }
    }

    /**
     * Gives the player the first chance to handle the back press through its onBackPressed.
     */
    public void onBack(){
        if (player != null) {
            if (player.onBackPressed()) {
                return;
            }
        }
    }

    /**
     * Opens a vendor security-center screen where the user can grant this app permissions.
     * Tools.getProperty returns a version string whose first character is dropped and the rest
     * parsed as an int: exactly "V5" targets AppPermissionsEditor with the app uid as extra, a
     * number of 8 or more targets PermissionsEditorActivity, and anything lower targets
     * AppPermissionsEditorActivity, the last two with the package name as extra.
     */
    public void openMiuiPermissionActivity(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        PackageInfo pInfo = null;
        String romVersion = Tools.getProperty();
        // For "V10" this yields 10 and selects the branch for 8 and above; "V7" yields 7 and falls
        // through to the last branch.
        int type = Integer.parseInt(romVersion.substring(1, romVersion.length()));
        Log.e("a", romVersion);
        if ("V5".equals(Tools.getProperty())) {
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
                Log.e("canking", "error");
            }
            intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);

        } else if (type >= 8) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }

        // The screen is started only when Tools.isActivityAvailable resolves the intent and the
        // context is an Activity, with request code 10; otherwise only a log line is written.
        if (Tools.isActivityAvailable(context, intent)) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10);
            }
        } else {
            Log.e("canking", "Intent is not available!");
        }
    }

    /**
     * Brings the video back into this page when returning. If a float window exists and the
     * ImbaApp flag allows it, the window grows over 300 ms from its small size at its current
     * position to full player size at (0, top bar height), then the video is reattached. Without a
     * window it rebuilds or resumes the embedded player when a stream is known. When the feature
     * is off or the device is not isNewBuildePhone it only resumes the player.
     */
    public void onNewViedoBack(){
        if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
            if (ImbaApp.getInstance().isNewBuildePhone()) {
                if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                    final View view = FloatWindow.get("video").getView();
                    if (view.getLayoutParams() != null) {
                        // The ObjectAnimator gets no target object, so translationX, translationY,
                        // w and h serve only as keys for getAnimatedValue in the update listener;
                        // nothing is set by reflection.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), 0);
                        // The window ends just below the top bar, the same y at which initWindows
                        // first placed it.
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),
                                ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp));
                        // Width and height grow from the windowswight and windowsheight dimensions
                        // to the full player size computed in onCreate, for example to 1080 x 607.
                        PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w",ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight), videoWidth);
                        PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight), videoHeight);
                        mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhW, pvhH);
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                int x = (int) animation.getAnimatedValue("translationX");
                                int y = (int) animation.getAnimatedValue("translationY");
                                int w = (int) animation.getAnimatedValue("w");
                                int h = (int) animation.getAnimatedValue("h");
                                // Each frame writes the interpolated size into the window view's
                                // layout params, requests layout and moves the window, so size and
                                // position change together.
                                view.getLayoutParams().height = h;
                                view.getLayoutParams().width = w;
                                view.requestLayout();
                                FloatWindow.get("video").updateXY(x, y);
                            }
                        });
                        mAnimator.setDuration(300);
                        mAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Clicks are disabled while animating, so the window's own click
                                // handler from initWindows, which reopens the live page, cannot
                                // fire mid-transition.
                                view.setClickable(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                // The window carries the URL and room it was built with; both must
                                // be non-empty to take the reuse paths, otherwise a fresh video
                                // view is inflated.
                                String match_url = FloatWindow.get("video").getMactchId();
                                String roomID = FloatWindow.get("video").getRoomID();
                                if (!Tools.stringIsEmpty(match_url) && !Tools.stringIsEmpty(roomID)) {
                                    // Same room: the IjkVideoView is taken out of the window into
                                    // viewGroup, and a new GiraffePlayer is bound to fragmentView
                                    // and started on play_url. setDestory(false) is called before
                                    // destroying the window so that onDismiss, which checks
                                    // getDestory, does not destroy the player.
                                    if (roomID.equals(live_room_id)) {
                                        RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                                        IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
                                        ll.removeView(ijkVideoView);
                                        viewGroup.addView(ijkVideoView);
                                        // Raising the setting view keeps the player controls above
                                        // the video view just appended to viewGroup.
                                        player.getSettingView().bringToFront();
                                        player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                                        player.play(play_url);
                                        FloatWindow.get("video").setDestory(false);
                                        FloatWindow.destroy("video");
                                    } else {
                                        // Different room: the floating playback is stopped and the
                                        // window destroyed, then a new IjkVideoView from
                                        // item_video goes into app_video_box, rl_content is raised
                                        // above it, and a new player plays this page's play_url.
                                        IjkVideoView ijkVideoView2 = (IjkVideoView) ((RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview)).getChildAt(0);
                                        ijkVideoView2.stopPlayback();
                                        FloatWindow.destroy("video");
                                        View view = View.inflate(context, R.layout.item_video, null);
                                        // The inflated video view is detached from its throwaway
                                        // layout parent before it can be added to app_video_box.
                                        IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
                                        ((ViewGroup) ijkVideoView.getParent()).removeView(ijkVideoView);
                                        RelativeLayout relativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.app_video_box);
                                        relativeLayout.addView(ijkVideoView);
                                        fragmentView.findViewById(R.id.rl_content).bringToFront();
                                        player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                                        player.play(play_url);
                                    }
                                } else {
                                    // Window without URL or room: handled like a different room,
                                    // except that the new video view also receives app_video_box's
                                    // own layout params object.
                                    IjkVideoView ijkVideoView2 = (IjkVideoView) ((RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview)).getChildAt(0);
                                    ijkVideoView2.stopPlayback();
                                    FloatWindow.destroy("video");
                                    View view = View.inflate(context, R.layout.item_video, null);
                                    IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
                                    ((ViewGroup) ijkVideoView.getParent()).removeView(ijkVideoView);
                                    RelativeLayout relativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.app_video_box);
                                    relativeLayout.addView(ijkVideoView);
                                    ijkVideoView.setLayoutParams(relativeLayout.getLayoutParams());
                                    fragmentView.findViewById(R.id.rl_content).bringToFront();
                                    player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                                    player.play(play_url);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mAnimator.start();
                    }
                } else {
                    // No window: act only when the index returned a stream. One child in viewGroup
                    // means the video view is not attached, so a new one is inflated and played;
                    // two children mean it is attached, and an IjkVideoView current state of 2
                    // leads to a new player while a state of 4 leads to a resume.
                    if (liveStream != null) {
                        if (viewGroup.getChildCount() == 1) {
                            View view = View.inflate(context, R.layout.item_video, null);
                            IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
                            ((ViewGroup) ijkVideoView.getParent()).removeView(ijkVideoView);
                            RelativeLayout relativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.app_video_box);
                            relativeLayout.addView(ijkVideoView);
                            fragmentView.findViewById(R.id.rl_content).bringToFront();
                            player = new GiraffePlayer(getActivity(), fragmentView,ImbaApp.getInstance().getResources(),(int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                            player.play(play_url);
                        } else if (viewGroup.getChildCount() == 2) {
                            if (player.videoView.getCurrentState() == 2){
                                player = new GiraffePlayer(getActivity(), fragmentView,ImbaApp.getInstance().getResources(),(int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                                player.play(play_url);
                            }
                            if (player.videoView.getCurrentState() == 4){
                                player.onResume();
                            }
                        }
                    }
                }
            } else {
                if (player != null) {
                    player.onResume();
                }
            }
        } else {
            if (player != null) {
                player.onResume();
            }
        }
    }

    /**
     * Starts play_url once a stream response has set live. When a float window is present under
     * the same conditions as onNewViedoBack, it first animates the window back to full size and
     * decides at the end of the animation whether to reuse the floating video view; in every other
     * case it calls player.play directly.
     */
    private void playLive(){

        if (live != null){
            Log.e("URL_Living", this.play_url);
            if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
                if (ImbaApp.getInstance().isNewBuildePhone()) {
                    // Same conditions as onNewViedoBack: feature enabled, isNewBuildePhone, a
                    // window tagged "video" and the ImbaApp float flag set.
                    if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                        if (FloatWindow.get("video").getView().getLayoutParams() != null) {
                            final View view = FloatWindow.get("video").getView();
                            PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(), 0);
                            PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),
                                    ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp));
                            PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w",ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight), videoWidth);
                            PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight), videoHeight);
                            // Same 300 ms grow animation as in onNewViedoBack, but here the window
                            // position is updated with separate updateX and updateY calls.
                            mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
                            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {

                                    int x = (int) animation.getAnimatedValue("translationX");
                                    int y = (int) animation.getAnimatedValue("translationY");
                                    int w = (int) animation.getAnimatedValue("w");
                                    int h = (int) animation.getAnimatedValue("h");
                                    view.getLayoutParams().height = h;
                                    view.getLayoutParams().width =  w;
                                    view.requestLayout();
                                    FloatWindow.get("video").updateX(x);
                                    FloatWindow.get("video").updateY(y);

                                }
                            });
                            mAnimator.setDuration(300);
                            mAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    view.setClickable(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    String match_url = FloatWindow.get("video").getMactchId();
                                    String roomID = FloatWindow.get("video").getRoomID();
                                    if (!Tools.stringIsEmpty(match_url) && !Tools.stringIsEmpty(roomID)) {
                                        // Same room: besides moving the floating IjkVideoView into
                                        // viewGroup, the view the current player still holds is
                                        // removed from its parent, so viewGroup does not end up
                                        // with two video views, and then a new player is created.
                                        if (roomID.equals(live_room_id)) {
                                            RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                                            IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
                                            ll.removeView(ijkVideoView);
                                            viewGroup.addView(ijkVideoView);
                                            ((ViewGroup)player.videoView.getParent()).removeView(player.videoView);
                                            player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
                                            // setDestory(false) comes before FloatWindow.destroy
                                            // so that onDismiss leaves the newly created player
                                            // alone.
                                            FloatWindow.get("video").setDestory(false);
                                            FloatWindow.destroy("video");
                                            player.play(play_url);
                                            player.getSettingView().bringToFront();
                                        } else {
                                            // Different room: the floating view is stopped,
                                            // setDestory(true) marks the window so that onDismiss
                                            // destroys the player, and the window is destroyed
                                            // before play is called on the player field.
                                            IjkVideoView ijkVideoView = (IjkVideoView) ((RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview)).getChildAt(0);
                                            ijkVideoView.stopPlayback();
                                            FloatWindow.get("video").setDestory(true);
                                            FloatWindow.destroy("video");
                                            player.play(play_url);
                                        }
                                    } else {
                                        Log.e("-----------------------------","------------------");
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            mAnimator.start();
                        } else {
                            // The window exists but its view has no layout params, so the
                            // animation is skipped and the stream plays in place.
                            player.play(play_url);
                        }
                    }else {
                        player.play(play_url);
                    }
                } else {
                    player.play(play_url);
                }
            }else {
                player.play(play_url);
            }
        }

    }

    /**
     * Wires all views once per view creation, in an order the rest of the class relies on: list
     * and adapter first, then the top bar and placeholder, then the player, whose video view's
     * parent is saved as viewGroup before anything can move it, and finally the background-play
     * switch and the three definition buttons.
     */
    private void initView() {
        this.live_content_ll = (LinearLayout) this.fragmentView.findViewById(R.id.live_content_ll);
        this.listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_live_lv);
        tv = (TextView) fragmentView.findViewById(R.id.frag_live_header_tv_new);
        tv_content = (TextView) fragmentView.findViewById(R.id.frag_live_header_tv_content);

        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Reaching the end of the list calls loadMoreData; initNewData turns this on or off with
        // startLoadMore and stopLoadMore.
        this.listView.initLoadMoreNotSetMod(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // The adapter gets the albumVideos list itself, so calling notifyDataSetChanged after
        // changing that list is enough to refresh the rows.
        this.adapter = new FragLiveNewAdapter(this, this.albumVideos,"");

        this.listView.setAdapter(this.adapter);

        // top bar
        this.top_bar_rl = (RelativeLayout) this.fragmentView.findViewById(R.id.inc_top_bar_rl);
        RelativeLayout back_rl = (RelativeLayout) this.fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves the page through the inherited popBack, passing null.
                popBack(null);
            }
        });
        title_tv = (MarqueeTextView) this.fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(channel_name);

        playerView = View.inflate(context, R.layout.giraffe_player, null);
        video_setting = (RelativeLayout) playerView.findViewById(R.id.rl_content);

        player_iv = (ImageView) this.fragmentView.findViewById(R.id.frag_live_player_iv);
        // Placeholder height matches the player: 9/16 of the screen width, so 1080 gives 607.
        player_iv.getLayoutParams().height = (int) (Tools.getScreenWidth((Activity) context) * 0.5625);
        player_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLive();
            }
        });

        // The player is built against fragmentView with a height of 9/16 of the screen width; the
        // same constructor call is repeated wherever a video view is reattached.
        player = new GiraffePlayer(getActivity(), fragmentView,ImbaApp.getInstance().getResources(),(int)(Tools.getScreenWidth(context.getApplicationContext()) * 0.5625),true);
        player.setScaleType("fitXY");
        viewGroup = (ViewGroup) player.videoView.getParent();

        player.setShowNavIcon(false);
        player.setShowSetting(false);
        SwitchButton switchButton = player.getSwitchView();
        // The switch starts checked and its listener mirrors every later change into
        // setSeverPlaying, which onDestroy reads to decide whether to keep the player alive.
        // setChecked runs before the listener is attached, so this first change does not reach the
        // player.
        switchButton.setChecked(true);

        if (switchButton.isChecked()){

        }

        switchButton.setOnCheckedChangeListener(new com.suke.widget.SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                if (b){
                    player.setSeverPlaying(true);
                }else {
                    player.setSeverPlaying(false);
                }
            }
        });

        tv_hd = player.getHD();
        tv_bd = player.getBD();
        tv_cd = player.getCD();
        log_tv = player.getLog_tv();
        // Each definition button first highlights itself, then, only when its code differs from
        // the saved user rate, requests that rate through initData(false, code) and shows a
        // switching message that the response or error handler clears later.
        tv_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2
                claerColor("2");
                if (!ImbaApp.getInstance().getUserRate().equals("2")){
                    LiveNewFragment.this.initData(false, "2");
                    log_tv.setVisibility(View.VISIBLE);
                    log_tv.setText("正在切换清晰度……");
                }
            }
        });

        tv_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1
                claerColor("1");
                if (!ImbaApp.getInstance().getUserRate().equals("1")){
                    LiveNewFragment.this.initData(false, "1");
                    log_tv.setVisibility(View.VISIBLE);
                    log_tv.setText("正在切换清晰度……");
                }
            }
        });

        tv_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0
                claerColor("0");
                if (!ImbaApp.getInstance().getUserRate().equals("0")){
                    LiveNewFragment.this.initData(false, "0");
                    log_tv.setVisibility(View.VISIBLE);
                    log_tv.setText("正在切换清晰度……");
                }
            }
        });
    }

    /**
     * Resets all three definition buttons to hdcolor and turns the selected one white. Codes "2",
     * "1" and "0" map to tv_hd, tv_bd and tv_cd; any other code leaves all three in the reset
     * colour.
     */
    private void claerColor(String type){
        tv_hd.setTextColor(ContextCompat.getColor(context, R.color.hdcolor));
        tv_bd.setTextColor(ContextCompat.getColor(context, R.color.hdcolor));
        tv_cd.setTextColor(ContextCompat.getColor(context, R.color.hdcolor));

        switch (type){
            case "2":
                tv_hd.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case "1":
                tv_bd.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case "0":
                tv_cd.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
        }
    }


    /**
     * Filters for the video list; "no" means no filter, and getType and getGame show a fixed label
     * in its place. game is overwritten by game_name from each room-index response.
     */
    private String type = "no";
    private String game = "no";

    /**
     * Builds, but does not show, the float window tagged "video" around player.videoView; callers
     * must detach videoView from its old parent first. The window gets the current play_url and
     * room and the full player size, starts at x 0 just below the top bar, is bounded by the top
     * bar and a bottom-bar height, uses twice the screen density for its move margins, and a tap
     * on it reopens the live page.
     */
    private void initWindows() {
        String romVersion = Tools.getProperty();
        int bottombar;
        // Bottom-bar allowance: an empty version string gives act_cont_tab_height_dp; a parsed
        // version of 9 or more on a screen ratio above 1.8 gives dp_8; anything else gives
        // act_cont_tab_height_dp. "V10" with a ratio of 2.0 yields dp_8.
        if (Tools.stringIsEmpty(romVersion)){
            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
        }else {
            int type = Integer.parseInt(romVersion.substring(1, romVersion.length()));
            if (type >= 9){
                if (Tools.getScreenRatio(context.getApplicationContext()) > 1.8){
                    bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                }else {
                    bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                }
            }else {
                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
            }
        }
        int density  = Tools.getScreenDensity_ByWindowManager(getActivity());
        View view = View.inflate(context, R.layout.float_windowview, null);
        // back_ground is replaced by this window's background view, so mViewStateListener always
        // fades the window that currently exists.
        back_ground = (RelativeLayout) view.findViewById(R.id.black_ground);
        RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.itemview);
        // The video view now lives inside the window layout and shares the container's layout
        // params object, so it follows the window when the window is resized.
        ll.addView(player.videoView);
        IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
        ijkVideoView.setLayoutParams(ll.getLayoutParams());

        getActivity().getWindowManager();

        // The window is built at full player size; a caller that wants a small window animates it
        // down afterwards, as the banner tap does.
        FloatWindow.with(context.getApplicationContext()).setView(view).setTag("video")
                .setMatch(play_url).setRoom(live_room_id)
                .setHeight(videoHeight).setWidth(videoWidth)
                .isDestory(true)
                .setX(0)
                .setToolBar(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp))
                .setBottomBar(bottombar)
                .setFilter(true,VideoActivity.class, ContainerActivity.class, BaseActivity.class)
                .setMoveType(3,density * 2,density * 2)
                .setMoveStyle(200, new AccelerateInterpolator())
                .setY(ImbaApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.top_bar_height_dp))
                .setViewStateListener(mViewStateListener)
                .setDesktopShow(true)
                .build();

        // Tools.isFastClick throttles repeated taps before this room is reopened with click type
        // "0".
        FloatWindow.get("video").getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    RedirectTools.redirectNewLiveActivity(context, live_room_id, channel_name,"0");
                }
            }
        });
    }

    private RelativeLayout back_ground;
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        // Fades the window background as the window slides off a side. On the right, once x is
        // within windowswight of the screen width, alpha is 1 - (screenWidth - x) / windowswight:
        // with width 1080 and windowswight 400, x 680 gives 0 and x 880 gives 0.5. On the left,
        // for x at or below 0, alpha is 1 - (windowswight - |x|) / windowswight, so x -200 gives
        // 0.5.
        @Override
        public void onPositionUpdate(int x, int y) {
            // 悬浮窗靠近屏幕左右边缘时调整背景透明度
            if (x >= Tools.getScreenWidth(LiveNewFragment.this.context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight)){
                int wigth = Tools.getScreenWidth(LiveNewFragment.this.context.getApplicationContext()) - x;
                back_ground.setAlpha(1.0f - (float)wigth / ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
            }
            if (x <= 0){
                int wigth = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight) - Math.abs(x);
                back_ground.setAlpha(1.0f -(float)wigth / ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
            }
        }

        // The floating video follows window visibility: showing the window resumes the player and
        // hiding it pauses the player.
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

        // The player is destroyed on dismissal only when the window's getDestory flag is set; the
        // reattachment paths set it false before destroying the window, and playLive's
        // different-room path sets it true.
        @Override
        public void onDismiss() {
            if (player != null) {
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

    /**
     * Reports false when no player exists, otherwise the player's own isNewPlaying result.
     */
    public boolean isNewPlaying(){
        if (player != null){
            return player.isNewPlaying();
        }
        return false;
    }

    /**
     * Calls player.onDestroy, not a pause; this is the fallback whenever the page is left without
     * moving the video into a float window.
     */
    public void newStopPause() {
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Created on the thread that constructs the fragment; it clears the player's status text 2000
     * ms after a definition switch succeeds or fails.
     */
    Handler handler = new Handler();
    /**
     * Chooses a red label prefix from liveStream's live_type before the room name, "2" and "1"
     * each with their own prefix, rendered through Html.fromHtml; any other type, a missing room
     * name or a null stream hides the line. The description line is filled from live_desc_title or
     * hidden.
     */
    private void initHeaderView() {
        if (this.liveStream != null && this.liveStream.getRoom_name() != null) {
            if (!Tools.stringIsEmpty(this.liveStream.getLive_type()) && this.liveStream.getLive_type().equals("2")) {
                tv.setVisibility(View.VISIBLE);
                String living = "<font color='#fd3001'>正在播放：</font>" + this.liveStream.getRoom_name();
                tv.setText(Html.fromHtml(living));
            } else if (!Tools.stringIsEmpty(this.liveStream.getLive_type()) && this.liveStream.getLive_type().equals("1")) {
                tv.setVisibility(View.VISIBLE);
                String living = "<font color='#fd3001'>正在直播：</font>" + this.liveStream.getRoom_name();
                tv.setText(Html.fromHtml(living));
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
        if (!Tools.stringIsEmpty(this.live_desc_title)) {
            tv_content.setText(this.live_desc_title);
        }else {
            tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the room index: liveIndexNew when isRefresh is false, liveIndex when true. Both
     * responses parse live_stream, the tournament list, live_desc and game_name, then start
     * initNewData. The first branch also titles the player and calls initHeaderView; the refresh
     * branch writes the description into the header line directly. Either way a missing stream
     * shows the placeholder and pauses the player.
     */
    public void initData(boolean isRefresh, boolean isShowPb) {
        if (!isRefresh) {
            String url = ImbaConfig.serverAdd + "liveIndexNew?live_room_id=" + live_room_id + "&ios=1";

            this.request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                    Type liveStreamType = new TypeToken<LiveStream>() {
                    }.getType();
                    // A missing "live_stream" key yields null here, which later shows the
                    // placeholder instead of titling the player.
                    liveStream = GsonManager.getGson().fromJson(jsonObject.get("live_stream"), liveStreamType);
                    if (liveStream != null){
                        if (!Tools.stringIsEmpty(liveStream.getHD()) &&
                                !Tools.stringIsEmpty(liveStream.getSD())) {
                        }
                    }

                    // Cleared before refilling, so each response replaces the tournaments rather
                    // than appending to them.
                    tourAlbums.clear();
                    Type ptournamentType = new TypeToken<ArrayList<PTournament>>() {
                    }.getType();
                    ArrayList<PTournament> ptournaments_ = GsonManager.getGson().fromJson(jsonObject.get("tournament"), ptournamentType);

                    if (ptournaments_ != null) {
                        for (PTournament pTournament : ptournaments_) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpTournament(pTournament);
                            tourAlbums.add(tourAlbum);
                        }
                    }
                    Type stringType = new TypeToken<String>(){}.getType();
                    live_desc_title = GsonManager.getGson().fromJson(jsonObject.get("live_desc"), stringType);

                    // game feeds the video-list URL in initNewData and loadMoreData, so it has to
                    // be set before initNewData is called just below.
                    game = GsonManager.getGson().fromJson(jsonObject.get("game_name"), stringType);

                    initNewData(false, false);

                    if (LiveNewFragment.this.liveStream != null){
                        player_iv.setVisibility(View.INVISIBLE);
                        player.setTitle(LiveNewFragment.this.liveStream.getRoom_name());

                    }else {
                        player_iv.setVisibility(View.VISIBLE);
                        player_iv.setImageResource(R.drawable.frag_live2);
                        player.pause();
                    }

                    // Marks data as loaded for the base class and refreshes the list, the header
                    // line and the loading state; the tournament rows themselves are rebuilt in
                    // initNewData's response.
                    LiveNewFragment.this.hasInitData = true;
                    LiveNewFragment.this.adapter.notifyDataSetChanged();
                    LiveNewFragment.this.initHeaderView();
                    listView.onRefreshComplete();
                    showAll();
                }
            }, null, isShowPb, ImbaConfig.initDelay);
        } else {
            String url = ImbaConfig.serverAdd + "liveIndex?live_room_id=" + live_room_id + "&ios=1";

            this.request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                    Type liveStreamType = new TypeToken<LiveStream>() {
                    }.getType();
                    liveStream = GsonManager.getGson().fromJson(jsonObject.get("live_stream"), liveStreamType);

                    tourAlbums.clear();
                    Type ptournamentType = new TypeToken<ArrayList<PTournament>>() {
                    }.getType();
                    ArrayList<PTournament> ptournaments_ = GsonManager.getGson().fromJson(jsonObject.get("tournament"), ptournamentType);

                    if (ptournaments_ != null) {
                        for (PTournament pTournament : ptournaments_) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpTournament(pTournament);
                            tourAlbums.add(tourAlbum);
                        }
                    }
                    Type stringType = new TypeToken<String>(){}.getType();
                    live_desc_title = GsonManager.getGson().fromJson(jsonObject.get("live_desc"), stringType);

                    if (tv != null){
                        tv.setText(live_desc_title);
                    }

                    game = GsonManager.getGson().fromJson(jsonObject.get("game_name"), stringType);

                    initNewData(false, false);

                    if (liveStream != null){

                        player_iv.setVisibility(View.INVISIBLE);
                    }else {
                        player_iv.setVisibility(View.VISIBLE);
                        player_iv.setImageResource(R.drawable.frag_live2);
                        player.pause();
                    }
                    LiveNewFragment.this.hasInitData = true;
                    LiveNewFragment.this.adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    showAll();
                }
            }, null, isShowPb, ImbaConfig.initDelay);
        }

    }

    /**
     * Maps the "no" sentinel to a fixed display label; any other value is returned unchanged.
     */
    public String getGame() {
        return game.equals("no") ? "全部":game;
    }

    public String getType() {
        return type.equals("no") ? "全部":type;
    }

    /**
     * Loads the first page of the video list for the current game, with start 0 and num initNum,
     * and replaces albumVideos with it. A full page, for example 30 of 30, enables load-more; a
     * short one, say 12, stops it. The header is rebuilt here because its video title depends on
     * whether albumVideos is empty.
     */
    public void initNewData(boolean isRefresh, boolean isShowPb) {
        String url = null;

        try {
            // game is URL-encoded as UTF-8, so spaces or non-ASCII characters form a valid query
            // parameter; with the defaults the query ends in start=0&num=30.
            url = ImbaConfig.serverAdd + "getDiscoverVideo?cate_id=3&type=" + URLEncoder.encode("no", "utf-8") + "&game=" + URLEncoder.encode(game, "utf-8") + "&start=0&num=" + initNum;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                albumVideos.clear();
                Type liveType = new TypeToken<ArrayList<AlbumVideo>>() {
                }.getType();
                ArrayList<AlbumVideo> albumVideos_ = GsonManager.getGson().fromJson(jsonObject.get("list"), liveType);
                if (albumVideos_ != null) {
                    albumVideos.addAll(albumVideos_);
                }
                hasInitData = true;
                // startNum is the next offset for loadMoreData: after a first page of 30 the next
                // request uses start=30.
                startNum = albumVideos.size();
                if (albumVideos.size() == initNum) {
                    listView.startLoadMore();
                } else {
                    listView.stopLoadMore();
                }
                initNewHeaderView();
                showAll();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.getRefreshableView().setSelection(1);
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                // NoDataException is treated as an empty result: the page is still shown, without
                // the default error handling other failures receive.
                if (e instanceof NoDataException) {
                    showAll();
                } else {
                    getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
                }
            }
        }, isShowPb, ImbaConfig.initDelay);
    }

    /**
     * Banner image height for tournament rows, computed once in onCreate from the reference width.
     */
    private int m5_height;
    /**
     * Content area below the player, hidden in landscape by onConfigurationChanged.
     */
    private LinearLayout live_content_ll;
    /**
     * Rebuilds the list header from scratch: the previous header is removed, a new one is inflated
     * with one row per tournament and added back. Removing first keeps repeated calls from
     * onResume, initNewData and reminder toggles from stacking headers. The tournament title shows
     * only when there are tournaments, the video title only when albumVideos is non-empty.
     */
    public void initNewHeaderView() {
        this.listView.getRefreshableView().removeHeaderView(this.headerView);
        headerView = (ViewGroup) View.inflate(context, R.layout.frag_live_new_header, null);
        LinearLayout ll_header = (LinearLayout) headerView.findViewById(R.id.header_live_ll);
        RelativeLayout video_title = (RelativeLayout) headerView.findViewById(R.id.frag_live_li_tour_video_rl);
        RelativeLayout title_rl = (RelativeLayout) headerView.findViewById(R.id.frag_live_li_tour_title_rl);
        if (this.tourAlbums != null){
            if (this.tourAlbums.isEmpty()){
                title_rl.setVisibility(View.GONE);
            }else {
                title_rl.setVisibility(View.VISIBLE);
            }
        }else {
            title_rl.setVisibility(View.GONE);
        }
        if (albumVideos.isEmpty()){
            video_title.setVisibility(View.GONE);
        }else {
            video_title.setVisibility(View.VISIBLE);
        }
        ll_header.removeAllViews();
        for (int i = 0; i < tourAlbums.size(); i++) {
            View view = View.inflate(context, R.layout.frag_live_li_tour, null);

            View line = view.findViewById(R.id.live_tour_line);
            View tour_line = view.findViewById(R.id.live_tour_line_tour);

            // Divider per row: with more than one tournament every row except the last shows it,
            // so 3 tournaments give visible, visible, gone; a single tournament hides it.
            if (tourAlbums.size() > 1){
                if (i == 0){
                    line.setVisibility(View.VISIBLE);
                }
                if (i > 0){
                    line.setVisibility(View.VISIBLE);
                    if (i + 1 == tourAlbums.size()){
                        line.setVisibility(View.GONE);
                    }
                }
            }else {
                line.setVisibility(View.GONE);
            }

            final TourAlbum tourAlbum = tourAlbums.get(i);
            PTournament pTournament = tourAlbum.getpTournament();
            //比赛iv和date
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.frag_info_li_m5_click_ll);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_info_li_m5_iv);

            LinearLayout list_ll = (LinearLayout) view.findViewById(R.id.frag_live_li_tour_list_ll);

            final Info info = pTournament.getInfo();

            boolean info_ = false;
            boolean matches_ = false;

            // A banner is shown only when the tournament info has an image; rows without one set
            // info_, so the tournament divider is hidden when matches are also missing.
            if (info != null && !Tools.stringIsEmpty(info.getImg())) {
                ll.setVisibility(View.VISIBLE);
                // Banner height comes from m5_height, so every tournament banner has the same
                // height.
                iv.getLayoutParams().height = m5_height;
                iv.setImageUrlFragment(info.getImg(), this,R.drawable.image_loading_infodetail_tour);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A banner tap opens the tournament detail when id and name are both
                        // present. With the float feature on an isNewBuildePhone device, a playing
                        // video is first pushed into a float window by onNewBackCreat and then
                        // animated from full size down to the bottom-right corner; a stopped one
                        // is destroyed. Otherwise the player is paused.
                        if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
                            if (ImbaApp.getInstance().isNewBuildePhone()) {
                                if (!Tools.stringIsEmpty(info.getTournament_id()) && !Tools.stringIsEmpty(info.getTournament_name())) {
                                    ((FragmentRedirecter) context).redirectByAnim(TourDetailContentFragment.newInstance(info.getTournament_id(), info.getTournament_name()), BaseActivity.ANIM_TYPE_DEFAULT);
                                    // Only a playing video is moved out; a stopped one is
                                    // destroyed by newStopPause.
                                    if (isNewPlaying()){
                                        onNewBackCreat();
                                        // The top offset of the visible display frame is
                                        // subtracted from the target y so the window lands above
                                        // the bottom bar instead of below it.
                                        Rect rectangle = new Rect();
                                        Window window = getActivity().getWindow();
                                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                                        // Same bottom-bar allowance rule as in initWindows.
                                        String romVersion = Tools.getProperty();
                                        int bottombar;
                                        if (Tools.stringIsEmpty(romVersion)){
                                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                        }else {
                                            int type = Integer.parseInt(romVersion.substring(1, romVersion.length()));
                                            if (type >= 9){
                                                if (Tools.getScreenRatio(context.getApplicationContext()) > 1.8){
                                                    bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                                                }else {
                                                    bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                                }
                                            }else {
                                                bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                                            }
                                        }
                                        // If no window is left after onNewBackCreat, the player is
                                        // destroyed instead of playing with nowhere to be seen.
                                        if (FloatWindow.get("video") == null) {
                                            newStopPause();
                                        }else {
                                            if (FloatWindow.get("video").getView().getLayoutParams() != null) {
                                                final View view = FloatWindow.get("video").getView();
                                                int density  = Tools.getScreenDensity_ByWindowManager((Activity) context);
                                                // Target x keeps the small window two density units
                                                // inside the right edge: with width 1080, density 3
                                                // and windowswight 400 it is 1080 - 6 - 400 = 674.
                                                PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX",
                                                        FloatWindow.get("video").getX(),
                                                        Tools.getScreenWidth(context.getApplicationContext())
                                                        - density * 2 -  ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));

                                                // Target y places the window's bottom edge above the
                                                // bottom bar: screen height minus windowsheight,
                                                // minus the visible frame's top offset, minus
                                                // bottombar.
                                                PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),
                                                        Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) -
                                                        rectangle.top - bottombar);

                                                PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w",videoWidth,
                                                        ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));

                                                PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h",videoHeight,
                                                        ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));

                                                // Started only after onNewBackCreat has built the
                                                // window, because it reads the window's current x
                                                // and y as start values.
                                                mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
                                                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                    @Override
                                                    public void onAnimationUpdate(ValueAnimator animation) {

                                                        int x = (int) animation.getAnimatedValue("translationX");
                                                        int y = (int) animation.getAnimatedValue("translationY");
                                                        int w = (int) animation.getAnimatedValue("w");
                                                        int h = (int) animation.getAnimatedValue("h");

                                                        // Width and height are set to the small window size
                                                        // on every frame while only x and y are
                                                        // interpolated, so the window becomes small at once
                                                        // and then slides into the corner.
                                                        view.getLayoutParams().height = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight);
                                                        view.getLayoutParams().width = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight);
                                                        view.requestLayout();
                                                        FloatWindow.get("video").updateXY(x, y);

                                                    }
                                                });
                                                mAnimator.setDuration(300);
                                                mAnimator.addListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        view.setClickable(false);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Clicks come back once the window has reached the
                                                        // corner.
                                                        view.setClickable(true);

                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                });
                                                mAnimator.start();
                                            } else {
                                                newStopPause();
                                            }
                                        }
                                    }else {
                                        newStopPause();
                                    }
                                }
                            } else {
                                // Without the float feature the player is paused before the detail
                                // page opens.
                                player.onPause();
                                if (!Tools.stringIsEmpty(info.getTournament_id()) && !Tools.stringIsEmpty(info.getTournament_name())) {
                                    ((FragmentRedirecter) context).redirectByAnim(TourDetailContentFragment.newInstance(info.getTournament_id(), info.getTournament_name()), BaseActivity.ANIM_TYPE_DEFAULT);
                                }
                            }
                        } else {
                            player.onPause();
                            if (!Tools.stringIsEmpty(info.getTournament_id()) && !Tools.stringIsEmpty(info.getTournament_name())) {
                                ((FragmentRedirecter) context).redirectByAnim(TourDetailContentFragment.newInstance(info.getTournament_id(), info.getTournament_name()), BaseActivity.ANIM_TYPE_DEFAULT);
                            }
                        }
                    }
                });
            } else
            {
                info_ = true;
                ll.setVisibility(View.GONE);
            }

            // A null or empty match list hides the list and the tournament divider and sets
            // matches_; otherwise inflateToursToLL fills the list.
            ArrayList<Match> matches = pTournament.getMatch();//当都为空得时候分割线隐藏
            if (matches != null)
            {
                if (matches.isEmpty()) {
                    matches_ = true;
                    tour_line.setVisibility(View.GONE);
                    list_ll.setVisibility(View.GONE);
                } else {

                    tour_line.setVisibility(View.VISIBLE);
                    list_ll.setVisibility(View.VISIBLE);
                    inflateToursToLL(list_ll, matches,info);
                }
            }else {
                matches_ = true;
                tour_line.setVisibility(View.GONE);
                list_ll.setVisibility(View.GONE);
            }

            if (matches_ && info_){
                tour_line.setVisibility(View.GONE);
            }

            ll_header.addView(view);
        }

        listView.getRefreshableView().addHeaderView(this.headerView);
    }

    /**
     * Entry point used by onCreateView: requests the stream at the rate saved in ImbaApp, then the
     * room index. The stream response writes the rate back, so the next call starts from the last
     * rate that loaded.
     */
    @Override
    public void initData(boolean isRefresh) {
        String rate = ImbaApp.getInstance().getUserRate();
        initData(isRefresh,rate);
        initData(isRefresh, false);
    }

    /**
     * Replaces the contents of ll with one row per match. Matches whose game is "13" use the chiji
     * layout with a team-size icon and two mode texts; all others, including those with a null
     * game, use the two-team layout with names, logos and score. Each row gets a MatchDetail
     * snapshot that reminder taps store in MatchRemindDao and row taps pass to GetMatch.
     */
    private void inflateToursToLL(LinearLayout ll, ArrayList<Match> matches, Info info) {
        ll.removeAllViews();
        for (Match match : matches) {
            if (match.getGame() != null) {
                if (match.getGame().equals("13")) {
                    // info supplies the game name, game image and live room, and channel_name
                    // comes from this fragment; the chiji variant also clears the reminder fields
                    // and carries pubg_field.
                    final MatchDetail detail = new MatchDetail();
                    detail.setId(match.getId());
                    detail.setGame_id(match.getGame());
                    detail.setTournament_name(match.getTournament_name());
                    detail.setTournament_id(match.getTournament_id());
                    detail.setMatch_state(match.getMatch_state());
                    detail.setMatch_stage(match.getMatch_stage());
                    detail.setMatchtime(match.getMatchtime());
                    detail.setVid(match.getVid());
                    detail.setTeam_logo_A(match.getTeam_logo_A());
                    detail.setTeam_name_A(match.getTeam_name_A());
                    detail.setScore(match.getScore());
                    detail.setTeam_logo_B(match.getTeam_logo_B());
                    detail.setTeam_name_B(match.getTeam_name_B());
                    detail.setGame_name(info.getGame_name());
                    detail.setGame_image(info.getGame_image());
                    detail.setRemind_me("");
                    detail.setRemind_str("");
                    detail.setLive_room_id(info.getLive_room_id());
                    detail.setChannel_name(channel_name);
                    detail.setPubg_field(match.getPubg_field());

                    View view = View.inflate(context, R.layout.frag_tour_li_item_match_chiji, null);
                    TextView view1 = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                    LinearLayout click_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll_cj);
                    TextView line = (TextView) view.findViewById(R.id.frag_tour_li_item_match_line);
                    TextView date_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                    ImageView item_match_team_logo_iv = (ImageView) view.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                    TextView item_match_people_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_people_tv);
                    TextView item_lg_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_lg_tv);
                    RelativeLayout status_rl_cj = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    TextView status_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    LinearLayout cancel_remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    LinearLayout remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    LinearLayout living_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    LinearLayout look_back_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);

                    //聚光灯颜色
                    line.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    // Rows start with the plain look; the state branches below recolour them.
                    click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                    //控制是否显示
                    living_ll_cj.setVisibility(View.INVISIBLE);
                    // All status widgets start INVISIBLE, keeping their space, and each state
                    // below reveals at most one of them.
                    status_tv_cj.setVisibility(View.INVISIBLE);
                    look_back_ll_cj.setVisibility(View.INVISIBLE);
                    remind_ll_cj.setVisibility(View.INVISIBLE);
                    cancel_remind_ll_cj.setVisibility(View.INVISIBLE);
                    //时间
                    date_tv_cj.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(match.getMatchtime()) * 1000L)));
                    item_match_people_tv.setText(match.getPubg_field().getPubg_match_model());
                    item_lg_tv.setText(match.getPubg_field().getPubg_view_model());
                    line.setText("-");

                    String model = match.getPubg_field().getPubg_match_model();

                    // Icon chosen by team-size label; a label other than the three listed keeps
                    // the layout's default icon. The same mapping is repeated with the _write
                    // icons for highlighted rows.
                    if (model.equals("四排")){
                        item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                    }else if (model.equals("双排")){
                        item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                    }else if (model.equals("单排")){
                        item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                    }


                    String state = match.getMatch_state();

                    // match_state codes: "2" highlights the row in red with white text and icon,
                    // "3" shows an in-progress label, "4" offers playback through the status area,
                    // "5" shows an ended label, and anything else is treated as upcoming.
                    if (state.equals("2"))//是否开始
                    {
                        living_ll_cj.setVisibility((LinearLayout.VISIBLE));

                        if (model.equals("四排")){
                            item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                        }else if (model.equals("双排")){
                            item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                        }else if (model.equals("单排")){
                            item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                        }

                        line.setTextColor(ContextCompat.getColor(context, R.color.white));
                        date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                        item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));

                    } else if (state.equals("3"))//是否进行
                    {
                        status_tv_cj.setVisibility(View.VISIBLE);
                        status_tv_cj.setText("正在进行");
                        status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                    } else if (state.equals("4"))//是否结束
                    {
                        look_back_ll_cj.setVisibility(View.VISIBLE);
                        status_rl_cj.setOnClickListener(new View.OnClickListener() {//已经结束的赛程，点击图标进入回放
                            @Override
                            public void onClick(View v) {
                                if (Tools.isFastClick()) {
                                    LiveNewFragment.this.GetMatch(detail.getId(),
                                            detail.getTournament_name() + " " + detail.getMatch_stage(),
                                            detail, null, "2");
                                }
                            }
                        });

                    } else if (state.equals("5")) {
                        //过期
                        status_tv_cj.setVisibility(View.VISIBLE);
                        status_tv_cj.setText("已经结束");
                    } else {
                        // Upcoming: appending "000" turns matchtime seconds into milliseconds. A
                        // match 4 minutes away gives 240000 - 300000 < 0 and is labelled as
                        // starting soon; one 10 minutes away gives 600000 - 300000 > 0 and gets a
                        // reminder toggle instead.
                        if ((Long.valueOf(match.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) < 0) {//是否开始前五分钟
                            status_tv_cj.setVisibility(View.VISIBLE);
                            status_tv_cj.setText("即将开始");
                        } else {
                            // The reminder toggle depends on the MatchRemindDao lookup: with no
                            // saved reminder the add control shows with the plain look, with a
                            // saved one the cancel control shows on a dark background with white
                            // text.
                            if (MatchRemindDao.getInstance().getMatchDetailById(match.getId()) == null) {//是否显示提醒
                                date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));

                                if (model.equals("四排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                                }else if (model.equals("双排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                                }else if (model.equals("单排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                                }

                                line.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                                remind_ll_cj.setVisibility(View.VISIBLE);
                                status_rl_cj.setOnClickListener(new View.OnClickListener() {//点击添加提醒
                                    @Override
                                    public void onClick(View v) {
                                        // The five-minute rule is checked again at tap time; a tap
                                        // that comes too late skips storing and starting
                                        // NotifyService but still sends the broadcast and rebuilds
                                        // the header.
                                        if ((Long.valueOf(detail.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) > 0) {
                                            MatchRemindDao.getInstance().addMatchRemind(detail);
                                            Intent intent = new Intent(context, NotifyService.class);
                                            context.startService(intent);
                                        }

                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                        context.sendBroadcast(broadcastIntent);

                                        // Rebuilding the whole header is how the row switches to
                                        // its cancel state, since rows read MatchRemindDao only
                                        // when built.
                                        initNewHeaderView();
                                    }
                                });
                            } else {//取消提醒
                                date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));


                                if (model.equals("四排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                                }else if (model.equals("双排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                                }else if (model.equals("单排")){
                                    item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                                }

                                line.setTextColor(ContextCompat.getColor(context, R.color.white));
                                item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                                click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));

                                cancel_remind_ll_cj.setVisibility(View.VISIBLE);
                                status_rl_cj.setOnClickListener(new View.OnClickListener() { //点击取消提醒
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling removes the stored reminder, starts
                                        // NotifyService again, broadcasts the change, tells the
                                        // host activity through ActivityInterface, and rebuilds
                                        // the header.
                                        MatchRemindDao.getInstance().deleteMatchRemindById(detail.getId());
                                        Intent intent = new Intent(context, NotifyService.class);
                                        context.startService(intent);

                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                        context.sendBroadcast(broadcastIntent);

                                        ((ActivityInterface) context).matchRemindNotifyDataSetChanged();
                                        initNewHeaderView();
                                    }
                                });
                            }
                        }
                    }

                    click_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                // Chiji rows open the match with type "1"; two-team rows and the
                                // playback area of finished matches pass "2".
                                LiveNewFragment.this.GetMatch(detail.getId(),
                                        detail.getTournament_name() + " " + detail.getMatch_stage(),
                                        detail, null, "1");
                            }
                        }
                    });
                    ll.addView(view);
                } else {
                    // Two-team variant: the same MatchDetail fields as above, without pubg_field
                    // and without the reminder strings.
                    final MatchDetail detail = new MatchDetail();
                    detail.setId(match.getId());
                    detail.setGame_id(match.getGame());
                    detail.setTournament_name(match.getTournament_name());
                    detail.setTournament_id(match.getTournament_id());
                    detail.setMatch_state(match.getMatch_state());
                    detail.setMatch_stage(match.getMatch_stage());
                    detail.setMatchtime(match.getMatchtime());
                    detail.setVid(match.getVid());
                    detail.setTeam_logo_A(match.getTeam_logo_A());
                    detail.setTeam_name_A(match.getTeam_name_A());
                    detail.setScore(match.getScore());
                    detail.setTeam_logo_B(match.getTeam_logo_B());
                    detail.setTeam_name_B(match.getTeam_name_B());
                    detail.setGame_name(info.getGame_name());
                    detail.setGame_image(info.getGame_image());
                    detail.setLive_room_id(info.getLive_room_id());
                    detail.setChannel_name(channel_name);

                    View view = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                    LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll);
                    TextView date_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv);
                    TextView team_name_A_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                    TextView team_name_B_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                    TextView score_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_score_tv);
                    RoundImageViewByXfermode team_logo_A_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                    RoundImageViewByXfermode team_logo_B_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                    RelativeLayout status_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    TextView status_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    LinearLayout cancel_remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    LinearLayout remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    LinearLayout living_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    LinearLayout look_back_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);

                    //聚光灯颜色
                    date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    //控制是否显示
                    living_ll.setVisibility(View.INVISIBLE);
                    status_tv.setVisibility(View.INVISIBLE);
                    look_back_ll.setVisibility(View.INVISIBLE);
                    remind_ll.setVisibility(View.INVISIBLE);
                    cancel_remind_ll.setVisibility(View.INVISIBLE);

                    // matchtime is in seconds and is multiplied by 1000L before formatting with
                    // Tools.remindMatchTimeSdf.
                    date_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(match.getMatchtime()) * 1000L)));
                    team_name_A_tv.setText(match.getTeam_name_A());
                    team_name_B_tv.setText(match.getTeam_name_B());
                    score_tv.setText(match.getScore());
                    team_logo_A_iv.setImageUrlFragment(match.getTeam_logo_A(), this);
                    team_logo_B_iv.setImageUrlFragment(match.getTeam_logo_B(), this);

                    String state = match.getMatch_state();

                    if (state.equals("2"))//是否开始
                    {
                        living_ll.setVisibility((LinearLayout.VISIBLE));
                        date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                    } else if (state.equals("3"))//是否进行
                    {
                        status_tv.setVisibility(View.VISIBLE);
                        status_tv.setText("正在进行");
                        status_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                    } else if (state.equals("4"))//是否结束
                    {
                        // Finished and expired matches get the winning side highlighted by
                        // setScoreRed.
                        setScoreRed(match, score_tv, team_name_A_tv, team_name_B_tv);
                        look_back_ll.setVisibility(View.VISIBLE);
                        status_rl.setOnClickListener(new View.OnClickListener() {//已经结束的赛程，点击图标进入回放
                            @Override
                            public void onClick(View v) {
                                if (Tools.isFastClick()) {
                                    LiveNewFragment.this.GetMatch(match.getId(),
                                            match.getTournament_name() + " " + match.getMatch_stage(),
                                            detail, null, "2");
                                }
                            }
                        });
                    } else if (state.equals("5")) {
                        setScoreRed(match, score_tv, team_name_A_tv, team_name_B_tv);
                        //过期
                        status_tv.setVisibility(View.VISIBLE);
                        status_tv.setText("已经结束");
                    } else {
                        if ((Long.valueOf(match.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) < 0) {//是否开始前五分钟
                            status_tv.setVisibility(View.VISIBLE);
                            status_tv.setText("即将开始");
                            // Upcoming two-team rows show "vs" in place of a score.
                            score_tv.setText("vs");
                        } else {
                            score_tv.setText("vs");
                            if (MatchRemindDao.getInstance().getMatchDetailById(match.getId()) == null) {//是否显示提醒
                                date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                                click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                                remind_ll.setVisibility(View.VISIBLE);
                                status_rl.setOnClickListener(new View.OnClickListener() {//点击添加提醒
                                    @Override
                                    public void onClick(View v) {
                                        if ((Long.valueOf(detail.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) > 0) {
                                            MatchRemindDao.getInstance().addMatchRemind(detail);
                                            Intent intent = new Intent(context, NotifyService.class);
                                            context.startService(intent);
                                        }

                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                        context.sendBroadcast(broadcastIntent);

                                        initNewHeaderView();
                                    }
                                });
                            } else {//取消提醒
                                date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                                // Rows with a saved reminder use the remind-gray background here,
                                // where the chiji variant uses text_black.
                                click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_remind_gray));

                                cancel_remind_ll.setVisibility(View.VISIBLE);
                                status_rl.setOnClickListener(new View.OnClickListener() { //点击取消提醒
                                    @Override
                                    public void onClick(View v) {
                                        MatchRemindDao.getInstance().deleteMatchRemindById(detail.getId());
                                        Intent intent = new Intent(context, NotifyService.class);
                                        context.startService(intent);

                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                        context.sendBroadcast(broadcastIntent);

                                        ((ActivityInterface) context).matchRemindNotifyDataSetChanged();
                                        initNewHeaderView();
                                    }
                                });
                            }
                        }
                    }

                    click_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                LiveNewFragment.this.GetMatch(match.getId(),
                                        match.getTournament_name() + " " + match.getMatch_stage(),
                                        detail, null, "2");
                            }
                        }
                    });
                    ll.addView(view);
                }

            }else {
                // Matches with no game value use the two-team layout, built exactly as in the
                // branch above.
                final MatchDetail detail = new MatchDetail();
                detail.setId(match.getId());
                detail.setGame_id(match.getGame());
                detail.setTournament_name(match.getTournament_name());
                detail.setTournament_id(match.getTournament_id());
                detail.setMatch_state(match.getMatch_state());
                detail.setMatch_stage(match.getMatch_stage());
                detail.setMatchtime(match.getMatchtime());
                detail.setVid(match.getVid());
                detail.setTeam_logo_A(match.getTeam_logo_A());
                detail.setTeam_name_A(match.getTeam_name_A());
                detail.setScore(match.getScore());
                detail.setTeam_logo_B(match.getTeam_logo_B());
                detail.setTeam_name_B(match.getTeam_name_B());
                detail.setGame_name(info.getGame_name());
                detail.setGame_image(info.getGame_image());
                detail.setLive_room_id(info.getLive_room_id());
                detail.setChannel_name(channel_name);

                View view = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll);
                TextView date_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv);
                TextView team_name_A_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                TextView team_name_B_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                TextView score_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_score_tv);
                RoundImageViewByXfermode team_logo_A_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                RoundImageViewByXfermode team_logo_B_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                RelativeLayout status_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                TextView status_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                LinearLayout cancel_remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                LinearLayout remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                LinearLayout living_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                LinearLayout look_back_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);

                //聚光灯颜色
                date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                //控制是否显示
                living_ll.setVisibility(View.INVISIBLE);
                status_tv.setVisibility(View.INVISIBLE);
                look_back_ll.setVisibility(View.INVISIBLE);
                remind_ll.setVisibility(View.INVISIBLE);
                cancel_remind_ll.setVisibility(View.INVISIBLE);

                date_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(match.getMatchtime()) * 1000L)));
                team_name_A_tv.setText(match.getTeam_name_A());
                team_name_B_tv.setText(match.getTeam_name_B());
                score_tv.setText(match.getScore());
                team_logo_A_iv.setImageUrlFragment(match.getTeam_logo_A(), this);
                team_logo_B_iv.setImageUrlFragment(match.getTeam_logo_B(), this);

                String state = match.getMatch_state();

                if (state.equals("2"))//是否开始
                {
                    living_ll.setVisibility((LinearLayout.VISIBLE));
                    date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                } else if (state.equals("3"))//是否进行
                {
                    status_tv.setVisibility(View.VISIBLE);
                    status_tv.setText("正在进行");
                    status_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                } else if (state.equals("4"))//是否结束
                {
                    setScoreRed(match, score_tv, team_name_A_tv, team_name_B_tv);
                    look_back_ll.setVisibility(View.VISIBLE);
                    status_rl.setOnClickListener(new View.OnClickListener() {//已经结束的赛程，点击图标进入回放
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                LiveNewFragment.this.GetMatch(match.getId(),
                                        match.getTournament_name() + " " + match.getMatch_stage(),
                                        detail, null, "2");
                            }
                        }
                    });
                } else if (state.equals("5")) {
                    setScoreRed(match, score_tv, team_name_A_tv, team_name_B_tv);
                    //过期
                    status_tv.setVisibility(View.VISIBLE);
                    status_tv.setText("已经结束");
                } else {
                    if ((Long.valueOf(match.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) < 0) {//是否开始前五分钟
                        status_tv.setVisibility(View.VISIBLE);
                        status_tv.setText("即将开始");
                        score_tv.setText("vs");
                    } else {
                        score_tv.setText("vs");
                        if (MatchRemindDao.getInstance().getMatchDetailById(match.getId()) == null) {//是否显示提醒
                            date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                            team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                            score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                            team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                            status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                            click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                            remind_ll.setVisibility(View.VISIBLE);
                            status_rl.setOnClickListener(new View.OnClickListener() {//点击添加提醒
                                @Override
                                public void onClick(View v) {
                                    if ((Long.valueOf(detail.getMatchtime() + "000") - System.currentTimeMillis() - 5 * 60 * 1000) > 0) {
                                        MatchRemindDao.getInstance().addMatchRemind(detail);
                                        Intent intent = new Intent(context, NotifyService.class);
                                        context.startService(intent);
                                    }

                                    Intent broadcastIntent = new Intent();
                                    broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                    context.sendBroadcast(broadcastIntent);

                                    initNewHeaderView();
                                }
                            });
                        } else {//取消提醒
                            date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_remind_gray));

                            cancel_remind_ll.setVisibility(View.VISIBLE);
                            status_rl.setOnClickListener(new View.OnClickListener() { //点击取消提醒
                                @Override
                                public void onClick(View v) {
                                    MatchRemindDao.getInstance().deleteMatchRemindById(detail.getId());
                                    Intent intent = new Intent(context, NotifyService.class);
                                    context.startService(intent);

                                    Intent broadcastIntent = new Intent();
                                    broadcastIntent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
                                    context.sendBroadcast(broadcastIntent);

                                    ((ActivityInterface) context).matchRemindNotifyDataSetChanged();
                                    initNewHeaderView();
                                }
                            });
                        }
                    }
                }

                click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            LiveNewFragment.this.GetMatch(match.getId(),
                                    match.getTournament_name() + " " + match.getMatch_stage(),
                                    detail, null, "2");
                        }
                    }
                });
                ll.addView(view);
            }
        }
    }

    /**
     * Highlights the winning side of an "A-B" score in red, both the number inside the score text
     * and that team's name. "3-1" colours characters 0 to 1 and team A; "10-12" colours from index
     * 3 to the end, the "12", and team B; "2-2" is shown plain. A score without "-" is left
     * untouched.
     */
    private void setScoreRed(Match match, TextView score_tv, TextView team_name_A_tv, TextView team_name_B_tv) {
        String score = match.getScore();
        if (score.contains("-")) {
            String[] strings = score.split("-");
            if (strings.length != 0) {
                int i0 = Integer.valueOf(strings[0]);
                int i1 = Integer.valueOf(strings[1]);
                if (i0 > i1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, 0, strings[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (i0 == i1) {
                    score_tv.setText(score);
                } else if (i0 < i1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, strings[0].length() + 1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
            }
        }
    }

    /**
     * Requests the next page from startNum with the same page size and filters, appends it to
     * albumVideos and returns the new total to the inherited loadMoreData, which also receives
     * listView, adapter and the URL.
     */
    private void loadMoreData() {
        String url = null;
        try {
            url = ImbaConfig.serverAdd + "getDiscoverVideo?cate_id=3&type=" + URLEncoder.encode(type, "utf-8") + "&game=" + URLEncoder.encode(game, "utf-8") + "&start=" + startNum + "&num=" + initNum;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                Type liveType = new TypeToken<ArrayList<AlbumVideo>>() {
                }.getType();
                // The "list" array is parsed as in initNewData; when it is missing nothing is
                // appended and the unchanged size is returned.
                ArrayList<AlbumVideo> albumVideos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("list"), liveType);
                if (albumVideos_ != null) {
                    albumVideos.addAll(albumVideos_);
                }
                return albumVideos.size();
            }
        }, this.listView, this.adapter, url);
    }


    /**
     * Deserialised from the index's "live_stream" value; initHeaderView reads live_type and
     * room_name, and a null instance stands for a room without a stream.
     */
    public class LiveStream {
        private String live_type; // 1直播
        private String room_name;
        private String HD;
        private String SD;

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getHD() {
            return HD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }
    }

    //相簿中的视频
    public class AlbumVideo {
        /**
         * Fields of one element of the getDiscoverVideo "list" array; these objects reach
         * FragLiveNewAdapter through albumVideos.
         */
        private String addtime;
        private String title;
        private String type;
        private String cate_img;
        private String img;
        private String id;
        private String duration;

        public AlbumVideo(){

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCate_img() {
            return cate_img;
        }

        public void setCate_img(String cate_img) {
            this.cate_img = cate_img;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    public class TourAlbum {
        /**
         * Holds one PTournament from the room index; tourAlbums contains one wrapper per array
         * element.
         */
        private PTournament pTournament;

        public PTournament getpTournament() {
            return pTournament;
        }

        public void setpTournament(PTournament pTournament) {
            this.pTournament = pTournament;
        }

    }

    //相簿Album
    public class Album {
        private String album_id;
        private String album_name;
        private String album_desc;
        private String album_periods;
        private String img;

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public String getAlbum_desc() {
            return album_desc;
        }

        public void setAlbum_desc(String album_desc) {
            this.album_desc = album_desc;
        }

        public String getAlbum_periods() {
            return album_periods;
        }

        public void setAlbum_periods(String album_periods) {
            this.album_periods = album_periods;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

    }

    public class PAlbum {
        private Album album;
        private ArrayList<Video> videos;

        public Album getAlbum() {
            return album;
        }

        public void setAlbum(Album album) {
            this.album = album;
        }

        public ArrayList<Video> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<Video> videos) {
            this.videos = videos;
        }
    }

    public class PTournament {
        /**
         * info drives the banner and the detail navigation, match_lists the match rows; getMatch
         * returns match_lists.
         */
        private Info info;
        private ArrayList<Match> match_lists;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public ArrayList<Match> getMatch() {
            return match_lists;
        }

        public void setMatch(ArrayList<Match> match) {
            this.match_lists = match;
        }
    }

    public class Info {
        /**
         * img decides whether a banner is shown, tournament_id and tournament_name must both be
         * non-empty to open the detail page, and game_name, game_image and live_room_id are copied
         * into each MatchDetail.
         */
        private String tournament_id;
        private String tournament_name;
        private String game_id;
        private String game_name;
        private String img;
        private String game_image;
        private String live_room_id;

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_image() {
            return game_image;
        }

        public void setGame_image(String game_image) {
            this.game_image = game_image;
        }

        public String getTournament_id() {
            return tournament_id;
        }

        public void setTournament_id(String tournament_id) {
            this.tournament_id = tournament_id;
        }

        public String getTournament_name() {
            return tournament_name;
        }

        public void setTournament_name(String tournament_name) {
            this.tournament_name = tournament_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLive_room_id() {
            return live_room_id;
        }

        public void setLive_room_id(String live_room_id) {
            this.live_room_id = live_room_id;
        }

    }

    public class Match {
        private String game;//pubg=13
        private String id;  //取内容时需要
        /**
         * Start time in seconds as a string; rows multiply it by 1000 for display and append "000"
         * for the five-minute check.
         */
        private String matchtime;
        private String tournament_id;
        private String match_title;
        private String team_id_A;
        private String team_id_B;
        private String vid;
        private String match_state; // 等于2的时候正在进行
        private String match_stage;
        private String ti_group;
        private String group;
        private String bo;
        private String extra_field;
        private String demo_url;
        private String third_party_live;
        private String team_name_A;
        private String team_logo_A;
        private String team_name_B;
        private String team_logo_B;
        private String tournament_name;
        private String tournament_image;
        /**
         * Read by setScoreRed as "A-B" with integer sides.
         */
        private String score;
        private String live_type;
        private String live_room_id;
        private String team_weight_A;
        private String team_weight_B;
        private String team_logo_B_2;
        private String team_logo_A_2;
        private Pubg_field pubg_field;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTournament_id() {
            return tournament_id;
        }

        public void setTournament_id(String tournament_id) {
            this.tournament_id = tournament_id;
        }

        public String getGame() {
            return game;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public String getMatchtime() {
            return matchtime;
        }

        public void setMatchtime(String matchtime) {
            this.matchtime = matchtime;
        }

        public String getMatch_title() {
            return match_title;
        }

        public void setMatch_title(String match_title) {
            this.match_title = match_title;
        }

        public String getTeam_id_A() {
            return team_id_A;
        }

        public void setTeam_id_A(String team_id_A) {
            this.team_id_A = team_id_A;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTeam_id_B() {
            return team_id_B;
        }

        public void setTeam_id_B(String team_id_B) {
            this.team_id_B = team_id_B;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTi_group() {
            return ti_group;
        }

        public void setTi_group(String ti_group) {
            this.ti_group = ti_group;
        }

        public String getMatch_state() {
            return match_state;
        }

        public void setMatch_state(String match_state) {
            this.match_state = match_state;
        }

        public String getMatch_stage() {
            return match_stage;
        }

        public void setMatch_stage(String match_stage) {
            this.match_stage = match_stage;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getBo() {
            return bo;
        }

        public void setBo(String bo) {
            this.bo = bo;
        }

        public String getExtra_field() {
            return extra_field;
        }

        public void setExtra_field(String extra_field) {
            this.extra_field = extra_field;
        }

        public String getDemo_url() {
            return demo_url;
        }

        public void setDemo_url(String demo_url) {
            this.demo_url = demo_url;
        }

        public String getThird_party_live() {
            return third_party_live;
        }

        public void setThird_party_live(String third_party_live) {
            this.third_party_live = third_party_live;
        }

        public Pubg_field getPubg_field() {
            return pubg_field;
        }

        public void setPubg_field(Pubg_field pubg_field) {
            this.pubg_field = pubg_field;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getLive_room_id() {
            return live_room_id;
        }

        public void setLive_room_id(String live_room_id) {
            this.live_room_id = live_room_id;
        }

        public String getTeam_name_A() {
            return team_name_A;
        }

        public void setTeam_name_A(String team_name_A) {
            this.team_name_A = team_name_A;
        }

        public String getTeam_name_B() {
            return team_name_B;
        }

        public void setTeam_name_B(String team_name_B) {
            this.team_name_B = team_name_B;
        }

        public String getTeam_logo_A() {
            return team_logo_A;
        }

        public void setTeam_logo_A(String team_logo_A) {
            this.team_logo_A = team_logo_A;
        }

        public String getTeam_logo_A_2() {
            return team_logo_A_2;
        }

        public void setTeam_logo_A_2(String team_logo_A_2) {
            this.team_logo_A_2 = team_logo_A_2;
        }

        public String getTeam_weight_A() {
            return team_weight_A;
        }

        public void setTeam_weight_A(String team_weight_A) {
            this.team_weight_A = team_weight_A;
        }

        public String getTeam_logo_B() {
            return team_logo_B;
        }

        public void setTeam_logo_B(String team_logo_B) {
            this.team_logo_B = team_logo_B;
        }

        public String getTeam_logo_B_2() {
            return team_logo_B_2;
        }

        public void setTeam_logo_B_2(String team_logo_B_2) {
            this.team_logo_B_2 = team_logo_B_2;
        }

        public String getTeam_weight_B() {
            return team_weight_B;
        }

        public void setTeam_weight_B(String team_weight_B) {
            this.team_weight_B = team_weight_B;
        }

        public String getTournament_name() {
            return tournament_name;
        }

        public void setTournament_name(String tournament_name) {
            this.tournament_name = tournament_name;
        }

        public String getTournament_image() {
            return tournament_image;
        }

        public void setTournament_image(String tournament_image) {
            this.tournament_image = tournament_image;
        }
    }

    /**
     * Fetches matchIndex for the match id, then opens the match page. Before redirecting it sets
     * click_type to "" so the next onResume calls onNewViedoBack. With the float feature on an
     * isNewBuildePhone device a playing video is moved out through onNewBackCreat and a stopped
     * one destroyed; otherwise the player is paused. Every branch redirects with the fetched
     * Match, the caller's title, detail, tfItems and Matchtype, plus "isF".
     */
    public void GetMatch(String id, String title, MatchDetail matchDetail,
                         ArrayList<TFItem> tfItems, final String Matchtype) {
        //获取比赛Match数据
        String url = ImbaConfig.serverAdd + "matchIndex?id=" + id;
        this.request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Type matchType = new TypeToken<com.torrevik.project.domain.Match>() {
                }.getType();
                // The whole response object is parsed as the domain Match, not a field inside it,
                // and handed unchanged to the match page.
                com.torrevik.project.domain.Match match = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject(), matchType);

                if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
                    if (ImbaApp.getInstance().isNewBuildePhone()) {

                        if (isNewPlaying()) {
                            onNewBackCreat();
                            setClick_type("");
                            RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, Matchtype,"isF");
                        } else {
                            newStopPause();
                            setClick_type("");
                            RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, Matchtype,"isF");
                        }

                    } else {
                        LiveNewFragment.this.player.onPause();
                        setClick_type("");
                        RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, Matchtype,"isF");
                    }
                } else {
                    LiveNewFragment.this.player.onPause();
                    setClick_type("");
                    RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, Matchtype,"isF");
                }
            }
        }, this.getDefaultOnNetWorkErrorListener(true), true);

    }

    /**
     * Opens the system screen where the user lets this package draw over other apps; the result
     * returns with REQUEST_CODE.
     */
    public void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 按清晰度获取直播流地址并播放，横屏时切换清晰度
     */
    public void initData(boolean isRefresh,String isFirst) {
        // isFirst carries a rate code. An empty code asks for the room's default stream without a
        // rate segment, as get_live_stream_by_rate/<room>, while "2" asks for
        // get_live_stream_by_rate/<room>/2.
        String url = null;
        if (isFirst.equals("")){
            url = ImbaConfig.serverAdd + "get_live_stream_by_rate/" + live_room_id;
        }else {
            url = ImbaConfig.serverAdd + "get_live_stream_by_rate/" + live_room_id + "/" + isFirst;
        }

            this.request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    Type DyType = new TypeToken<DyLive>(){}.getType();
                    live = null;
                    live = MGson.newGson().fromJson(new JsonParser().parse(response), DyType);
                    // The rate is saved before the URL is checked, so even a response without a
                    // URL makes it the current rate; failed requests never reach this point and
                    // leave the saved rate unchanged.
                    ImbaApp.getInstance().setUsetRate(isFirst);
                    // With an empty live_url nothing else happens: play_url, the highlight and the
                    // player keep their previous state.
                    if (!Tools.stringIsEmpty(live.getLive_url())) {
                        // Portrait: the URL replaces play_url, the matching button is highlighted,
                        // with "" shown as "0", and playLive starts it, possibly pulling a float
                        // window back first.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            play_url = live.getLive_url();
                            if (isFirst.equals("")){
                                claerColor("0");
                            }else {
                                claerColor(isFirst);
                            }

                            playLive();
                        }else {//内部切换源
                            // Landscape: switching happens in place; the success message shows for
                            // 2000 ms and SwithDefinition moves the player to the new URL with the
                            // new rate.
                            log_tv.setText("切换成功");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    log_tv.setText("");
                                    log_tv.setVisibility(View.INVISIBLE);
                                }
                            },2000);
                            play_url = live.getLive_url();
                            player.SwithDefinition(live.getLive_url(),isFirst);
                        }
                    }
                }
            }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                // Errors are reported only in landscape, where definition switches are made. With
                // no saved rate the default button is highlighted again silently; otherwise a
                // failure message shows for 2000 ms and the highlight returns to the saved rate,
                // which is still the previous one because only successful responses update it.
                if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                    if (ImbaApp.getInstance().getUserRate().equals("")){
                        claerColor("0");
                        log_tv.setText("");
                        log_tv.setVisibility(View.INVISIBLE);
                    }else {
                        log_tv.setText("切换失败");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log_tv.setText("");
                                log_tv.setVisibility(View.INVISIBLE);
                            }
                        },2000);
                        claerColor(ImbaApp.getInstance().getUserRate());
                    }
                }
            }
        },isRefresh, ImbaConfig.initDelay);
    }
}
