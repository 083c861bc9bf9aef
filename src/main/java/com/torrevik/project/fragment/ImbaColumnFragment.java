/*
 * Builds a list screen from a single "imbaChannelIndex" response: a header with a banner and three
 * album tiles, a video list below, and a "more" button that opens the category pager. One request
 * fills four shared lists (albums, videos, columns, categories), and the init callback then
 * refreshes the adapter and rebuilds the header. The lists are allocated in onCreate, refilled
 * from the saved Bundle when one exists, and saved again in onSaveInstanceState. Loading starts
 * only when the fragment is visible, either from onCreateView or later from setUserVisibleHint.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragFindVideoAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnInitResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Cate;
import com.torrevik.project.domain.Column;
import com.torrevik.project.domain.FindVideoModel;
import com.torrevik.project.domain.VideoAlbum;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Imba出品 - ImbaColumnFragment
 *
 */
public class ImbaColumnFragment extends BaseFragment {

    /**
     * Pixel height for each of the three album tiles, computed once in onCreate.
     */
    private int album_img_height;
    /**
     * Pixel height for the header banner, computed once in onCreate.
     */
    private int header_banner_height;
    /**
     * Filled from the "newShow" key and saved across recreation; no other code here reads it.
     */
    private ArrayList<Column> columns;
    /**
     * Backs the adapter, so it must stay the same list object; it is refilled in place and never
     * replaced.
     */
    private ArrayList<FindVideoModel> findVideoModels;

    private PullToRefreshListView listView;
    private FragFindVideoAdapter adapter;
    private ViewGroup headerView;
    /**
     * Albums for the header tiles, filled from "hotShow"; the tile click handlers read it when
     * clicked, so they follow later refreshes.
     */
    private ArrayList<VideoAlbum> videoAlubms;
    /**
     * Categories from "cate", passed whole to ImbaColumnMoreFragment by the "more" button.
     */
    private ArrayList<Cate> cates;

    public static final ImbaColumnFragment newInstance() {
        ImbaColumnFragment fragment = new ImbaColumnFragment();
        return fragment;
    }

    public ImbaColumnFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created before onRestoreInstanceState runs, because restoring adds into
        // them.
        columns = new ArrayList<Column>();
        videoAlubms = new ArrayList<VideoAlbum>();
        cates = new ArrayList<Cate>();
        findVideoModels = new ArrayList<FindVideoModel>();
        //数据开始初始化
        album_img_height = (int) ((Tools.getScreenWidth(getActivity()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.2207);
        // Banner height is the screen width times 0.3087. For example, 1080 * 0.3087 = 333.4, cast
        // to 333.
        header_banner_height = (int) (Tools.getScreenWidth(getActivity()) * 0.3087);
        // Restoring here, before super.onCreate, means the lists already hold the saved data when
        // onCreateView checks hasInitData.
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("columns",columns);
        outState.putParcelableArrayList("videoAlubms",videoAlubms);
        outState.putParcelableArrayList("findVideoModels",findVideoModels);
        outState.putParcelableArrayList("cates",cates);
        // Also stores the list position, which setLVPosition applies to the new list view in
        // initView.
        recordLVPosition(outState, listView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Tools.printLog("===onRestoreInstanceState===");
        // A null Bundle means a fresh start; the lists then stay empty until initData fills them.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState.getParcelableArrayList("columns") != null) {
                // addAll appends, which is correct only because onCreate has just created empty
                // lists.
                columns.addAll(savedInstanceState.<Column>getParcelableArrayList("columns"));
            }
            if (savedInstanceState.getParcelableArrayList("videoAlubms") != null) {
                videoAlubms.addAll(savedInstanceState.<VideoAlbum>getParcelableArrayList("videoAlubms"));
            }
            if (savedInstanceState.getParcelableArrayList("findVideoModels") != null) {
                findVideoModels.addAll(savedInstanceState.<FindVideoModel>getParcelableArrayList("findVideoModels"));
            }
            if (savedInstanceState.getParcelableArrayList("cates") != null) {
                cates.addAll(savedInstanceState.<Cate>getParcelableArrayList("cates"));
            }

            Tools.printLog("===" + columns.size() + "===" + videoAlubms.size() + "===" + cates.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Tools.printLog("===onCreateView===");
        baseInit(R.layout.frag_imba_column);
        initView();
        initViewpagerPassData();//判断是否是ViewPager传过来的数据
        return fragmentView;
    }

    /**
     * When the fragment is not visible, it only redraws data it already has and leaves loading to
     * setUserVisibleHint. When it is visible, it loads if there is no data yet.
     */
    private void initViewpagerPassData() {
        if (!getUserVisibleHint()) {//说明已经被销毁重建了，否则可以检查到这样 - 该逻辑修改只关系到ViewPager携带Fragment
            if (hasInitData) {
                // The header view was released with the old view, so it is inflated again from the
                // restored albums.
                initHeaderView();
                showAll();
            }
        } else {
            if (hasInitData) {
                initHeaderView();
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
        // isInit keeps this from touching listView before onCreateView has built it; this call can
        // arrive before the view exists.
        if (isVisibleToUser && isInit) {
            if (hasInitData) {
                showAll();
            } else {
                //需要初始化数据
                initData(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both the list and the header are released here, since the header is inflated again
        // whenever it is next needed.
        releaseViewGroup(listView);
        releaseViewGroup(headerView);
        super.onDestroyView();
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_imba_column_lv);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the whole index with isRefresh true; pulling up does
                // nothing.
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter holds findVideoModels by reference, so notifyDataSetChanged alone shows new
        // data.
        adapter = new FragFindVideoAdapter(this,findVideoModels);
        listView.setAdapter(adapter);
        setLVPosition(listView);
    }

    private void initHeaderView() {
        // Albums 0 to 2 are read below, so a non-empty hotShow is expected to hold at least three
        // entries. An empty list removes the old header.
        if (videoAlubms.isEmpty() && headerView != null) {
            listView.getRefreshableView().removeHeaderView(headerView);
        }
        if (!videoAlubms.isEmpty()) {
            // Any earlier header is removed first, so a refresh does not stack a second header on
            // the list.
            listView.getRefreshableView().removeHeaderView(headerView);
            headerView = (ViewGroup) View.inflate(context, R.layout.frag_imba_column_header,
                    null);
            ImageView banner_iv = (ImageView) headerView
                    .findViewById(R.id.frag_imba_column_header_banner_iv);
            RoundImageViewByXfermode iv1 = (RoundImageViewByXfermode) headerView
                    .findViewById(R.id.frag_imba_column_header_iv1);
            RoundImageViewByXfermode iv2 = (RoundImageViewByXfermode) headerView
                    .findViewById(R.id.frag_imba_column_header_iv2);
            RoundImageViewByXfermode iv3 = (RoundImageViewByXfermode) headerView
                    .findViewById(R.id.frag_imba_column_header_iv3);
            Button findmore_bt = (Button) headerView
                    .findViewById(R.id.frag_imba_column_header_findmore_bt);
            //更新图片比例
            banner_iv.getLayoutParams().height = header_banner_height;
            iv1.getLayoutParams().height = album_img_height;
            iv2.getLayoutParams().height = album_img_height;
            iv3.getLayoutParams().height = album_img_height;

            // Each tile loads its image through this fragment, with a placeholder drawable shown
            // while loading.
            iv1.setImageUrlFragment(videoAlubms.get(0).getImg(), this,R.drawable.image_loading_imba_colum_album);
            iv2.setImageUrlFragment(videoAlubms.get(1).getImg(), this,R.drawable.image_loading_imba_colum_album);
            iv3.setImageUrlFragment(videoAlubms.get(2).getImg(), this,R.drawable.image_loading_imba_colum_album);
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    umentCount(videoAlubms.get(0).getAlbum_name());
                    redirect(VideoAlbumFragment.newInstance(videoAlubms.get(0).getAlbum_id(),videoAlubms.get(0).getAlbum_name()));
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    umentCount(videoAlubms.get(1).getAlbum_name());
                    redirect(VideoAlbumFragment.newInstance(videoAlubms.get(1).getAlbum_id(),videoAlubms.get(1).getAlbum_name()));
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    umentCount(videoAlubms.get(2).getAlbum_name());
                    redirect(VideoAlbumFragment.newInstance(videoAlubms.get(2).getAlbum_id(),videoAlubms.get(2).getAlbum_name()));
                }
            });
            findmore_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看更多的ALbum
                    redirect(ImbaColumnMoreFragment.newInstance(cates));
                }
            });
//        add view, don't forget to initView next time
            listView.getRefreshableView().addHeaderView(headerView);
        }
    }

    /**
     * Sends an analytics event under "imba_column_hot" with the clicked album name as its value.
     */
    private void umentCount(String name) {
        Tools.umengOnEvent(context,"imba_column_hot",name);
    }

    @Override
    public void initData(boolean isRefresh) {
        // The response callback only parses data into the lists; the init callback then pushes it
        // into the views.
        initData(ImbaConfig.serverAdd + "imbaChannelIndex", new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        // A response that is not a JSON object throws here, before any list is
                        // changed.
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        //im出品column
                        videoAlubms.clear();
                        Type videoAlubmType = new TypeToken<ArrayList<VideoAlbum>>() {}.getType();
                        ArrayList<VideoAlbum> videoAlubms_ = GsonManager.getGson().fromJson(jsonObject.get("hotShow"), videoAlubmType);
                        if (videoAlubms_ != null) {
                            videoAlubms.addAll(videoAlubms_);
                        }

                        Type findVideoModelType = new TypeToken<ArrayList<FindVideoModel>>() {
                        }.getType();
                        // If "videosList" is missing, Gson returns null and the old video list is
                        // kept; it is cleared only when a new list arrives.
                        ArrayList<FindVideoModel> findVideoModels_ = GsonManager.getGson().fromJson(jsonObject.get("videosList"), findVideoModelType);
                        if (findVideoModels_ != null) {
                            findVideoModels.clear();
                            findVideoModels.addAll(findVideoModels_);
                        }

                        //newShow
                        columns.clear();
                        Type columnType = new TypeToken<ArrayList<Column>>() {
                        }.getType();
                        ArrayList<Column> columns_ = GsonManager.getGson().fromJson(jsonObject.get("newShow"), columnType);
                        if (columns_ != null) {
                            columns.clear();
                            columns.addAll(columns_);
                        }
                        //cate
                        cates.clear();
                        Type catesType = new TypeToken<ArrayList<Cate>>() {
                        }.getType();
                        ArrayList<Cate> cates_ = GsonManager.getGson().fromJson(jsonObject.get("cate"), catesType);
                        if (cates_ != null) {
                            cates.clear();
                            cates.addAll(cates_);
                        }
                    }
                }, new OnInitResponseListener() {
                    @Override
                    public void onInitResponse(boolean isRefresh) {
                        // hasInitData lets later visibility changes and view rebuilds reuse the
                        // data without a new request.
                        hasInitData = true;
                        adapter.notifyDataSetChanged();
                        initHeaderView();
                        // Ends any pull-down animation; for a first load, showAll switches to the
                        // content view.
                        listView.onRefreshComplete();
                        showAll();
                    }
                }, isRefresh
                , null);
    }

}
