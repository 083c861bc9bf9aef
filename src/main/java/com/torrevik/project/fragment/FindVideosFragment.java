/*
 * Shows one category's videos as a paged pull-to-refresh list that can be filtered by game and by
 * type, and fetches its data from the server's getDiscoverVideo endpoint. initData loads the first
 * page and replaces the list, the game options and the type options from a single response. The
 * load-more trigger calls loadMoreData, which appends the next page starting at startNum. Each tap
 * on a filter bar builds a popup from the last fetched game or type options. Picking an option
 * stores its parm in game or type and reloads the first page, so every later request, including
 * load-more, carries both filters.
 */
package com.torrevik.project.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragFindVideosAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FindVideosFragment extends BaseFragment {
    /**
     * Both come from the fragment arguments: cate_id goes into every request URL, and cate_name is
     * used as the bar title, handed to the adapter and passed to the event call in onCreate.
     */
    private String cate_id, cate_name;
    private PullToRefreshListView listView;
    private TextView empty_tv;
    private FragFindVideosAdapter adapter;
    /**
     * The adapter holds this same list instance, so responses clear and refill it in place instead
     * of replacing it; assigning a new list would leave the adapter showing stale rows.
     */
    private ArrayList<AlbumVideo> albumVideos;

    private RelativeLayout game_rl, type_rl;
    private TextView game_tv, type_tv;
    private PopupWindow pw;
    /**
     * These are refilled from each first-page response and read when a popup is built, so before
     * the first successful response a popup opens with no rows.
     */
    private ArrayList<Game> games;
    private ArrayList<Type> types;

    public static final int TAB_GAME = 0;
    public static final int TAB_TYPE = 1;

    /**
     * These are the current filters. Each starts as the literal "no", which is URL-encoded and
     * sent as the query value until the user picks an option. Each option's parm is compared with
     * them to decide which popup row shows its check icon.
     */
    private String type = "no";
    private String game = "no";

    /**
     * This is the path that supplies the arguments onCreate reads; a fragment built another way
     * has no arguments, and the getString calls in onCreate would fail.
     */
    public static final FindVideosFragment newInstance(String cate_id, String cate_name) {
        FindVideosFragment findRcmFragment = new FindVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        bundle.putString("cate_name", cate_name);
        findRcmFragment.setArguments(bundle);
        return findRcmFragment;
    }

    /**
     * Both the first page and each load-more request ask for 30 items. initData compares the first
     * page's size with initNum to decide whether more pages may exist.
     */
    public FindVideosFragment() {
        this.loadMoreNum = 30;
        this.initNum = 30;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cate_id = getArguments().getString("cate_id");
        cate_name = getArguments().getString("cate_name");
        games = new ArrayList<>();
        types = new ArrayList<>();
        albumVideos = new ArrayList<>();
        // Passes the category name to Tools.umengOnEvent under the key discovery_video_type, once
        // per onCreate.
        Tools.umengOnEvent(context, "discovery_video_type", cate_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_find_videos);
        initView();
        // Loads the first page without a progress indicator, because the one-argument initData
        // passes isShowPb as false.
        initData(false);
        return fragmentView;
    }

    private void initView() {
        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
        //顶部条
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindVideosFragment.this.popBack(null);
            }
        });
        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(cate_name);

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_find_videos_lv);
        // This trigger only fires while initData has turned load-more on with startLoadMore.
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Pulling down reloads from start 0 and replaces the current rows; pull-up does nothing
        // here because paging goes through the load-more trigger.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter is created once over albumVideos; later data changes only need
        // notifyDataSetChanged.
        adapter = new FragFindVideosAdapter(FindVideosFragment.this, albumVideos, cate_name);
        listView.setAdapter(adapter);

        game_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_find_videos_game_rl);
        type_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_find_videos_type_rl);
        game_tv = (TextView) fragmentView.findViewById(R.id.frag_find_videos_game_tv);
        type_tv = (TextView) fragmentView.findViewById(R.id.frag_find_videos_type_tv);
        game_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw(TAB_GAME);
            }
        });
        type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw(TAB_TYPE);
            }
        });
    }

    //0游戏,1类型
    private void createPw(int type) {
        // A new popup and a new set of rows are built on every tap, so the check mark always
        // reflects the current filter. Both tabs drop the popup below type_rl. The transparent
        // background drawable together with outside-touchable lets a tap outside the popup dismiss
        // it.
        View view = View.inflate(context, R.layout.frag_find_live_pw, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.frag_find_live_pw_ll);
        switch (type) {
            case TAB_GAME:
                inflateGameToLL(ll);
                break;
            case TAB_TYPE:
                inflateTypeToLL(ll);
                break;
        }
        pw = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.dialog_pw_anim);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        if (!pw.isShowing()) {
            pw.showAsDropDown(type_rl, 0, 0);
        }
    }

    /**
     * Adds one row for each fetched Type and shows the check icon on the row whose parm equals the
     * current type. Tapping a row dismisses the popup, shows the option's name in the bar, stores
     * its parm and reloads the first page with a progress indicator. For example, picking a type
     * whose parm is "b" sends type=b in every later request.
     */
    private void inflateTypeToLL(LinearLayout ll) {
        ll.removeAllViews();
        for (final Type type : types) {
            View view = View.inflate(context, R.layout.frag_find_live_pw_li, null);
            ImageView iv = (ImageView) view.findViewById(R.id.frag_find_live_pw_li_iv);
            TextView tv = (TextView) view.findViewById(R.id.frag_find_live_pw_li_tv);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.frag_find_live_pw_li_rl);
            tv.setText(type.getName());
            if (type.getParm().equals(this.type)) {
                iv.setVisibility(View.VISIBLE);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    type_tv.setText(type.getName());
                    FindVideosFragment.this.type = type.getParm();
                    initData(false, true);
                }
            });
            ll.addView(view);
        }

    }

    /**
     * This mirrors inflateTypeToLL for games. Tapping a row updates game and game_tv, then reloads
     * the first page with a progress indicator, keeping the current type filter.
     */
    private void inflateGameToLL(LinearLayout ll) {
        ll.removeAllViews();
        for (final Game game : games) {
            View view = View.inflate(context, R.layout.frag_find_live_pw_li, null);
            ImageView iv = (ImageView) view.findViewById(R.id.frag_find_live_pw_li_iv);
            TextView tv = (TextView) view.findViewById(R.id.frag_find_live_pw_li_tv);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.frag_find_live_pw_li_rl);
            tv.setText(game.getName());

            if (game.getParm().equals(FindVideosFragment.this.game)) {
                iv.setVisibility(View.VISIBLE);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    game_tv.setText(game.getName());
                    FindVideosFragment.this.game = game.getParm();
                    initData(false, true);
                }
            });
            ll.addView(view);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        initData(isRefresh, false);
    }

    /**
     * Returns a fixed label while no game has been picked. Otherwise it returns the stored parm,
     * not the display name, so a game with parm "x" yields "x".
     */
    public String getGame() {
        if (this.game.equals("no")) {
            return "全部";
        } else {
            return this.game;
        }
    }

    /**
     * Works like getGame: it returns the fixed label while type is "no", and otherwise the stored
     * parm.
     */
    public String getType() {
        if (this.type.equals("no")) {
            return "全部";
        } else {
            return this.type;
        }
    }

    /**
     * Always requests from start 0 with initNum items and the current filters URL-encoded, so
     * filter values with spaces or non-ASCII text survive the query string. isShowPb and
     * ImbaConfig.initDelay are passed on to request.
     */
    public void initData(boolean isRefresh, boolean isShowPb) {
        String url = null;
        try {
            url = ImbaConfig.serverAdd + "getDiscoverVideo?" +
                    "cate_id=" + cate_id + "&" +
                    "type=" + URLEncoder.encode(this.type, "utf-8") + "&" +
                    "game=" + URLEncoder.encode(this.game, "utf-8") + "&" +
                    "start=" + 0 + "&" +
                    "num=" + initNum;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request(url, null, new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                        // Each list is cleared before it is refilled, so repeated refreshes never
                        // duplicate entries. A missing key makes fromJson return null, which
                        // leaves that list empty.
                        games.clear();
                        java.lang.reflect.Type GameType = new TypeToken<ArrayList<Game>>() {
                        }.getType();
                        ArrayList<Game> games_ = GsonManager.getGson().fromJson(jsonObject.get("game"), GameType);
                        if (games_ != null) {
                            games.addAll(games_);
                        }

                        types.clear();
                        java.lang.reflect.Type typeType = new TypeToken<ArrayList<Type>>() {
                        }.getType();
                        ArrayList<Type> types_ = GsonManager.getGson().fromJson(jsonObject.get("type"), typeType);
                        if (types_ != null) {
                            types.addAll(types_);
                        }

                        albumVideos.clear();
                        java.lang.reflect.Type liveType = new TypeToken<ArrayList<AlbumVideo>>() {
                        }.getType();
                        ArrayList<AlbumVideo> albumVideos_ = GsonManager.getGson().fromJson(jsonObject.get("list"), liveType);
                        if (albumVideos_ != null) {
                            albumVideos.addAll(albumVideos_);
                        }

                        // Set only on a parsed response; the error path leaves it unchanged.
                        hasInitData = true;
                        if (albumVideos.isEmpty()) {
                            empty_tv.setVisibility(View.VISIBLE);
                        } else {
                            empty_tv.setVisibility(View.INVISIBLE);
                        }

                        // startNum becomes the offset of the next load-more request. If the page
                        // comes back full (30 of 30), more may exist and load-more is enabled. A
                        // short page, such as 12, turns it off.
                        startNum = albumVideos.size();
                        if (albumVideos.size() == initNum) {
                            listView.startLoadMore();
                        } else {
                            listView.stopLoadMore();
                        }
                        showAll();
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // Marks the refresh finished and then moves the list to position 1 after
                        // every first-page load.
                        listView.getRefreshableView().setSelection(1);
                    }
                },
                new OnNetWorkErrorListener() {
                    @Override
                    public void onNetWorkErrorListener(Exception e) {
                        // The refresh spinner is stopped on every error. NoDataException only
                        // updates the empty text from the rows already held and reveals the
                        // content. Any other exception goes to the base class's default handler.
                        listView.onRefreshComplete();
                        if (e instanceof NoDataException) {
                            if (albumVideos.isEmpty()) {
                                empty_tv.setVisibility(View.VISIBLE);
                            } else {
                                empty_tv.setVisibility(View.INVISIBLE);
                            }
                            showAll();
                        } else {
                            FindVideosFragment.this.getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
                        }
                    }
                },
                isShowPb,
                ImbaConfig.initDelay);
    }

    /**
     * Builds the same query as initData, with the current filters, but with start set to startNum.
     * It still asks for initNum items, not loadMoreNum.
     */
    private void loadMoreData() {
        String url = null;
        try {
            url = ImbaConfig.serverAdd + "getDiscoverVideo?" +
                    "cate_id=" + cate_id + "&" +
                    "type=" + URLEncoder.encode(this.type, "utf-8") + "&" +
                    "game=" + URLEncoder.encode(this.game, "utf-8") + "&" +
                    "start=" + this.startNum + "&" +
                    "num=" + initNum;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                java.lang.reflect.Type liveType = new TypeToken<ArrayList<AlbumVideo>>() {
                }.getType();
                ArrayList<AlbumVideo> albumVideos_ = GsonManager.getGson().fromJson(
                        new JsonParser().parse(response).getAsJsonObject().get("list"), liveType);
                if (albumVideos_ != null) {
                    albumVideos.addAll(albumVideos_);
                }
                return albumVideos.size();
            }
        }, listView, adapter, url);
    }

    /**
     * Gson fills one Game from each element of the response's "game" array. name is the popup
     * text, and parm is the value sent as the game query parameter.
     */
    public class Game {
        private String name;
        private String parm;

        public String getParm() {
            return parm;
        }

        public void setParm(String parm) {
            this.parm = parm;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Filled from the response's "type" array. name is shown in the popup, and parm becomes the
     * type query value.
     */
    public class Type {
        private String name;
        private String parm;

        public String getParm() {
            return parm;
        }

        public void setParm(String parm) {
            this.parm = parm;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Filled from each element of the "list" array in both first-page and load-more responses;
     * every field is held as a String.
     */
    public class AlbumVideo {
        private String id;
        private String title;
        private String type;
        private String addtime;
        private String cate_img;
        private String img;
        private String duration;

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
}
