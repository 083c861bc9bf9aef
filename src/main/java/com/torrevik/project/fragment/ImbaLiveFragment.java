/*
 * Shows a pull-to-refresh list of ImbaLive items plus an inflated header, loaded from the
 * imbaLiveIndex endpoint under ImbaConfig.serverAdd. The imbaLives list is created in onCreate,
 * refilled from saved state, and handed by reference to FragImbaLiveAdapter, so initData replaces
 * its contents in place and calls notifyDataSetChanged instead of building a new adapter. The
 * first load waits until the fragment is visible; a rebuilt view after that reuses the loaded
 * items and only re-adds the header. onSaveInstanceState stores the items and the list position so
 * a recreated fragment can show them without a request.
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
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragImbaLiveAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ImbaLive;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *哇播fragment
 */
public class ImbaLiveFragment extends BaseFragment{

    private ArrayList<ImbaLive> imbaLives;

    private PullToRefreshListView listView;
    private FragImbaLiveAdapter adapter;

    private ViewGroup headerView;

    public static final ImbaLiveFragment newInstance() {
        ImbaLiveFragment fragment = new ImbaLiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must exist before onRestoreInstanceState below adds saved items to it and before
        // initView passes it to the adapter.
        imbaLives = new ArrayList<>();

        onRestoreInstanceState(savedInstanceState);

        super.onCreate(savedInstanceState);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the key that onRestoreInstanceState reads back; ImbaLive has to be
        // Parcelable for this call to compile.
        outState.putParcelableArrayList("imbaLives",imbaLives);

        recordLVPosition(outState, listView);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if(savedInstanceState!=null) {

            super.onRestoreInstanceState(savedInstanceState);

            // The lookup gives null when the bundle has no entry under this key, so nothing is
            // added then.
            if((savedInstanceState.<ImbaLive>getParcelableArrayList("imbaLives"))!=null){
                imbaLives.addAll(savedInstanceState.<ImbaLive>getParcelableArrayList("imbaLives"));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_imba_live);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    /**
     * Runs on each view creation. When data is already loaded, only the header and the shown state
     * are restored, whether or not the page is visible; when nothing is loaded and the page is
     * hidden, loading is left to setUserVisibleHint.
     */
    private void initViewpagerPassData(){
        if(!getUserVisibleHint()) {
            if(hasInitData) {
                initHeaderView();
                showAll();
            }
        }else{
            if(hasInitData) {
                initHeaderView();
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


    @Override
    public void onDestroyView() {

        releaseViewGroup(listView);
        releaseViewGroup(headerView);

        super.onDestroyView();
    }


    private void initView() {

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_imba_live_lv);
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

        adapter = new FragImbaLiveAdapter(ImbaLiveFragment.this, imbaLives);

        listView.setAdapter(adapter);

        setLVPosition(listView);

    }

    //init headerView
    private void initHeaderView(){

        // Drops the header from an earlier call so that repeated calls, after each response and
        // each view rebuild, leave a single header on the list.
        listView.getRefreshableView().removeHeaderView(headerView);

        headerView =
                (ViewGroup) View.inflate(context, R.layout.frag_imba_live_header, null);

        listView.getRefreshableView().addHeaderView(headerView);

    }

    @Override
    public void initData(boolean isRefresh) {

        // The flag argument is !isRefresh: true for the first load, false for pull-down refreshes.
        request(ImbaConfig.serverAdd + "imbaLiveIndex", null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {

                // Cleared before parsing so the response replaces the list rather than appending
                // to it; a null parse result leaves it empty.
                imbaLives.clear();

                Type imbaLiveType = new TypeToken<ArrayList<ImbaLive>>() {
                }.getType();
                ArrayList<ImbaLive> imbaLives_ = (ArrayList<ImbaLive>) GsonManager.getGson().fromJson(new JsonParser().parse(response), imbaLiveType);
                if (imbaLives_ != null) {
                    imbaLives.addAll(imbaLives_);
                }

                // Set only inside the success callback, so a request that never answers leaves the
                // next visibility change or view creation to try again.
                hasInitData = true;

                showAll();

                adapter.notifyDataSetChanged();

                initHeaderView();

                // Ends the pull-to-refresh indicator once the new items and header are in place.
                listView.onRefreshComplete();

            }
        }, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
