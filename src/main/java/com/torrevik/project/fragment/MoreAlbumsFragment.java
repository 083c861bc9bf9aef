/*
 * Shows one album category's albums in a pull-to-refresh list that pages from the server twelve at
 * a time. newInstance stores the AlbumCate in the arguments, onCreate reads it and sets the paging
 * sizes, and onCreateView builds the views and requests the first page. The shared albums list is
 * filled by the response callbacks and handed to the adapter once. After that, a pull-down refresh
 * replaces its contents and load-more appends to it, with startNum holding the offset where the
 * next page begins.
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
import com.torrevik.project.adapter.FragMoreAlbumsAdapter;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.domain.Album;
import com.torrevik.project.domain.AlbumCate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.widget.MarqueeTextView;

/**
 * 更多专辑Fragment
 *
 */
public class MoreAlbumsFragment extends BaseFragment {
    /**
     * The category whose id goes into every request URL and whose name becomes the title. It is
     * read from the "albumCate" argument, so the fragment must be built through newInstance or be
     * given that argument.
     */
    private AlbumCate ac;
    private PullToRefreshListView listView;
    private FragMoreAlbumsAdapter adapter;
    /**
     * Shared with the adapter, so clears and appends show up in the list without any copying.
     */
    private List<Album> albums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, and this line would then fail
        // before anything else runs.
        ac = getArguments().getParcelable("albumCate");
        context = getActivity();
        RequestManager.getRequestQueue(context);

        // Both page sizes are 12 and paging starts at offset 0. initNum is also the full-page test
        // in initData.
        loadMoreNum = 12;
        initNum = 12;
        startNum = 0;
    }

    public static final MoreAlbumsFragment newInstance(AlbumCate albumCate) {
        MoreAlbumsFragment maf = new MoreAlbumsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("albumCate",albumCate);
        maf.setArguments(bundle);
        return maf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        // A fresh list on each view creation, so a recreated view starts empty and the adapter
        // built later in initData binds to this instance.
        albums = new ArrayList<Album>();

        baseInit(R.layout.frag_more_albums);
        initView();
        // false selects the first-load branch that creates the adapter; only the pull-down refresh
        // passes true.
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
        mtv.setText(ac.getName());

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_more_albums_lv);
        // Load-more fetches the next page, pull-down re-fetches the first page, and the pull-up
        // handler does nothing.
        listView.initLoadMore(new LoadMoreListener() {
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

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void initData(boolean isRefresh) {
        HashMap<String,OnRequestResponseListener> requestMap = new HashMap<String,OnRequestResponseListener>();
        // The first page always starts at 0 with initNum items, e.g.
        // "getAlbumList?album_cate_id=<id>&start=0&num=12".
        requestMap.put(ImbaConfig.serverAdd_v4+"getAlbumList?album_cate_id="+ac.getId()+"&start=0&num="+initNum,new OnRequestResponseListener() {
            @Override
            public void onRequestResponseListener(String response, String code) throws JSONException {
                // On any code other than "200" the list is left as it was. On success the list is
                // replaced rather than appended to, so a refresh drops pages loaded earlier. A
                // missing field makes getString throw JSONException.
                if (code.equals("200")) {
                    albums.clear();

                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = (JSONObject) ja.get(i);

                        albums.add(new Album(jo.getString("album_id"), jo.getString("video_id"), jo.getString("album_name"), jo.getString("album_image"), jo.getString("album_image_vertical")));
                    }
                }
            }
        });
        initData(requestMap,new OnListResponseListener() {
            @Override
            public void onListResponse(boolean isRefresh) throws JSONException {
                // Both branches set startNum to the number of albums loaded so far, which relies
                // on the request listener having filled albums first.
                if (isRefresh) {
                    startNum = albums.size();
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // A full page counts as a sign that more data exists. For example, 12 albums
                    // give startNum 12 and start load-more, while 7 albums leave it off.
                    if(albums.size() == initNum){
                        listView.startLoadMore();
                    }
                }else{
                    startNum = albums.size();
                    hasInitData = true;
                    // The adapter is created only on the first load; a refresh reuses it and only
                    // notifies it.
                    adapter = new FragMoreAlbumsAdapter(MoreAlbumsFragment.this, albums);
                    listView.setAdapter(adapter);
                    if(albums.size() == initNum){
                        listView.startLoadMore();
                    }
                }
            }
        },isRefresh, null);
    }

    private void loadMoreData(){
        // The next page begins at startNum, e.g. start=12&num=12 after a full first page.
        String url=ImbaConfig.serverAdd_v4+"getAlbumList?album_cate_id="+ac.getId()+"&start="+startNum+"&num="+loadMoreNum;
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) throws JSONException {
                JSONArray ja = new JSONArray(response);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = (JSONObject) ja.get(i);
                    albums.add(new Album(jo.getString("album_id"), jo.getString("video_id"), jo.getString("album_name"), jo.getString("album_image"), jo.getString("album_image_vertical")));
                }
                return albums.size();
            }
        },listView,adapter,url);
    }
}
