/*
 * Shows one category's albums in a list with pull-down refresh and paged loading of 30 at a time.
 * The category comes from the arguments set by newInstance. initData fetches the first page
 * starting at 0 and resets startNum to the number received. loadMoreData then asks for the next
 * page from startNum, and its callback appends to the same albums list the adapter displays. If
 * the response has no data, the empty text is shown when the list is empty; other errors go to the
 * shared default handler.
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
import com.torrevik.project.adapter.FragImbaColumnMoreDetailAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Cate;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 发现 - ImbaColumnMoreDetailFragment
 *
 */
public class ImbaColumnMoreDetailFragment extends BaseFragment {

    /**
     * Empty text, shown only when a no-data error arrives and no albums are loaded.
     */
    private TextView empty_tv;

    private PullToRefreshListView listView;
    /**
     * Created in the constructor, so it outlives view rebuilds; the adapter holds this same list.
     */
    private ArrayList<Album> albums;
    private FragImbaColumnMoreDetailAdapter adapter;
    private Cate cate;


    /**
     * Gson fills these fields from each object in the response's "album" array.
     */
    public class Album {
        //album_id, album_name, album_desc, img, addtime, album_periods, cate_img
        private String album_id;
        private String album_name;
        private String album_desc;
        private String img;
        private String addtime;
        private String album_periods;
        private String cate_img;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAlbum_periods() {
            return album_periods;
        }

        public void setAlbum_periods(String album_periods) {
            this.album_periods = album_periods;
        }

        public String getCate_img() {
            return cate_img;
        }

        public void setCate_img(String cate_img) {
            this.cate_img = cate_img;
        }
    }

    /**
     * The only shown way to set the "cate" argument, which onCreate reads without a null check.
     */
    public static final ImbaColumnMoreDetailFragment newInstance(Cate cate) {
        ImbaColumnMoreDetailFragment ef = new ImbaColumnMoreDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("cate", cate);
        ef.setArguments(bundle);
        return ef;
    }

    public ImbaColumnMoreDetailFragment() {
        // A full first page of 30 turns on load-more, and each later page also asks for 30.
        loadMoreNum = 30;
        initNum = 30;
        albums = new ArrayList<Album>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cate = (Cate) getArguments().getParcelable("cate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_imba_column_more_detail);
        initView();
        initViewpagerPassData();//判断是否是ViewPager传过来的数据
        return fragmentView;
    }

    /**
     * The progress bar is shown only while there is no data. When visible, the fragment either
     * redraws with its data or starts the first load.
     */
    private void initViewpagerPassData() {
        if(hasInitData){
            setPbVisibility(false);
        }else{
            setPbVisibility(true);
        }

        if (getUserVisibleHint()) {
            if (hasInitData) {
                // The list view is new after a rebuild, so a load-more that was active is started
                // again on it, and the returned flag is stored.
                if (isLoadingMore) {//需要恢复loadingmore的状态
                    isLoadingMore = listView.startLoadMore();
                }
                showAll();
            } else {
                //需要初始化数据
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit) {
            if (hasInitData) {
                if(isLoadingMore){//需要恢复loadingmore的状态
                    isLoadingMore = listView.startLoadMore();
                }
                showAll();
            } else {
                //需要初始化数据
                initData(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        releaseViewGroup(listView);
        super.onDestroyView();
    }

    private void initView() {
        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);

        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_imba_column_more_detail_lv);
        // Reaching the end of the list calls loadMoreData, which uses startNum as its offset.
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

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        adapter = new FragImbaColumnMoreDetailAdapter(this, albums);
        listView.setAdapter(adapter);
    }


    @Override
    public void initData(boolean isRefresh) {
        // The first page always starts at 0 with initNum items, so a pull-down refresh replaces
        // the whole list.
        request(ImbaConfig.serverAdd + "getAlbumList?cate_id="+cate.getCate_id() + "&start=0&num=" + initNum, null, new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        // Clearing before parsing means a response without "album" leaves the list
                        // empty.
                        albums.clear();
                        Type albumType = new TypeToken<ArrayList<Album>>() {
                        }.getType();
                        ArrayList<Album> albums_ = GsonManager.getGson().fromJson(jsonObject.get("album"), albumType);
                        if (albums_ != null) {
                            albums.addAll(albums_);
                        }

                        //全部加载完毕之后再更新数据
                        hasInitData = true;//请注意该flag的重要性
                        //loadmore model specific
                        startNum = albums.size();
                        // Only a full page turns load-more on. For example, 30 of 30 does, while
                        // 12 albums means no more pages are requested.
                        if (albums.size() == initNum) {
//                            reset loadmore state，这里有些麻烦
                            isLoadingMore = listView.startLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // After each full reload, the list jumps back to position 1.
                        listView.getRefreshableView().setSelection(1);
                        showAll();
                    }
                },
                new OnNetWorkErrorListener() {
                    @Override
                    public void onNetWorkErrorListener(Exception e) {
                            listView.onRefreshComplete();
                            // A no-data error is not treated as a failure: refresh ends, empty
                            // text is shown only when no albums are loaded, and the content is
                            // shown.
                            if(e instanceof NoDataException){
                                if(albums.isEmpty()){
                                    empty_tv.setVisibility(View.VISIBLE);//shall not be in the listhead
                                }else{
                                    empty_tv.setVisibility(View.INVISIBLE);
                                }
                                showAll();
                            }else {
                                // Any other error goes to the shared handler, with false passed as
                                // its argument.
                                getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
                            }
                    }
                }
                , !isRefresh, ImbaConfig.initDelay);
    }

    private void loadMoreData() {
        // The offset is startNum, as set by initData. For example, cate 5 with 30 albums loaded
        // requests start=30&num=30.
        String url = ImbaConfig.serverAdd + "getAlbumList?cate_id="+cate.getCate_id() + "&start=" + startNum + "&num=" + loadMoreNum;
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type albumType = new TypeToken<ArrayList<Album>>() {
                }.getType();
                ArrayList<Album> albums_ = GsonManager.getGson().fromJson(jsonObject.get("album"), albumType);
                if (albums_ != null) {
                    albums.addAll(albums_);
                }
                // Returns the total number loaded after the append, not the page size, to the
                // shared load-more helper.
                return albums.size();
            }
        }, listView, adapter, url);
    }

}
