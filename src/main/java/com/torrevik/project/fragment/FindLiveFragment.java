/*
 * Shows a pull-to-refresh list of live streams filtered by a chosen game and platform, with two
 * header buttons that each open a drop-down of choices. initData builds the getDiscoverLive URL
 * from the current game and platform. Its response refills the shared games, platforms and lives
 * lists in place, picks the first game and platform when none is chosen, and redraws the adapter,
 * which holds the same lives list. Picking a drop-down entry stores its parm and name and calls
 * initData again. The lists and the selection are saved to and restored from the instance state
 * bundle, and a load starts only when the page is visible and no data has arrived yet.
 */
package com.torrevik.project.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragFindLiveAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Game;
import com.torrevik.project.domain.Live;
import com.torrevik.project.domain.Platform;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FindLiveFragment extends BaseFragment {
    /**
     * Tab codes passed to createPw to choose whether the drop-down lists games or platforms.
     */
    public static final int TAB_GAME = 0;
    public static final int TAB_PLANT = 1;
    
    private PullToRefreshListView listView;
    /**
     * Filled in place by initData and by onRestoreInstanceState; the adapter keeps a reference to
     * lives, so these lists are cleared and refilled rather than replaced.
     */
    private ArrayList<Game> games;
    private ArrayList<Platform> platforms;
    private ArrayList<Live> lives;
    private FragFindLiveAdapter adapter;
    
    private RelativeLayout game_rl;
    private RelativeLayout plant_rl;
    private TextView game_tv;
    private TextView plant_tv;
    private PopupWindow pw;
    
    /**
     * game and platform hold the parm values sent as query parameters, while gameName and
     * platformName are the labels shown in the header; all stay null until the first response or a
     * restore sets them.
     */
    private String game;
    private String gameName;
    private String platform;
    private String platformName;
    /**
     * Taken from the cate_img field of the last response and exposed through getCateimg.
     */
    private String cate_img;
    
    public static final FindLiveFragment newInstance(){
        FindLiveFragment fragment = new FindLiveFragment();
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists must exist before onRestoreInstanceState runs, because it adds the saved items
        // into them.
        games = new ArrayList<Game>();
        platforms = new ArrayList<Platform>();
        lives = new ArrayList<Live>();
        
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("games", games);
        outState.putParcelableArrayList("platforms", platforms);
        outState.putParcelableArrayList("lives", lives);
        outState.putString("cate_img", cate_img);
        outState.putString("platform", platform);
        outState.putString("platformName", platformName);
        outState.putString("game", game);
        outState.putString("gameName", gameName);
        recordLVPosition(outState, listView);
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The bundle is null on a fresh start; each key is checked so that a missing entry leaves
        // the field at its default instead of overwriting it with null.
        if (null != savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            if (null != savedInstanceState.<Game>getParcelableArrayList("games")) {
                // addAll appends, so this relies on the lists being empty, as onCreate has just
                // created them.
                games.addAll(savedInstanceState.<Game>getParcelableArrayList("games"));
            }
            if (null != savedInstanceState.<Platform>getParcelableArrayList("platforms")) {
                platforms.addAll(savedInstanceState.<Platform>getParcelableArrayList("platforms"));
            }
            if (null != savedInstanceState.<Live>getParcelableArrayList("lives")) {
                lives.addAll(savedInstanceState.<Live>getParcelableArrayList("lives"));
            }
            if (null != savedInstanceState.getString("cate_img")) {
                cate_img = savedInstanceState.getString("cate_img");
            }
            
            if (null != savedInstanceState.getString("platform")) {
                platform = savedInstanceState.getString("platform");
            }
            if (null != savedInstanceState.getString("platformName")) {
                platformName = savedInstanceState.getString("platformName");
            }
            if (null != savedInstanceState.getString("game")) {
                game = savedInstanceState.getString("game");
            }
            if (null != savedInstanceState.getString("gameName")) {
                gameName = savedInstanceState.getString("gameName");
            }
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up views in fragmentView and shows the restored gameName and
        // platformName, so it must run after baseInit.
        baseInit(R.layout.frag_find_live);
        
        initView();
        
        //第一次初始化 如果正在显示
        initViewpagerPassData();
        
        return fragmentView;
    }
    
    /** 
     * 已有数据则直接显示；正在显示且无数据时加载数据
     */
    private void initViewpagerPassData() {
        // Existing data is shown whether or not the page is visible, but a network load starts
        // only when the page is visible and nothing has loaded yet. Hidden pages therefore wait
        // for setUserVisibleHint before fetching.
        if (!getUserVisibleHint()) {
            if (hasInitData) {
                showAll();
            }
        } else {
            if (hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returns early when the page is hidden or isInit is false; otherwise it shows existing
        // data or starts the first load.
        if (!isVisibleToUser || !isInit) {
            return;
        }
        if (hasInitData) {
            showAll();
        } else {
            initData(false);
        }
    }
    
    @Override
    public void onDestroyView() {
        releaseViewGroup(listView);
        super.onDestroyView();
    }
    
    private void initView(){
        listView = (PullToRefreshListView)(fragmentView.findViewById(R.id.frag_find_live_lv));
        // Pull-down reloads with isRefresh true and without the progress flag; pull-up does
        // nothing.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The adapter receives the fragment and the shared lives list, so notifyDataSetChanged
        // after refilling lives is enough to redraw the rows.
        adapter = new FragFindLiveAdapter(this, lives);
        listView.setAdapter(adapter);
        
        game_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_find_live_game_rl);
        plant_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_find_live_plant_rl);
        game_tv = (TextView)fragmentView.findViewById(R.id.frag_find_live_game_tv);
        plant_tv = (TextView)fragmentView.findViewById(R.id.frag_find_live_plant_tv);
        // After a restore the header shows the saved labels; otherwise the layout's default text
        // stays until the first response fills them.
        if (!Tools.stringIsEmpty(gameName)) {
            game_tv.setText(gameName);
        }
        if (!Tools.stringIsEmpty(platformName)) {
            plant_tv.setText(platformName);
        }
        
        game_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw(FindLiveFragment.TAB_GAME);
            }
        });
        
        plant_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw(FindLiveFragment.TAB_PLANT);
            }
        });
        
        setLVPosition(listView);
    }
    
    private void createPw(int type){
        // 用于PopupWindow的View
        View view = View.inflate(context, R.layout.frag_find_live_pw, null);
        // Full width and content height. A new window is built on each click, and pw is reassigned
        // so the row click handlers dismiss the window currently shown.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = (LinearLayout)view.findViewById(R.id.frag_find_live_pw_ll);
        switch (type) {
            case FindLiveFragment.TAB_GAME:
                inflateGameToLL(ll);
                break;
            case FindLiveFragment.TAB_PLANT:
                inflatePlantToLL(ll);
                break;

            default:
                break;
        }
        pw.setFocusable(true);
        pw.setTouchable(true);
        // Focusable plus outside touch and a non-null background let a tap outside the window or
        // the back key close it; the fully transparent ColorDrawable supplies that background
        // without drawing anything.
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.dialog_pw_anim);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        
        if(!pw.isShowing()){  
            // Both tabs anchor the drop-down under plant_rl.
            pw.showAsDropDown(plant_rl, 0, 0);  
        }  
    }

    /**
     * Builds one row per platform. A row click dismisses the window, stores the platform's parm
     * and name, updates the header and reloads with isShowPb true.
     */
    private void inflatePlantToLL(LinearLayout ll){
        ll.removeAllViews();
        for (final Platform p : platforms) {
            View view = View.inflate(context, R.layout.frag_find_live_pw_li, null);
            ImageView iv = (ImageView)view.findViewById(R.id.frag_find_live_pw_li_iv);
            TextView tv = (TextView)view.findViewById(R.id.frag_find_live_pw_li_tv);
            RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.frag_find_live_pw_li_rl);
            
            tv.setText(p.getName());
            // equals returns false while platform is still null, so no row is marked before the
            // first selection.
            if (p.getParm().equals(platform)) {
                iv.setVisibility(View.VISIBLE);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    plant_tv.setText(p.getName());
                    platform = p.getParm();
                    platformName = p.getName();
                    initData(false, true);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Same as inflatePlantToLL, but lists games and updates the game fields and game_tv.
     */
    private void inflateGameToLL(LinearLayout ll){
        ll.removeAllViews();
        for (final Game g : games) {
            View view = View.inflate(context, R.layout.frag_find_live_pw_li, null);
            ImageView iv = (ImageView)view.findViewById(R.id.frag_find_live_pw_li_iv);
            TextView tv = (TextView)view.findViewById(R.id.frag_find_live_pw_li_tv);
            RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.frag_find_live_pw_li_rl);
            
            tv.setText(g.getName());
            if (g.getParm().equals(game)) {
                iv.setVisibility(View.VISIBLE);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    game_tv.setText(g.getName());
                    game = g.getParm();
                    gameName = g.getName();
                    initData(false, true);
                }
            });
            ll.addView(view);
        }
    }
    
    public String getGame(){
        return game;
    }
    
    public String getPlatform(){
        return platform;
    }
    
    /**
     * isRefresh is not read here; isShowPb is passed to request together with
     * ImbaConfig.initDelay.
     */
    public void initData(boolean isRefresh, boolean isShowPb) {
        
        String url = ImbaConfig.serverAdd + "getDiscoverLive";
        // Filters are added only when both values are set. On the first load both are empty, so
        // the server returns its default list and the response supplies the first game and
        // platform. Example: platform "a b" and game "c" produce
        // "...getDiscoverLive?platform=a+b&game=c".
        if (!Tools.stringIsEmpty(platform) && !Tools.stringIsEmpty(game)) {
            try {
                url += "?platform=" + URLEncoder.encode(platform,"utf-8") + "&game=" + URLEncoder.encode(game,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                // Each list is cleared before deserialising, so a key missing from the response
                // leaves the list empty rather than stale; Gson's fromJson returns null for an
                // absent element.
                games.clear();
                Type GameType = new TypeToken<ArrayList<Game>>(){}.getType();
                ArrayList<Game> games_ = GsonManager.getGson().fromJson(jsonObject.get("game"), GameType);
                if (null != games_) {
                    games.addAll(games_);
                }
                platforms.clear();
                Type platformType = new TypeToken<ArrayList<Platform>>(){}.getType();
                ArrayList<Platform> platforms_ = GsonManager.getGson().fromJson(jsonObject.get("platform"), platformType);
                if (null != platforms_) {
                    platforms.addAll(platforms_);
                }
                
                // The first entry is used only when nothing is selected, so a choice made by the
                // user or restored from the bundle survives refreshes.
                if (!games.isEmpty() && Tools.stringIsEmpty(game)) {
                    game = games.get(0).getParm();
                    gameName = games.get(0).getName();
                    game_tv.setText(gameName);
                }
                if (!platforms.isEmpty() && Tools.stringIsEmpty(platform)) {
                    platform = platforms.get(0).getParm();
                    platformName = platforms.get(0).getName();
                    plant_tv.setText(platformName);
                }
                
                lives.clear();
                Type liveType = new TypeToken<ArrayList<Live>>(){}.getType();
                ArrayList<Live> lives_ = GsonManager.getGson().fromJson(jsonObject.get("liveList"), liveType);
                if (null != lives_) {
                    lives.addAll(lives_);
                }
                Type cate_imgType = new TypeToken<String>(){}.getType();
                // Overwritten on every response and set to null if the key is absent.
                cate_img = GsonManager.getGson().fromJson(jsonObject.get("cate_img"), cate_imgType);
                
                
                
                // Once hasInitData is set, later visibility changes show the data instead of
                // reloading it.
                hasInitData = true;
                showAll();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.getRefreshableView().setSelection(1);
            }
        }, getDefaultOnNetWorkErrorListener(true), isShowPb, ImbaConfig.initDelay);
    }
    
    @Override
    public void initData(boolean isRefresh) {
        // Loads without the progress flag. Used for the first load, for pull-down and for
        // visibility changes.
        initData(isRefresh, false);
    }
    
    /**
     * Fetches the stream addresses for roomId and opens the stream screen with the title and both
     * addresses. On NoDataException a toast says the host is not live, and every error hides the
     * progress indicator.
     */
    public void requestStream(final String roomId, final String title){
        request(ImbaConfig.serverAdd + "getPandaLiveStream?roomId=" + roomId, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Type stringType = new TypeToken<String>(){}.getType();
                // The response is parsed once for each field; a value is null when its key is
                // absent.
                String streamUrl = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("streamUrl"), stringType);
                String streamUrl1 = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("streamUrl1"), stringType);
                RedirectTools.redirectStreamLiveActivity(context, title, streamUrl, streamUrl1);
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                if (e instanceof NoDataException) {
                    Tools.showShortToast(context, "主播未开播");
                }
                e.printStackTrace();
                cancelReqHidePb();
            }
        }, true);
    }
    
    public String getCateimg(){
        return cate_img;
    }

    public String getPlatformName() {
        return platformName;
    }
}
