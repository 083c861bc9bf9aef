/*
 * Shows a pull-to-refresh list of ImbaNewLive items parsed from the same imbaLiveIndex endpoint,
 * without a header. The imbaNewLives list is created in onCreate and shared by reference with
 * FragImbaNewLiveAdapter, so initData refills it in place and notifies the adapter. A load-more
 * listener adds a footer view when triggered. Whenever a view is created, data is loaded if it has
 * not been yet, regardless of visibility, and setUserVisibleHint does the same once the view
 * exists.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragImbaNewLiveAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ImbaNewLive;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *哇播fragment
 */
public class ImbaNewLiveFragment extends BaseFragment{


    private PullToRefreshListView listView;
    private FragImbaNewLiveAdapter adapter;

    private ArrayList<ImbaNewLive> imbaNewLives;

    public static final ImbaNewLiveFragment newInstance() {
        ImbaNewLiveFragment fragment = new ImbaNewLiveFragment();
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Key must match the one onRestoreInstanceState reads; the list position is recorded
        // alongside.
        outState.putParcelableArrayList("imbaNewLives",imbaNewLives);

        recordLVPosition(outState, listView);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if(savedInstanceState!=null) {

            super.onRestoreInstanceState(savedInstanceState);

            // Adds onto imbaNewLives, so the list must already have been created in onCreate.
            if((savedInstanceState.<ImbaNewLive>getParcelableArrayList("imbaNewLives"))!=null){
                imbaNewLives.addAll(savedInstanceState.<ImbaNewLive>getParcelableArrayList("imbaNewLives"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Created before initView hands it to the adapter; the adapter keeps this same instance,
        // so reassigning it would leave the adapter showing the old list.
        imbaNewLives = new ArrayList<>();

        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_imba_new_live);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }


    private void initView() {

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_imba_new_live_lv);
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

        adapter = new FragImbaNewLiveAdapter(ImbaNewLiveFragment.this, imbaNewLives);

        listView.setAdapter(adapter);

        setLVPosition(listView);

        // Each trigger inflates a new listaddview layout and adds it as a list footer; no request
        // is made here.
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                View view = View.inflate(context, R.layout.listaddview,null);
                listView.getRefreshableView().addFooterView(view);
            }
        });


    }

    @Override
    public void initData(boolean isRefresh) {

        request(ImbaConfig.serverAdd + "imbaLiveIndex", null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {

                // Cleared first so the response replaces the items; if parsing gives null the list
                // ends empty.
                imbaNewLives.clear();

                Type imbaLiveType = new TypeToken<ArrayList<ImbaNewLive>>() {
                }.getType();
                ArrayList<ImbaNewLive> imbaLives_ = (ArrayList<ImbaNewLive>) GsonManager.getGson().fromJson(new JsonParser().parse(response), imbaLiveType);
                if (imbaLives_ != null) {
                    imbaNewLives.addAll(imbaLives_);
                }

                // Set only inside the success callback, so a request that never answers leaves the
                // next visibility change or view creation to try again.
                hasInitData = true;

                showAll();

                adapter.notifyDataSetChanged();

                listView.onRefreshComplete();

            }
        }, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);

    }



    private void initViewpagerPassData(){
        // Both branches act the same: a new view loads data once, then later views reuse it,
        // whether or not the page is visible.
        if(!getUserVisibleHint()) {
            if(hasInitData) {
                showAll();
            }else{
                initData(false);
            }
        }else{
            if(hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isInit keeps a hint that arrives before onCreateView from reaching initData, whose
        // callback uses listView and adapter.
        if(isVisibleToUser&&isInit){
            if(hasInitData) {
                showAll();
            }else{
                initData(false);
            }
        }
    }

}
