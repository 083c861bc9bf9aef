/*
 * Shows the all-tournaments page: a pull-to-refresh list of tournaments under a titled header, and
 * a footer grid of games whose items open a list for that game. Data comes from the "tournamentOn"
 * endpoint through the inherited initData overload. The response listener refills the tournaments
 * and game lists in place and rebuilds the header and footer. The init listener marks the data as
 * loaded and refreshes the list. Loading is lazy: it starts only once the view exists and the page
 * is visible, and a rebuilt view only redisplays data that was already loaded.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.adapter.FragTourAllGameListNewAdapter;
import com.torrevik.project.adapter.GridViewMatchTeamAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnInitResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.GameBean;
import com.torrevik.project.domain.TournamentsBean;
import com.torrevik.project.inter.FragmentRedirecter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 赛事>全部栏目>全部赛事List
 */
public class TourAllGameListNewFragment extends BaseFragment {
    private ViewGroup headerView;
    private FragTourAllGameListNewAdapter adapter;
    private ArrayList<GameBean> game;
    private ArrayList<TournamentsBean> tournaments;
    private PullToRefreshListView listView;
    private ViewGroup footView;
    private GridViewMatchTeamAdapter itemAdapter;
    private ContainerActivity activity;

    public static final TourAllGameListNewFragment newInstance() {
        // 初始化fragment
        TourAllGameListNewFragment tf = new TourAllGameListNewFragment();
        return tf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lists are created once per instance, and later loads clear and refill them instead
        // of reassigning them, so the same objects passed to the adapters in initView and
        // initFootView are the ones that get updated.
        game = new ArrayList<>();
        tournaments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_tour_all_game_list_268);
        // 控件初始化
        initView();
        // viewpager传递行为
        initViewpagerPassData();
        return fragmentView;
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_all_game_list_268_lv);
        // Pulling down reloads with isRefresh true; pulling up does nothing.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-down is allowed only while the first list position is visible; once the
                // user scrolls past it the mode becomes DISABLED, so a pull in mid-list cannot
                // start a reload.
                if (firstVisibleItem == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
        adapter = new FragTourAllGameListNewAdapter(this, tournaments, "近期赛事");
        listView.setAdapter(adapter);
    }

    /**
     * Runs each time the view is built; if data was loaded earlier it is shown again without
     * refetching, whether or not the page is visible yet.
     */
    private void initViewpagerPassData() {
        if (!getUserVisibleHint()) {
            if (hasInitData) {
                showAll();
            }
        } else {
            if (hasInitData) {
                showAll();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing loads until the view exists (isInit) and the page is shown. The first visible
        // time fetches the data, and later times only redisplay it.
        if (isVisibleToUser && isInit) {
            if (hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        initData(ImbaConfig.serverAdd + "tournamentOn", new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type TournamentOn = new TypeToken<ArrayList<TournamentsBean>>() {
                }.getType();
                ArrayList<TournamentsBean> tournamentsBeans_ = new ArrayList<>();
                try {
                    // A parse failure keeps the empty list. Like an empty or absent array, it
                    // leaves the previous tournaments in place, so a refresh that returns
                    // "tournaments": [] still shows the old entries.
                    tournamentsBeans_ = GsonManager.getGson()
                            .fromJson(jsonObject.get("tournaments"), TournamentOn);
                } catch (Exception e) {
                }
                if (tournamentsBeans_ != null && tournamentsBeans_.size() > 0) {
                    tournaments.clear();
                    tournaments.addAll(tournamentsBeans_);
                }
                Type gameB = new TypeToken<ArrayList<GameBean>>() {
                }.getType();
                ArrayList<GameBean> gameBeans_ = GsonManager.getGson()
                        .fromJson(jsonObject.get("game"), gameB);
                // Unlike tournaments, a non-null empty array here does clear the games.
                if (gameBeans_ != null) {
                    game.clear();
                    game.addAll(gameBeans_);
                }
                // A load never empties tournaments, so once the header has appeared it is rebuilt
                // on every later response.
                if (tournaments.size() > 0) {
                    initheaderview();
                }
                // The footer is rebuilt on every response, even when there are no tournaments.
                initFootView();
            }
        }, new OnInitResponseListener() {
            @Override
            public void onInitResponse(boolean isRefresh) {
                // 基本初始化
                hasInitData = true;
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                showAll();
            }
        }, isRefresh, null);
    }

    private void initheaderview() {
        // Removes the header added by a previous load, so a refresh does not stack a second copy
        // above the list.
        listView.getRefreshableView().removeHeaderView(headerView);
        headerView = (ViewGroup) View.inflate(context, R.layout.frag_tour_all_game_list_li_new, null);
        ((TextView) headerView.findViewById(R.id.frag_tour_all_game_list_li_game_tv_new)).setText("近期赛事");
        listView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ContainerActivity) context;
    }

    private void initFootView() {
        // Removes the previous footer for the same reason as the header, before inflating a fresh
        // one.
        listView.getRefreshableView().removeFooterView(footView);
        footView = (ViewGroup) View.inflate(context, R.layout.frag_tour_all_game_list_footview, null);
        View line = footView.findViewById(R.id.all_match_line);
        // The separator line shows only when there are tournament rows above the game grid.
        if (tournaments.size() > 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        GridView gridView = (GridView) footView.findViewById(R.id.foot_gv);
        // A new grid adapter is built on each load over the shared game list.
        itemAdapter = new GridViewMatchTeamAdapter(game, activity, this);
        gridView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
        listView.getRefreshableView().addFooterView(footView);
        // Grid positions map directly to indexes in game. The inherited context must implement
        // FragmentRedirecter, which receives a TourAllGameItemListFragment built from the game's
        // category id and its cleaned name.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到赛事列表
                String name = game.get(position).getGame_name();
                // The Java literal "\\n" is a backslash followed by n, not a newline, so a name
                // stored as A\nB becomes AB.
                if (name.contains("\\n")) {
                    name = name.replace("\\n", "");
                }
                ((FragmentRedirecter) context)
                        .redirect(TourAllGameItemListFragment
                                .newInstance(game.get(position).getGame_cate_id(), name));
            }
        });
    }
}
