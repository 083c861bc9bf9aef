/*
 * Shows one live channel: it reads a room id and channel name from the fragment arguments, builds
 * a pull-to-refresh list with a video player above it, fetches the server's liveIndex data for
 * that room and plays the stream. Each response is parsed into the nested model classes at the
 * bottom, and their rows are written into liveRooms and tourAlbums in place; those same list
 * instances are shared with the header tab strip and the list adapter. Choosing another tab
 * changes live_room_id and fetches again. The player can be moved into a floating window tagged
 * "video", and while that window exists the fragment's lifecycle methods leave the player to the
 * window's state listener. onCreate must create the lists before onCreateView, and initView must
 * run before initData, because the response handlers use the views it sets up.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.adapter.FragLiveAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Video;
import com.torrevik.project.inter.OnTabSelectListener;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.tools.aes128_crypt;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.PagerSlidingTabStrip6;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 直播
 */
public class LiveFragment extends BaseFragment {

    /**
     * Room whose data is requested and appended to the liveIndex URL; it starts from the arguments
     * and is replaced when a different room tab is selected.
     */
    private String live_room_id;
    /**
     * Created once in initView; pause, resume and destroy are forwarded to it only while no
     * "video" floating window exists.
     */
    private GiraffePlayer player;
    /**
     * Replaced by every response; null means no stream, which shows the placeholder image and
     * makes playLive do nothing.
     */
    private LiveStream liveStream;
    private List<String> hdlist;
    private PullToRefreshListView listView;
    /**
     * Rebuilt by initHeaderView, which first removes the previous instance from the list so that
     * only one header stays attached.
     */
    private ViewGroup headerView;
    private ImageView player_iv;
    /**
     * The same instance is handed to the tab strip through setLiveRooms; its contents are replaced
     * only on a first load whose response carries a live_rooms array.
     */
    private ArrayList<LiveRoom> liveRooms;
    /**
     * The same instance is given to the adapter in initView, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the list without a new adapter.
     */
    private ArrayList<TourAlbum> tourAlbums;
    private String live_desc;
    private FragLiveAdapter adapter;
    /**
     * Index into liveRooms used by getliveRoomName; reset to 0 whenever the header is rebuilt with
     * rooms, and set when a different tab is chosen.
     */
    private int currentLiveRoom;
    private String channel_name;
    private RelativeLayout top_bar_rl;
    private MarqueeTextView title_tv;
    /**
     * Description text in the header; it stays null until initHeaderView runs for the first time,
     * which is why the refresh handler checks it.
     */
    private TextView tv;

    /**
     * Puts both strings in the argument bundle for onCreate to read back; because they are
     * arguments, Android restores them when it re-creates the fragment.
     */
    public static final LiveFragment newInstance(String live_room_id,String channel_name) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("live_room_id", live_room_id);
        bundle.putString("channel_name", channel_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance; without arguments, getArguments() returns
        // null and this line throws.
        live_room_id = getArguments().getString("live_room_id");
        channel_name = getArguments().getString("channel_name");
        // The lists are created here, before onCreateView, because initView passes tourAlbums to
        // the adapter and the response handlers fill all of them in place.
        liveRooms = new ArrayList<>();
        tourAlbums = new ArrayList<>();
        hdlist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        baseInit(R.layout.frag_live);
        //保存当前屏幕亮度
        ImbaApp.getInstance().setOldBrightness((Activity) context);
        // If a "video" floating window is open and the app is in floating-window mode, the
        // window's IjkVideoView (the first child of its itemview container) is stopped and the
        // window destroyed, so it does not play alongside the player this view creates.
        if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
            RelativeLayout ll = (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
            IjkVideoView ijkVideoView = (IjkVideoView) ll.getChildAt(0);
            ijkVideoView.stopPlayback();
            FloatWindow.destroy("video");
        }
        // The views must exist before any request, since the response handler touches player,
        // player_iv, listView and adapter.
        initView();
        // The first-load path also reads the room list and builds the header, which the refresh
        // path does not.
        initData(false);


        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the floating window exists, the player's video view may be showing there, so
        // pausing is left to mViewStateListener.onHide instead.
        if (FloatWindow.get("video") == null) {
            if (player != null) {
                player.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FloatWindow.get("video") == null) {
            if (player != null) {
                player.onResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        releaseViewGroup(headerView);
        releaseViewGroup(listView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The background music call and the player release are both skipped while the floating
        // window exists; the window's onDismiss destroys the player then.
        if (FloatWindow.get("video") == null) {
            Tools.playBackMusic(context);
            if (player != null) {
                player.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Portrait shows the top bar and list again. Landscape hides the top bar and makes the
            // list INVISIBLE, which unlike GONE keeps its layout space. The player's own handler
            // is called only after these visibility changes.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏显示
                top_bar_rl.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                player.setShowNavIcon(false);
                player.setShowSetting(false);
            } else {
                //横屏显示
                top_bar_rl.setVisibility(View.GONE);
                listView.setVisibility(View.INVISIBLE);
                player.setShowNavIcon(true);
                player.setShowSetting(false);
            }
            player.onConfigurationChanged(newConfig);

        }
    }

    /**
     * Toggles the floating window. If one exists in floating mode, it is destroyed. Otherwise the
     * player's video view is detached from its current parent and initWindows re-parents it into a
     * new window. The detach is needed because an Android View can have only one parent, and
     * addView would throw on a view that still has one.
     */
    public void onNewBack() {
        if (player != null) {
            if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
                FloatWindow.destroy("video");
            } else {
                ((ViewGroup) player.videoView.getParent()).removeView(player.videoView);
                initWindows();
            }
        }
    }

    /**
     * Gives the player the first chance to handle back; nothing is reported to the caller in
     * either case.
     */
    public void onBack() {
        if (player != null) {
            if (player.onBackPressed()) {
                return;
            }
        }
    }

    /**
     * Decrypts the stream's HD string with aes128_crypt and hands the result to the player. It
     * does nothing when no stream was returned. It is called after each response and when the
     * placeholder image is tapped.
     */
    private void playLive() {
        if (liveStream != null) {
            String url = aes128_crypt.getInstance().aes_crypt_cbc(liveStream.getHD().getBytes(), 0, 1);
            Log.e("url++++++++", url);
            player.play(aes128_crypt.getInstance().aes_crypt_cbc(liveStream.getHD().getBytes(), 0, 1));
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_live_lv);
        // Pulling down re-requests the current room through the refresh path with no progress
        // indicator; pulling up has no action.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        adapter = new FragLiveAdapter(this, tourAlbums,channel_name);
        listView.setAdapter(adapter);

        top_bar_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_rl);
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(channel_name);


        player_iv = (ImageView) fragmentView.findViewById(R.id.frag_live_player_iv);
        // Sizes the placeholder to a 16:9 frame from the screen width; for example, a 1080 px
        // width gives 1080 * 9.0 / 16 = 607.5, which the cast truncates to 607.
        player_iv.getLayoutParams().height = (int) (Tools.getScreenWidth((Activity) context) * 9.0 / 16);
        player_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLive();
            }
        });

        // The player gets the same 16:9 height as the placeholder, so the two occupy the same
        // area.
        player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int) (Tools.getScreenWidth((Activity) context) * 9.0 / 16), true);
        player.setShowNavIcon(false);
        player.setShowSetting(false);
    }

    /**
     * Moves the existing player's video view into an inflated float_windowview and builds the
     * window under the tag "video", the tag every other method looks up. X puts the window's right
     * edge density * 2 from the screen's right edge; for example, with width 1080, density 3 and
     * window width 480, X = 1080 - 6 - 480 = 594. Y places its bottom density * 73 above the
     * screen bottom.
     */
    private void initWindows() {
        int density = Tools.getScreenDensity_ByWindowManager(getActivity());
        View view = View.inflate(context, R.layout.float_windowview, null);
        RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.itemview);
        ll.addView(player.videoView);

        getActivity().getWindowManager();
        FloatWindow
                .with(context.getApplicationContext())
                // 设置自定义的view作为悬浮窗
                .setView(view)
                .setTag("video")
                .setHeight(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight))
                .setWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight))
                // 设置悬浮窗的起始位置
                .setX(Tools.getScreenWidth((Activity) context) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight))
                // 悬浮窗仅在指定界面显示
                .setFilter(true, ContainerActivity.class)
                .setMoveType(3, density * 2, density * 2)
                .setY(Tools.getScreenHeight((Activity) context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - density * 20 - density * 53)
                .setViewStateListener(mViewStateListener)
                .setDesktopShow(true)
                .build();
        // live_room_id and channel_name are read when the click happens, so a room switched before
        // the click is the one opened.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "点击了", Toast.LENGTH_SHORT).show();
                RedirectTools.redirectLiveActivity(context, live_room_id, channel_name);

            }
        });
    }


    /**
     * Maps the window's show, hide and dismiss events to player resume, pause and destroy,
     * covering the cases that onResume, onPause and onDestroy skip while the window exists.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.e("windowW", ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) / 2 + "");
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
                player.onDestroy();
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
     * Only pauses the player; it is not released, so playback can resume later.
     */
    public void stopPlay() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Rebuilds the header from the current liveRooms and live_desc. It is called only by the
     * first-load handler, so refreshes keep the existing tabs.
     */
    private void initHeaderView() {
        listView.getRefreshableView().removeHeaderView(headerView);
        headerView = (ViewGroup) View.inflate(context, R.layout.frag_live_header, null);
        tv = (TextView) headerView.findViewById(R.id.frag_live_header_tv);
        PagerSlidingTabStrip6 tabs = (PagerSlidingTabStrip6) headerView.findViewById(R.id.frag_live_header_psts);
        if (liveRooms.isEmpty()) {
            tabs.setVisibility(View.GONE);
        } else {
            currentLiveRoom = 0;
            // Tab widths: fewer than three rooms share the screen width equally, exactly three get
            // a third each, and more get a third plus 45 px. For example, at 1080 px two rooms
            // give 540 each and five rooms give 405 each. The empty case is handled above, so the
            // division never sees zero.
            if (liveRooms.size() < 3) {
                tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / liveRooms.size());
            } else if (liveRooms.size() == 3) {
                tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / 3);
            } else if (liveRooms.size() > 3) {
                tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / 3 + 45);
            }

            tabs.setIndicatorHeight(0);
            tabs.setTabPaddingLeftRight(0);
            tabs.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            tabs.setDividerColor(ContextCompat.getColor(context, R.color.act_conta_back_purple));
            tabs.setTextSize(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_16));
            tabs.setLiveRooms(liveRooms);
            // Selecting the room already loaded does nothing. Otherwise the index, name, id and
            // title are updated and the data is fetched through the refresh path with a progress
            // indicator, which leaves the tab list as it is.
            tabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    if (!liveRooms.get(position).getLive_room_id().equals(live_room_id)) {
                        currentLiveRoom = position;
                        channel_name = liveRooms.get(position).getLive_room();
                        live_room_id = liveRooms.get(position).getLive_room_id();
                        title_tv.setText(channel_name);
                        initData(true, true);
                    }
                }
            });

            // Selects the tab whose id matches the loaded room; if several match, the last one is
            // selected, and if none match, no selection is made.
            for (int i = 0; i < liveRooms.size(); i++) {
                if (liveRooms.get(i).getLive_room_id().equals(live_room_id)) {
                    tabs.setSelection(i);
                }
            }
        }

        if (!Tools.stringIsEmpty(live_desc)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(live_desc);
        } else {
            tv.setVisibility(View.GONE);
        }
        // The header is attached only after its contents are set.
        listView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Both branches request the same URL. The first-load branch (isRefresh false) also replaces
     * liveRooms and rebuilds the header; the refresh branch only rewrites the header text.
     * isShowPb is passed through to request.
     */
    public void initData(boolean isRefresh, boolean isShowPb) {
        if (!isRefresh) {
            String url = ImbaConfig.serverAdd + "liveIndex?live_room_id=" + live_room_id;
            request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    // Reads the keys live_stream, live_rooms, tournament, album and live_desc. A
                    // missing key gives a null JsonElement, and Gson's fromJson returns null for
                    // it, which the null checks below handle.
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    Type type = new TypeToken<LiveStream>() {
                    }.getType();
                    liveStream = GsonManager.getGson().fromJson(jsonObject.get("live_stream"), type);
                    Type type_liveRooms = new TypeToken<ArrayList<LiveRoom>>() {
                    }.getType();
                    ArrayList<LiveRoom> liveRoomList = GsonManager.getGson().fromJson(jsonObject.get("live_rooms"), type_liveRooms);
                    // If the response has no room list, the previous rooms are kept rather than
                    // cleared.
                    if (liveRoomList != null) {
                        liveRooms.clear();
                        liveRooms.addAll(liveRoomList);
                    }

                    // tourAlbums is cleared even when the response lacks both arrays, leaving the
                    // list empty. Tournament rows are added before album rows, and each TourAlbum
                    // built here has only one of its two fields set.
                    tourAlbums.clear();
                    Type type_tournament = new TypeToken<ArrayList<PTournament>>() {
                    }.getType();
                    ArrayList<PTournament> pTournamentList = GsonManager.getGson().fromJson(jsonObject.get("tournament"), type_tournament);
                    if (pTournamentList != null) {
                        for (PTournament pTournament : pTournamentList) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpTournament(pTournament);
                            tourAlbums.add(tourAlbum);
                        }
                    }

                    Type type_album = new TypeToken<ArrayList<PAlbum>>() {
                    }.getType();
                    ArrayList<PAlbum> pAlbumList = GsonManager.getGson().fromJson(jsonObject.get("album"), type_album);
                    if (pAlbumList != null) {
                        for (PAlbum pAlbum : pAlbumList) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpAlbum(pAlbum);
                            tourAlbums.add(tourAlbum);
                        }
                    }

                    Type type_string = new TypeToken<String>() {
                    }.getType();
                    live_desc = GsonManager.getGson().fromJson(jsonObject.get("live_desc"), type_string);

                    // Without a stream the placeholder image is shown and the player paused; with
                    // one, the placeholder is hidden and the player titled with the room name.
                    if (liveStream != null) {
                        player_iv.setVisibility(View.INVISIBLE);
                        player.setTitle(liveStream.getRoom_name());
                    } else {
                        player_iv.setVisibility(View.VISIBLE);
                        player_iv.setImageResource(R.drawable.frag_live2);
                        player.pause();
                    }


                    hasInitData = true;
                    // Order: adapter refresh, header rebuild from the new rooms, refresh spinner
                    // stopped, then playback started.
                    adapter.notifyDataSetChanged();
                    initHeaderView();
                    listView.onRefreshComplete();
                    playLive();
                    showAll();
                }
            }, null, isShowPb, ImbaConfig.initDelay);
        } else {
            String url = ImbaConfig.serverAdd + "liveIndex?live_room_id=" + live_room_id;
            request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    Type type = new TypeToken<LiveStream>() {
                    }.getType();
                    // The refresh path does not read live_rooms, so the tabs stay as first loaded.
                    liveStream = GsonManager.getGson().fromJson(jsonObject.get("live_stream"), type);


                    tourAlbums.clear();
                    Type type_tournament = new TypeToken<ArrayList<PTournament>>() {
                    }.getType();
                    ArrayList<PTournament> pTournamentList = GsonManager.getGson().fromJson(jsonObject.get("tournament"), type_tournament);
                    if (pTournamentList != null) {
                        for (PTournament pTournament : pTournamentList) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpTournament(pTournament);
                            tourAlbums.add(tourAlbum);
                        }
                    }

                    Type type_album = new TypeToken<ArrayList<PAlbum>>() {
                    }.getType();
                    ArrayList<PAlbum> pAlbumList = GsonManager.getGson().fromJson(jsonObject.get("album"), type_album);
                    if (pAlbumList != null) {
                        for (PAlbum pAlbum : pAlbumList) {
                            TourAlbum tourAlbum = new TourAlbum();
                            tourAlbum.setpAlbum(pAlbum);
                            tourAlbums.add(tourAlbum);
                        }
                    }

                    Type type_string = new TypeToken<String>() {
                    }.getType();
                    live_desc = GsonManager.getGson().fromJson(jsonObject.get("live_desc"), type_string);

                    // tv is null before the first header is built, so the text is updated only
                    // once it exists.
                    if (tv != null) {
                        tv.setText(live_desc);
                    }

                    if (liveStream != null) {
                        player_iv.setVisibility(View.INVISIBLE);
                        player.setTitle(liveStream.getRoom_name());
                    } else {
                        player_iv.setVisibility(View.VISIBLE);
                        player_iv.setImageResource(R.drawable.frag_live2);
                        player.pause();
                    }


                    hasInitData = true;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    playLive();
                    showAll();
                }
            }, null, isShowPb, ImbaConfig.initDelay);
        }
    }

    /**
     * Entry point that never shows a progress indicator.
     */
    @Override
    public void initData(boolean isRefresh) {
        initData(isRefresh, false);
    }

    /**
     * Returns the name at currentLiveRoom, or "" when no rooms have been loaded.
     */
    public String getliveRoomName() {
        if (!liveRooms.isEmpty()) {
            return liveRooms.get(currentLiveRoom).getLive_room();
        } else {
            return "";
        }
    }

    /**
     * Gson target for the live_stream object. HD holds the encrypted address that playLive
     * decrypts; SD is not read in this class.
     */
    public class LiveStream {
        private String room_name;
        private String HD;
        private String SD;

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

    /**
     * One entry of live_rooms: the id is compared with live_room_id to pick and switch tabs, and
     * the name becomes the title.
     */
    public class LiveRoom {
        private String live_room;
        private String live_room_id;

        public String getLive_room() {
            return live_room;
        }

        public void setLive_room(String live_room) {
            this.live_room = live_room;
        }

        public String getLive_room_id() {
            return live_room_id;
        }

        public void setLive_room_id(String live_room_id) {
            this.live_room_id = live_room_id;
        }
    }

    /**
     * Built here rather than parsed, so tournaments and albums can share one adapter list; each
     * instance built by initData wraps exactly one of the two.
     */
    public class TourAlbum {
        private PAlbum pAlbum;
        private PTournament pTournament;

        public PAlbum getpAlbum() {
            return pAlbum;
        }

        public void setpAlbum(PAlbum pAlbum) {
            this.pAlbum = pAlbum;
        }

        public PTournament getpTournament() {
            return pTournament;
        }

        public void setpTournament(PTournament pTournament) {
            this.pTournament = pTournament;
        }
    }

    /**
     * A tournament from the tournament array together with its match list.
     */
    public class PTournament {
        private Tournament tournament;
        private ArrayList<Match> match;

        public Tournament getTournament() {
            return tournament;
        }

        public void setTournament(Tournament tournament) {
            this.tournament = tournament;
        }

        public ArrayList<Match> getMatch() {
            return match;
        }

        public void setMatch(ArrayList<Match> match) {
            this.match = match;
        }
    }

    /**
     * Tournament header fields as sent by the server; the live_room_id field is not read in this
     * class.
     */
    public class Tournament {
        private String tournament_id;
        private String tournament_name;
        private String img;
        private String live_room_id;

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

    /**
     * One match, with both teams' names and logos and the time as plain strings from the response.
     */
    public class Match {
        private String team_A_name;
        private String team_B_name;
        private String team_A_logo;
        private String team_B_logo;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTeam_A_logo() {
            return team_A_logo;
        }

        public void setTeam_A_logo(String team_A_logo) {
            this.team_A_logo = team_A_logo;
        }

        public String getTeam_B_logo() {
            return team_B_logo;
        }

        public void setTeam_B_logo(String team_B_logo) {
            this.team_B_logo = team_B_logo;
        }

        public String getTeam_A_name() {
            return team_A_name;
        }

        public void setTeam_A_name(String team_A_name) {
            this.team_A_name = team_A_name;
        }

        public String getTeam_B_name() {
            return team_B_name;
        }

        public void setTeam_B_name(String team_B_name) {
            this.team_B_name = team_B_name;
        }
    }

    /**
     * An album from the album array together with its Video list.
     */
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

    /**
     * Album header fields as sent by the server, all kept as strings.
     */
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
}
