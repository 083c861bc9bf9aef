/*
 * Shows the video results for the current search key in a pull-to-refresh list that loads only
 * when its ViewPager page is visible. initData() fetches the first initNum videos from the search
 * endpoint with type=video, replaces the list and sets startNum. loadMoreData() then asks for
 * loadMoreNum more starting at startNum and appends them. The key comes from the host context cast
 * to SearchFragment.SearchFragmentCallback, so that context must implement it. The inherited flags
 * hasInitData and isInit decide whether becoming visible shows the cached rows or starts a first
 * load.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragSearchVideoAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchVideoFragment extends BaseFragment {

    private TextView empty_tv;
    private PullToRefreshListView listView;
    private ArrayList<SearchAllFragment.Video> videos;
    private FragSearchVideoAdapter adapter;

    public static final SearchVideoFragment newInstance() {
        SearchVideoFragment ef = new SearchVideoFragment();
        return ef;
    }

    public SearchVideoFragment() {
        // Page size for both the first request and each load-more request: 30 rows.
        loadMoreNum = 30;
        initNum = 30;
        videos = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_search_video);
        setPbVisibility(false);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    /**
     * Before any data exists, the content is hidden behind the progress bar; a load starts here
     * only if the page is already visible, otherwise setUserVisibleHint() starts it later.
     */
    private void initViewpagerPassData() {
        if (!hasInitData) {
            hideAllShowPb();
        }

        if (getUserVisibleHint()) {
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
        if (isVisibleToUser) {
            // This hint can arrive before onCreateView() has built listView, so it acts only once
            // isInit is set; otherwise initViewpagerPassData() handles the first load.
            if (isInit) {
                if (hasInitData) {
                    showAll();
                } else {
                    initData(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        releaseViewGroup(listView);
        super.onDestroyView();
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_search_video_lv);
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            // Left empty on purpose: paging runs through the load-more listener installed above,
            // not through the pull-up gesture.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        adapter = new FragSearchVideoAdapter(this, videos);
        listView.setAdapter(adapter);
        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
    }

    @Override
    public void initData(boolean isRefresh) {
        //网络请求
        if (!Tools.stringIsEmpty(((SearchFragment.SearchFragmentCallback) context).getSearchKey())) {
            request(ImbaConfig.serverAdd + "search?keywords=" + ((SearchFragment.SearchFragmentCallback) context).getSearchKey() + "&type=video&start=0&num=" + initNum, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                    // The first page replaces the list, so both a refresh and a new search start
                    // from an empty list.
                    videos.clear();

                    Type videoListType = new TypeToken<ArrayList<SearchAllFragment.Video>>() {
                    }.getType();
                    ArrayList<SearchAllFragment.Video> video_list_ = GsonManager.getGson().fromJson(jsonObject.get("video_list"), videoListType);
                    if (video_list_ != null) {
                        videos.addAll(video_list_);
                    }

                    hasInitData = true;
                    // The next page starts after the rows already held; for example, 30 rows give
                    // start=30 on the next request.
                    startNum = videos.size();
                    // Load-more is enabled only when a full page came back; receiving 12 of 30
                    // means there is nothing further to fetch.
                    if (videos.size() == initNum) {
                        listView.startLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    showAll();
                }
            }, new OnNetWorkErrorListener() {
                @Override
                public void onNetWorkErrorListener(Exception e) {
                    // NoDataException is treated as an empty result rather than a failure: the
                    // empty text shows only when the list has no rows.
                    if (e instanceof NoDataException) {
                        if (videos.isEmpty()) {
                            empty_tv.setVisibility(View.VISIBLE);
                        } else {
                            empty_tv.setVisibility(View.INVISIBLE);
                        }
                        listView.onRefreshComplete();
                        showAll();
                    } else {
                        listView.onRefreshComplete();
                        getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
                    }
                }
            }, !isRefresh, ImbaConfig.initDelay);
        }
    }

    private void loadMoreData() {
        // The URL is built when the load-more is triggered, using the startNum from the last
        // response and the URL-encoded key.
        String url = ImbaConfig.serverAdd + "search?keywords=" + ((SearchFragment.SearchFragmentCallback) context).getSearchKey() + "&type=video&start=" + startNum + "&num=" + loadMoreNum;

        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type videoListType = new TypeToken<ArrayList<SearchAllFragment.Video>>() {
                }.getType();
                ArrayList<SearchAllFragment.Video> video_list_ = GsonManager.getGson().fromJson(jsonObject.get("video_list"), videoListType);
                if (video_list_ != null) {
                    videos.addAll(video_list_);
                }
                // Returns the new total row count to the inherited loadMoreData(), e.g. 30
                // existing rows plus 30 new ones gives 60.
                return videos.size();
            }
        }, listView, adapter, url);
    }
}
