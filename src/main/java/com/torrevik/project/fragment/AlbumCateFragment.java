/*
 * Shows the album category list. On view creation it requests getAlbumCateList, parses each JSON
 * element into an AlbumCate and hands the list to a FragAlbumCateAdapter. Pulling down repeats the
 * request and only notifies the existing adapter, because the parser refills the same acs list the
 * adapter holds. The request map and the result callback go to the inherited initData overload,
 * whose isRefresh flag chooses between first setup and refresh.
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
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragAlbumCateAdapter;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.domain.AlbumCate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.widget.MarqueeTextView;

public class AlbumCateFragment extends BaseFragment{

    private List<AlbumCate> acs;
    private FragAlbumCateAdapter adapter;
    private PullToRefreshListView listView;

    public AlbumCateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        RequestManager.getRequestQueue(context);
        loadMoreNum = 2;
        initNum = 4;
        startNum = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        // A new list is created on each view creation. The adapter built in the first-load
        // callback keeps this same reference, so later changes to the list's contents reach it.
        acs = new ArrayList<AlbumCate>();

        baseInit(R.layout.frag_albumcate);//基本初始化
        initView();
        // Passing false selects first-load handling, which creates the adapter.
        initData(false);

        return fragmentView;
    }

    private void initView() {
        RelativeLayout back_rl = (RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);

        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack(null);
            }
        });

        MarqueeTextView title_mtv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_mtv.setText("更多专辑");

        listView = (PullToRefreshListView)fragmentView.findViewById(R.id.frag_albumcate_lv);
        // Pull-down reruns the request as a refresh. The pull-up handler is empty, so no further
        // items are loaded.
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
        //请求数据
        HashMap<String, OnRequestResponseListener> requestMap = new HashMap<String, OnRequestResponseListener>();
        // The key is the request URL, and the listener parses that request's response body.
        requestMap.put(ImbaConfig.serverAdd_v4 + "getAlbumCateList", new OnRequestResponseListener(){
            @Override
            public void onRequestResponseListener(String result, String statusCode) throws JSONException {
                // Only a 200 status replaces the list. Any other status leaves acs unchanged, so a
                // failed refresh keeps the old rows.
                if(statusCode.equals("200")){
                    // Cleared before parsing so a refresh does not add duplicates. The adapter
                    // shows the change only after notifyDataSetChanged is called below.
                    acs.clear();
                    JSONArray ja = new JSONArray(result);
                    for(int i = 0; i < ja.length(); i ++){
                        JSONObject jo = (JSONObject)ja.get(i);
                        // getString throws JSONException when a key is missing, and this method
                        // passes it on; rows added before the throw stay in acs.
                        AlbumCate ac = new AlbumCate(
                                jo.getString("album_cate_id"),
                                jo.getString("album_cate_name"),
                                jo.getString("album_app_image")
                        );
                        acs.add(ac);
                    }
                }
            }
        });
        initData(requestMap, new OnListResponseListener() {

            @Override
            public void onListResponse(boolean isRefresh) throws JSONException {
                // A refresh assumes the first load has already created the adapter. It notifies
                // the adapter and ends the pull indicator.
                if(isRefresh){
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }else{
                    // The first load builds the adapter over acs and attaches it to the list.
                    hasInitData = true;
                    adapter = new FragAlbumCateAdapter(AlbumCateFragment.this, acs);
                    listView.setAdapter(adapter);
                }
            }

        }, isRefresh, null);
    }
}
