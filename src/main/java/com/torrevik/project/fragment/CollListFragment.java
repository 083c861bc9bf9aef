/*
 * Lists the collected or history entries for one tab, read from CollectDao or HistoryDao. Loading
 * waits until the page is visible: the first time, initData runs, and later visits only call
 * showAll. One arrayList is filled by reloadData and handed to the adapter. Swipe-delete and row
 * taps look up entries in it by position. A delete removes the entry by id and reloads the list. A
 * tap logs an analytics event and opens a screen chosen by the entry's type.
 */
package com.torrevik.project.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragCollListAdapter;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;

import java.util.ArrayList;

public class CollListFragment extends BaseFragment {

    private TextView empty_tv;
    private SwipeMenuListView listView;
    private FragCollListAdapter adapter;
    /**
     * Holds Collect objects when dataType is DATATYPE_COLL and History objects when it is
     * DATATYPE_HIS. The click handlers cast each entry to match.
     */
    private ArrayList arrayList;

    private int dataType;
    /**
     * This value is passed to the DAO queries in reloadData to choose which entries this page
     * lists.
     */
    public int tab;

    public static final CollListFragment newInstance(int tab, int dataType) {
        CollListFragment fragment = new CollListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        bundle.putInt("dataType", dataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab = getArguments().getInt("tab");
        dataType = getArguments().getInt("dataType");
        // The list is created here, before the view exists, so initView can give the adapter a
        // non-null list.
        arrayList = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_coll_list);
        initView();
        // This runs after initView so that reloadData finds the adapter set and fills the list.
        initViewpagerPassData();
        return fragmentView;
    }
    /**
     * viewage的数据传递
     */
    private void initViewpagerPassData() {
        // This covers a page that was already visible before its view was created.
        // setUserVisibleHint would have skipped it then.
        if (getUserVisibleHint()) {
            if (hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }
    /**
     * 解决viewpager已经实例化问题
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isInit check stops loading when the pager sets visibility before the base class
        // marks this fragment as initialised. initViewpagerPassData then handles that case.
        if (isVisibleToUser && isInit) {
            if (hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }

    private void initView() {
        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
        listView = (SwipeMenuListView) fragmentView.findViewById(R.id.frag_coll_list_lv);

        // Every row gets one swipe item, a delete button with a fixed background colour and icon.
        // That is why the click listener only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_coll_list_del_bt_width));

                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item added by the creator. Its cast to Collect or History
                // follows dataType, matching what reloadData loaded.
                switch (index) {
                    case 0:
                        switch (dataType) {
                            case CollFragment.DATATYPE_COLL:
                                CollectDao.getInstance().deleteCollectById(((Collect)arrayList.get(position)).getId());
                                Tools.showShortToast(context,"删除成功");
                                // The whole list is reloaded from the DAO after the delete,
                                // instead of removing one row, so arrayList and the empty view
                                // match the stored data.
                                reloadData();
                                break;
                            case CollFragment.DATATYPE_HIS:
                                HistoryDao.getInstance().deleteHistoryById(((History) arrayList.get(position)).getId());
                                Tools.showShortToast(context, "删除成功");
                                reloadData();
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch casts context to FragmentRedirecter, or passes it to RedirectTools,
                // so the host must implement that interface. A type value not listed does nothing.
                switch (dataType) {
                    case CollFragment.DATATYPE_COLL:
                        Collect collect = (Collect) arrayList.get(position);
                        // Type 0 opens the stored article, type 1 opens the video by id, and type
                        // 2 is an album whose own type picks the screen.
                        switch (collect.getType()){
                            case 0:
                                HCArticle hcArticle = collect.getHcArticle();

                                // The analytics label is a category prefix joined to the title, so
                                // a tap on article "X" logs that prefix plus "X" under
                                // user_collection_name.
                                Tools.umengOnEvent(context,"user_collection_name","资讯_"+hcArticle.getArticle_title());

                                ((FragmentRedirecter) context).redirect(ArticleFragment.newInstance(hcArticle
                                        .getArticle_id(), hcArticle.getLink(), hcArticle.getCate_img(), hcArticle
                                        .getArticle_addtime(), hcArticle.getArticle_title(), hcArticle.getArticle_img
                                        (), hcArticle.getShare_link(),hcArticle.getSid()));
                                break;
                            case 1:
                                HCVideo hcVideo = collect.getHcVideo();

                                Tools.umengOnEvent(context, "user_collection_name","视频_"+ hcVideo.getTitle());

                                RedirectTools.redirectVideoActivity(context, hcVideo.getId());
                                break;
                            case 2:
                                HCAlbum hcAlbum = collect.getHcAlbum();
                                // Album type 0 opens VideoAlbumFragment and type 1 opens
                                // InfoAlbumFragment. Both get the album id and title.
                                switch (hcAlbum.getType()) {
                                    case 0:

                                        Tools.umengOnEvent(context,"user_collection_name","视频专辑_"+hcAlbum.getTitle());

                                        ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(hcAlbum
                                                .getId(), hcAlbum.getTitle()));
                                        break;
                                    case 1:
                                        Tools.umengOnEvent(context,"user_collection_name","资讯专辑_"+hcAlbum.getTitle());

                                        ((FragmentRedirecter) context).redirect(InfoAlbumFragment.newInstance(hcAlbum
                                                .getId(), hcAlbum.getTitle()));
                                        break;
                                }
                                break;
                        }
                        break;
                    case CollFragment.DATATYPE_HIS:
                        // History rows are handled in the same way as collects, but their events
                        // are logged under user_history_name.
                        History history = (History) arrayList.get(position);
                        switch (history.getType()) {
                            case 0:
                                HCArticle hcArticle = history.getHcArticle();

                                Tools.umengOnEvent(context,"user_history_name","资讯_"+hcArticle.getArticle_title());

                                ((FragmentRedirecter) context).redirect(ArticleFragment.newInstance(hcArticle
                                        .getArticle_id(), hcArticle.getLink(), hcArticle.getCate_img(), hcArticle
                                        .getArticle_addtime(), hcArticle.getArticle_title(), hcArticle.getArticle_img
                                        (), hcArticle.getShare_link(), hcArticle.getSid()));
                                break;
                            case 1:
                                HCVideo hcVideo = history.getHcVideo();

                                Tools.umengOnEvent(context,"user_history_name","视频_"+hcVideo.getTitle());

                                RedirectTools.redirectVideoActivity(context, hcVideo.getId());
                                break;
                            case 2:
                                HCAlbum hcAlbum = history.getHcAlbum();
                                switch (hcAlbum.getType()) {
                                    case 0:

                                        Tools.umengOnEvent(context,"user_history_name","视频专辑_"+hcAlbum.getTitle());

                                        ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(hcAlbum
                                                .getId(), hcAlbum.getTitle()));
                                        break;
                                    case 1:

                                        Tools.umengOnEvent(context,"user_history_name","资讯专辑_"+hcAlbum.getTitle());

                                        ((FragmentRedirecter) context).redirect(InfoAlbumFragment.newInstance(hcAlbum
                                                .getId(), hcAlbum.getTitle()));
                                        break;
                                }
                                break;
                        }
                        break;
                }
            }
        });
        // set swipe direction
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // The adapter gets the same arrayList that reloadData fills in place, so the rows follow
        // its contents after notifyDataSetChanged.
        adapter = new FragCollListAdapter(this, arrayList, dataType);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(boolean isRefresh) {
        // The flag is set before loading, so later visibility changes only call showAll and do not
        // query again. isRefresh is ignored.
        hasInitData = true;
        reloadData();
        showAll();
    }

    public void reloadData() {
        // If the view is not built yet, the adapter is null and nothing happens, which also makes
        // early calls from CollFragment.reloadCollects harmless.
        if (adapter != null) {
            switch (dataType) {
                case CollFragment.DATATYPE_COLL:
                    // The list is cleared and refilled in place rather than replaced, so the
                    // adapter keeps the same list reference.
                    arrayList.clear();
                    arrayList.addAll(CollectDao.getInstance().getAllCollect(tab));
                    adapter.notifyDataSetChanged();
                    // An empty result, such as a tab with no stored entries, shows empty_tv. Any
                    // entries hide it.
                    if (arrayList.isEmpty()) {
                        empty_tv.setVisibility(View.VISIBLE);
                    } else {
                        empty_tv.setVisibility(View.GONE);
                    }
                    break;
                case CollFragment.DATATYPE_HIS:
                    arrayList.clear();
                    arrayList.addAll(HistoryDao.getInstance().getAllHistory(tab));
                    adapter.notifyDataSetChanged();
                    if (arrayList.isEmpty()) {
                        empty_tv.setVisibility(View.VISIBLE);
                    } else {
                        empty_tv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
