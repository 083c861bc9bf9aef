/*
 * Lists videos either for one album or for a search tag, in a pull-to-refresh list paged ten at a
 * time. Each newInstance overload sets isFromAlbum, which decides which arguments onCreate reads,
 * which title is shown and which endpoint initData and loadMoreData call. onCreate also records an
 * analytics event when Umeng is enabled, and onCreateView builds the views and requests the first
 * page. The shared videos list is replaced on refresh and extended by load-more, with startNum
 * holding the next offset.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.VideoListAdapter2;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.domain.Video;
import com.torrevik.project.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.widget.MarqueeTextView;

/*视频列表*/
public class VideosFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private List<Video> videos;
    private VideoListAdapter2 adapter;
    /**
     * album_id and album_name are set only in album mode and tag only in tag mode; the fields for
     * the other mode stay null.
     */
    private String album_name,album_id,tag;
    /**
     * isHot is read only in album mode, and its only effect is to suppress the album analytics
     * event.
     */
    private boolean isFromAlbum,isHot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is absent, so arguments without "isFromAlbum" are
        // treated as tag mode.
        isFromAlbum = getArguments().getBoolean("isFromAlbum");
        Tools.printLog(isFromAlbum + "-");
        if (isFromAlbum) {
            album_id = getArguments().getString("album_id");
            album_name = getArguments().getString("album_name");
            isHot = getArguments().getBoolean("isHot");
        } else {
            tag = getArguments().getString("tag");
        }

        context = getActivity();
        RequestManager.getRequestQueue(context);

        // Pages hold 10 items. initNum is also the full-page test that turns on load-more.
        loadMoreNum = 10;
        initNum = 10;
        startNum = 0;

        if (isFromAlbum) {
            // Album views are counted under "album_name" unless isHot is set. Tag views are
            // counted under "tags_name", with the tag as the value.
            if(ImbaConfig.usingUmeng && !isHot){
                MobclickAgent.onEvent(context, "album_name", album_name);
            }
        } else {
            if(ImbaConfig.usingUmeng){
                MobclickAgent.onEvent(context, "tags_name", tag);
            }
        }
    }

    /**
     * Album-mode factory; setting isFromAlbum true makes onCreate read the album keys.
     */
    public static final VideosFragment newInstance(String album_id, String album_name, boolean isHot) {
        VideosFragment vf = new VideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", album_id);
        bundle.putString("album_name", album_name);
        bundle.putBoolean("isHot",isHot);
        bundle.putBoolean("isFromAlbum", true);
        vf.setArguments(bundle);
        return vf;
    }

    /**
     * Tag-mode factory. isHot is not stored here, so it reads as false.
     */
    public static final VideosFragment newInstance(String tag) {
        VideosFragment vf = new VideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putBoolean("isFromAlbum", false);
        vf.setArguments(bundle);
        return vf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        // A fresh list per view creation; the adapter created in the first-load callback binds to
        // this instance.
        videos = new ArrayList<Video>();

        baseInit(R.layout.frag_videos);
        initView();
        // false takes the branch that creates the adapter; a pull-down refresh passes true.
        initData(false);

        return fragmentView;
    }

    private void initView() {
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        MarqueeTextView mtv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        if (isFromAlbum) {
            mtv.setText(album_name);
        } else {
            mtv.setText(tag);
        }

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_videos_lv);
        listView.initLoadMore(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Pull-down reloads from offset 0. Pull-up does nothing, because paging runs through
        // initLoadMore.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void initData(boolean isRefresh) {
        HashMap<String, OnRequestResponseListener> requestMap = new HashMap<String, OnRequestResponseListener>();
        String url="";
        // The tag is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the query; for
        // example, a space becomes "+". If building the URL throws, the stack trace is printed and
        // the request goes ahead with the initial empty url.
        try {
            if (isFromAlbum) {
                url = ImbaConfig.serverAdd_v4 + "getVideoListByAlbum?album_id=" + album_id + "&start=0&num=" + initNum;
            } else {
                url = ImbaConfig.serverAdd_v4 + "GetSearchResult?key=" + URLEncoder.encode(tag, "utf-8") + "&start=0&num=" + initNum;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The URL is the map key, paired with the parser for its response.
        requestMap.put(url, new OnRequestResponseListener() {
            @Override
            public void onRequestResponseListener(String response, String code) throws JSONException {
                // Only code "200" replaces the list; any other code leaves it unchanged. A missing
                // field makes getString throw JSONException, and an element that is not an object
                // fails the cast.
                if (code.equals("200")) {
                    videos.clear();

                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = (JSONObject) ja.get(i);
                        videos.add(new Video(jo.getString("image"), jo.getString("title"), jo.getString("desc"), jo.getString("vid"), jo.getString("addtime")));
                    }
                }
            }
        });
        initData(requestMap, new OnListResponseListener() {
            @Override
            public void onListResponse(boolean isRefresh) throws JSONException {
                // Both branches record the loaded count in startNum, which relies on the request
                // listener having filled videos first.
                if (isRefresh) {
                    startNum = videos.size();
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Exactly 10 results start load-more; e.g. startNum becomes 10 and the next
                    // request uses start=10. Fewer results leave load-more off.
                    if (videos.size() == initNum) {
                        listView.startLoadMore();
                    }
                } else {
                    startNum = videos.size();
                    hasInitData = true;
                    // The adapter shares the videos list, so later clears and appends reach it
                    // through notifyDataSetChanged.
                    adapter = new VideoListAdapter2(context, videos);
                    listView.setAdapter(adapter);
                    if (videos.size() == initNum) {
                        listView.startLoadMore();
                    }
                }
            }
        }, isRefresh, null);
    }

    private void loadMoreData() {
        String url="";
        try {
            if (isFromAlbum) {
                // Same endpoints as initData, but starting at startNum and asking for loadMoreNum
                // items.
                url = ImbaConfig.serverAdd_v4 + "getVideoListByAlbum?album_id=" + album_id + "&start=" + startNum + "&num=" + loadMoreNum;
            } else {
                url = ImbaConfig.serverAdd_v4 + "GetSearchResult?key=" + URLEncoder.encode(tag, "utf-8") + "&start=" + startNum + "&num=" + loadMoreNum;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) throws JSONException {
                JSONArray ja = new JSONArray(response);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = (JSONObject) ja.get(i);
                    videos.add(new Video(jo.getString("image"), jo.getString("title"), jo.getString("desc"), jo.getString("vid"), jo.getString("addtime")));
                }
                return videos.size();
            }
        }, listView, adapter, url);
    }
}
