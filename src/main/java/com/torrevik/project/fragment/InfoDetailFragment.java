/*
 * Shows a pull-to-refresh list of Info items for one Subscibe passed in through the arguments
 * bundle, backed by a per-sub cache in InfoCacheDao. onCreateView fills the list from restored
 * state or the cache. initViewpagerPassData then either shows the cached items, runs the one-hour
 * auto refresh check in overTimeRefresh, or does a first network load through initData. initData
 * replaces the list and the cache with the first page from the infoIndex endpoint and records the
 * refresh time in InfoCacheSubRefreshTimeDao, while loadMoreData appends pages keyed by the last
 * item's addtime. The infos list is shared by the adapter, the saved state and
 * refreshNewArticleLink, which patches links from the host's CheckLink list.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragInfoAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnInitResponseListener;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.CheckLink;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.inter.RefreshNewArticleLinkInterface;
import com.torrevik.project.realm.InfoCacheDao;
import com.torrevik.project.realm.InfoCacheSubRefreshTimeDao;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * The match-remind callbacks delegate to PublicNetworkInterface, passing along this fragment, its
 * context and its adapter.
 */
public class InfoDetailFragment extends BaseFragment implements PublicNetworkInterface.ReminddMatchInterface{
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000. overTimeRefresh refreshes only when
     * the stored refresh time is older than this.
     */
    private final int listAutoRefreshTimeDelay = 60 * 60 * 1000;
    /**
     * Backing list given to FragInfoAdapter. It is only cleared, refilled or appended in place and
     * never reassigned, so the adapter always holds this same instance.
     */
    private ArrayList<Info> infos = new ArrayList<Info>();
    private PullToRefreshListView listView;
    private FragInfoAdapter adapter;
    private Subscibe sub;
    private InfoCacheDao infoCacheDao;
    /**
     * Set to true once the cache for this sub holds any item and never reset to false. It decides
     * whether a network error shows a toast or the reload view.
     */
    private boolean hasCacheData = false;
    private InfoCacheSubRefreshTimeDao icsrtDao;
    private InfoFragment.InfoFragmentCallback myCallback;
    private RefreshNewArticleLinkInterface refreshNewArticleLinkInterface;
    /**
     * Snapshot of up to 30 of the current items, taken before a refresh and compared against the
     * new page to count the update toast.
     */
    private List<Info> originalInfos = new ArrayList<Info>();

    /**
     * The "sub" key must match the one onCreate reads back from getArguments().
     */
    public static final InfoDetailFragment newInstance(Subscibe sub){
        InfoDetailFragment idf = new InfoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sub",sub);
        idf.setArguments(bundle);
        return idf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These page sizes are set before super.onCreate runs. initNum of 30 is also the size a
        // returned first page is compared against to decide whether load-more stays on.
        loadMoreNum = 30;
        initNum = 30;
        startNum = 0;
        infoCacheDao = InfoCacheDao.getInstance();
        icsrtDao = InfoCacheSubRefreshTimeDao.getInstance();
        super.onCreate(savedInstanceState);
        // sub must be read before onRestoreInstanceState, because the saved list key is built from
        // sub.getSub_id().
        sub = getArguments().getParcelable("sub");
        onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null)
        {
            super.onRestoreInstanceState(savedInstanceState);
            // The key includes the sub id, e.g. "infos7" for sub 7, so several of these fragments
            // can save into one bundle without clashing. Restored items are then re-linked against
            // the host's CheckLinks.
            if (savedInstanceState.getParcelableArrayList("infos" + sub.getSub_id()) != null){
                infos.addAll(savedInstanceState.<Info>getParcelableArrayList("infos" + sub.getSub_id()));
                refreshNewArticleLink();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("infos" + sub.getSub_id(),infos);
        // The list position is saved alongside the items through the BaseFragment helper
        // recordLVPosition.
        recordLVPosition(outState, listView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both InfoFragment.InfoFragmentCallback and
        // RefreshNewArticleLinkInterface, or these casts throw ClassCastException on attach.
        myCallback = (InfoFragment.InfoFragmentCallback)context;
        refreshNewArticleLinkInterface = (RefreshNewArticleLinkInterface)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initViewpagerPassData, because the calls it may start rely on
        // listView and adapter already existing.
        baseInit(R.layout.frag_info_detail);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    /**
     * A hidden page with cache just shows the cached items. A visible page with cache refreshes
     * only if its last refresh is over an hour old. A visible page without cache loads from the
     * network. A hidden page without cache does nothing here and waits for setUserVisibleHint.
     */
    private void initViewpagerPassData(){
        if (infoCacheDao.getInfoCacheSizeFromSub(sub.getSub_id()) != 0){
            hasCacheData = true;
        }
         if (!getUserVisibleHint()){
             if (hasCacheData){
                 showAll();
             }
         }else {
             if (hasCacheData){
                 overTimeRefresh();
             }else {
                 initData(false);
             }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the fragment is attached or before onCreate has set sub. Both
        // cases return before the hint is even passed to super.
        if (getFragmentManager() == null || sub == null){
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser){  //设置为不可见
            if (listView != null){
                // Cancels a pending delayed overTimeRefresh, so a page hidden within the 300 ms
                // delay starts no refresh.
                removeRunOnUiThreadCallbacks(overTimeRefreshRunnable);    //去掉超时刷新任务
            }
        }
        if (isVisibleToUser){
            // The cache is checked again on every show, so a cache filled after creation also
            // counts.
            if (infoCacheDao.getInfoCacheSizeFromSub(sub.getSub_id()) != 0){
                hasCacheData = true;
            }
            if (isInit){    //数据已初始化
                if (hasCacheData){
                    // The refresh check runs 300 ms later and is removed again if the page turns
                    // hidden before then.
                    runOnUiThreadDelayed(overTimeRefreshRunnable,300);
                }else {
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

    private Runnable overTimeRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            overTimeRefresh();
        }
    };

    public void overTimeRefresh(){
        if (sub == null){
            return;
        }
        // Example: with a stored time of T, a check at T + 3,600,001 ms exceeds 3,600,000 and may
        // refresh, while one at exactly T + 3,600,000 does not.
        if ((System.currentTimeMillis() - icsrtDao.getSubRefreshTime(sub.getSub_id())) > listAutoRefreshTimeDelay){   //刷新间隔大于1小时
            if (listView != null){
                // The refresh is skipped while a manual refresh is already running, and it only
                // starts when the host reports this sub as its current page.
                if (listView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING){
                    if (myCallback.isCurrentFragment(sub.getSub_id())){
                        listView.setRefreshing();
                    }
                }
            }
        }
    }

    private void initView(){
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_info_detail_lv);
        // Paging runs only through this load-more listener, because the pull-up callback below is
        // left empty.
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
        // Empty infos means nothing was restored, so cached items fill the list and startNum
        // becomes the cached count. The progress bar shows only when there are neither restored
        // nor cached items.
        if (infos.isEmpty()){
            if (infoCacheDao.getInfoCacheSizeFromSub(sub.getSub_id()) != 0){   //有缓存
                hasCacheData = true;
                infos.addAll(infoCacheDao.getInfoCacheListFromSub(sub.getSub_id()));
                startNum = infos.size();
                listView.startLoadMore();
                setPbVisibility(false);
            }else {
                setPbVisibility(true);
            }
        }else {
            listView.startLoadMore();
            setPbVisibility(false);
        }
        // The adapter is created after infos is filled, so the first layout already shows restored
        // or cached items.
        adapter = new FragInfoAdapter(this,infos,sub);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(final boolean isRefresh){
        String url;
        // The request always starts at 0 and asks for initNum items, and a logged-in user also
        // adds uid. For sub 7 while logged out this gives serverAdd +
        // "infoIndex?sub_id=7&start=0&num=30".
        if (ImbaApp.getInstance().isLogin()){
            url = ImbaConfig.serverAdd + "infoIndex?sub_id=" + sub.getSub_id() + "&start=" + 0
                    + "&num=" + initNum + "&uid=" + ImbaApp.getInstance().getUser_2().getUid();
        }else {
            url = ImbaConfig.serverAdd + "infoIndex?sub_id=" + sub.getSub_id() + "&start=" + 0
                    + "&num=" + initNum;

        }
        //刷新时候做新消息提醒
        originalInfos.clear();
        // Copies at most the first 30 non-null items before the response replaces infos. For
        // example, 45 items give 30 and 12 items give 12.
        for (int i = 0 ; i < 30 ; i++){
            if (i < infos.size()){
                if (infos.get(i) != null){
                    originalInfos.add(infos.get(i));
                }
            }
        }
        initData(url, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                // The cached list for this sub is dropped and rewritten only
                // when the parse yields a non-null list.
                Type infoType = new TypeToken<ArrayList<Info>>(){}.getType();
                // The "infoList" array is read from the top-level JSON object. A body without that
                // key, or one that is not an object, makes this line throw.
                ArrayList<Info> infos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("infoList").getAsJsonArray(),infoType);
                if (infos_ != null){
                    infoCacheDao.clearInfoCacheFromSub(sub.getSub_id());
                    infoCacheDao.addInfoCacheAsync(sub.getSub_id(),infos_);
                    infos.clear();
                    infos.addAll(infos_);
                }
            }
        }, new OnInitResponseListener() {
            @Override
            public void onInitResponse(boolean isRefresh) {
                // Only the path where this callback's isRefresh flag is true computes the update
                // toast. The other path calls showAll first and never toasts.
                if (isRefresh){
                    adapter.notifyDataSetChanged();
                    startNum = infos.size();
                    listView.onRefreshComplete();
                    //记录超时刷新数据
                    icsrtDao.setSubRefreshTime(sub.getSub_id(),System.currentTimeMillis());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops every snapshot item whose info_id also appears in the new
                            // list, so the toast counts the old items that are gone. For example,
                            // an old list with ids 1..30 and a new list with ids 5..34 leaves ids
                            // 1..4, and the toast shows 4.
                            Iterator<Info> iter = originalInfos.iterator();
                            while(iter.hasNext()){
                                Info oinfo = iter.next();
                                for (Info info : infos){
                                    if (oinfo.getInfo_id().equals(info.getInfo_id())){
                                        iter.remove();
                                        break;
                                    }
                                }
                            }
                            if (originalInfos.size() != 0){
                                final String toasts = "已为您推荐" + originalInfos.size() + "条更新";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myCallback.showListToast(toasts);
                                    }
                                });
                            }
                        }
                    }).run();
                    // A page of exactly initNum (30) items means more may exist, so load-more is
                    // enabled; a shorter page turns it off.
                    if (infos.size() == initNum){
                        listView.startLoadMore();
                    } else {
                        listView.stopLoadMore();
                    }
                }else {
                    // On a first load, load-more is enabled only when exactly initNum items
                    // arrive. For example, 30 items enable it and 18 turn it off.
                    showAll();
                    adapter.notifyDataSetChanged();
                    startNum = infos.size();
                    listView.onRefreshComplete();
                    //记录超时刷新数据
                    icsrtDao.setSubRefreshTime(sub.getSub_id(),System.currentTimeMillis());
                    if (infos.size() == initNum){
                        listView.startLoadMore();
                    } else {
                        listView.stopLoadMore();
                    }
                }
            }
        }, isRefresh,new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                // With cache on screen, only VolleyError and JSONException show a toast and end
                // the refresh animation, and other exception types are ignored here. Without
                // cache, the reload view and an exception toast appear instead.
                if (hasCacheData){
                    if (e instanceof VolleyError){
                        myCallback.showListToast("无法连接，请检查您的网络");
                        if (listView != null){
                            listView.onRefreshComplete();
                        }
                    }else if (e instanceof JSONException){
                        myCallback.showListToast("服务器数据解析失败");
                        if (listView != null){
                            listView.onRefreshComplete();
                        }
                    }
                }else {     //无缓存居然报错, 显示点击刷新
                    showReloadView();
                    showExceptionToast(e);
                }

            }
        });
    }

    private void loadMoreData(){
        String url;
        if (ImbaApp.getInstance().isLogin()){
            // Paging passes the last item's addtime as start instead of an index, which requires
            // infos to be non-empty. If the last addtime is 1500, the URL ends with
            // start=1500&num=30.
            url = ImbaConfig.serverAdd + "infoIndex?sub_id=" + sub.getSub_id() + "&start=" + infos.get(infos.size() -1).getAddtime()
                    + "&num=" + loadMoreNum + "&uid=" + ImbaApp.getInstance().getUser_2().getUid();
        }else {
            url = ImbaConfig.serverAdd + "infoIndex?sub_id=" + sub.getSub_id() + "&start=" + infos.get(infos.size() -1).getAddtime()
                    + "&num=" + loadMoreNum;

        }
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                Type infoType = new TypeToken<ArrayList<Info>>(){}.getType();
                // New items are appended in place, and the returned total size goes back to the
                // base loadMoreData along with listView and adapter.
                ArrayList<Info> infos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("infoList").getAsJsonArray(),infoType);
                if (infos_ != null){
                    infos.addAll(infos_);
                }
                return infos.size();
            }
        },listView,adapter,url);
    }

    //---------------------------- 提醒比赛 -----------------------------------

    @Override
    public void remindMatch(final String uid, final MatchDetail matchDetai) {
        // Remind and cancel both go through the shared PublicNetworkInterface instance, passing
        // this fragment as the ReminddMatchInterface.
        PublicNetworkInterface.getInstance().remindMatch(uid,matchDetai,this,context,adapter);
    }

    @Override
    public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
        PublicNetworkInterface.getInstance().cancelReminddMatch(uid,matchDetai,this,context,adapter);
    }

    public void matchRemindNotifyDataSetChanged(){
        // The adapter can be null before initView has run, so the notify is skipped then.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    //--------------------------刷新链接-----------------------------------------

    public void refreshNewArticleLink(){
        if (infos.size() != 0){
            for (Info info : infos){
                // Only model types "3" and "14" are patched. For each one, every CheckLink with
                // the same article_id overwrites link and share_link in memory and in the cache
                // row keyed by info_id, so when several CheckLinks match, the last one wins.
                if (info.getModel_type().equals("3") || info.getModel_type().equals("14")){
                    for (CheckLink checkLink : refreshNewArticleLinkInterface.getCheckLinks()){
                        if (info.getArticle_id().equals(checkLink.getArticle_id())){
                            info.setLink(checkLink.getLink());
                            info.setShare_link(checkLink.getShare_link());

                            Tools.printLog("aaaaaaaaaaaaaaaaaaaaaaaaaa" + sub.getSub_name());
                            infoCacheDao.updateInfoLink(info.getInfo_id(),checkLink.getLink(),checkLink.getShare_link());
                        }
                    }
                }
            }
        }
    }

    public String getSubName(){
        // Returns an empty string while sub is null.
        return sub != null? sub.getSub_name() : "";
    }
}
