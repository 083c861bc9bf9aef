/*
 * Shows one info album as a pull-to-refresh list of Info items, under a header with the album
 * image, description, collect toggle and optional subtitle tabs. onCreate reads the album id and
 * name from the arguments and sizes the header image, and onCreateView builds the list and starts
 * the first load. That load's response fills infoAlbum, infoAlbum_subtitle and infos, rebuilds the
 * header and records a History entry. Pull-down refresh and tab selection reload the first page
 * for the selected subtitle, while load-more appends later pages from startNum. All paths share
 * the infos list and the currentAlbum index.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.InfoAlbum;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.inter.OnTabSelectListener;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.PagerSlidingTabStrip5;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 资讯专题
 */
public class InfoAlbumFragment extends BaseFragment implements PublicNetworkInterface.ReminddMatchInterface{
    //对应控件
    private PullToRefreshListView listView;
    /**
     * Built over infos, which is never reassigned; every response clears or extends that same list
     * and then calls notifyDataSetChanged.
     */
    private FragInfoAdapter adapter;
    private ViewGroup headerView;
    private Activity mContext;
    /**
     * Stays -1 until initHeaderView finds at least one subtitle and sets it to 0; tab clicks then
     * set it to the tab position. Refresh and load-more use it to index infoAlbum_subtitle only
     * when that list is non-empty.
     */
    private int currentAlbum = -1;

    //数据
    private String info_album_id,info_album_name;
    private InfoAlbum infoAlbum;
    /**
     * Field named the same as the inner class it holds; its items become the header tabs and
     * supply the subtitle id sent in refresh and load-more requests.
     */
    private ArrayList<infoAlbum_subtitle> infoAlbum_subtitle = new ArrayList<>();
    private ArrayList<Info> infos = new ArrayList<>();
    /**
     * Pixel height given to the header image, computed once in onCreate from the screen width.
     */
    private int album_img_height;

    /**
     * Puts the id and name into the arguments Bundle, because Android keeps fragment arguments
     * when it re-creates the fragment; onCreate reads them back under the same keys.
     */
    public static final InfoAlbumFragment newInstance(String info_album_id, String info_album_name){
        InfoAlbumFragment ef = new InfoAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info_album_id",info_album_id);
        bundle.putString("info_album_name",info_album_name);
        ef.setArguments(bundle);

        return ef;
    }
    /**
     * Both page sizes are 30. The first load and every refresh ask for initNum items, and each
     * load-more asks for loadMoreNum more.
     */
    public InfoAlbumFragment(){
        loadMoreNum = 30;
        initNum = 30;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info_album_id = getArguments().getString("info_album_id");
        info_album_name = getArguments().getString("info_album_name");

        int screenWidth = Tools.getScreenWidth(getActivity());
        Resources res = ImbaApp.getInstance().getResources();
        // Screen width minus twice dp_10, scaled by 0.2207. For example, a 1080 px screen with
        // dp_10 at 30 px gives (1080 - 60) * 0.2207 = 225.1, truncated to 225 px.
        album_img_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2)* 0.2207);
        album_img_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2)* 0.2207);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseInit must run first because initView looks its views up in fragmentView. initData
        // comes last because its callbacks use listView and adapter.
        baseInit(R.layout.frag_video_album);
        initView();
        initData(false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Releases the header and list before the base class tears down the view.
        releaseViewGroup(headerView);
        releaseViewGroup(listView);
        super.onDestroyView();
    }

    private void initView(){
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_video_album_lv);
        // Load-more triggers loadMoreData, which continues from startNum with the current
        // subtitle.
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down takes the refresh branch of initData without a progress indicator, so
                // only the first page of the list is reloaded, not the album header.
                initData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        //设置适配器
        adapter = new FragInfoAdapter(this,infos,null);
        // The adapter is set before any data arrives, so it starts empty and is filled by
        // notifyDataSetChanged after the first response.
        listView.setAdapter(adapter);

        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(info_album_name);
    }

    /**
     * Rebuilds the header from the latest infoAlbum and infoAlbum_subtitle, so it needs a parsed
     * first-load response before it runs.
     */
    private void initHeaderView(){
        // Removes the previous header first, so repeated first loads replace the header instead of
        // stacking copies above the list.
        listView.getRefreshableView().removeHeaderView(headerView);

        headerView = (ViewGroup) View.inflate(context, R.layout.frag_info_album_header, null);
        RoundImageViewByXfermode iv = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_info_album_header_iv);
        TextView tv = (TextView) headerView.findViewById(R.id.frag_info_album_header_tv);
        TextView view=(TextView)headerView.findViewById(R.id.frag_info_album_header_periods_tv);
        final LinearLayout coll_ll = (LinearLayout)headerView.findViewById(R.id.frag_info_album_header_coll_ll);
        final ImageView coll_iv = (ImageView) headerView.findViewById(R.id.frag_info_album_header_coll_iv);
        final TextView coll_tv = (TextView)headerView.findViewById(R.id.frag_info_album_header_coll_tv);

        final PagerSlidingTabStrip5 tabs = (PagerSlidingTabStrip5)headerView.findViewById(R.id.frag_info_album_header_psts);

        // Applies the height from onCreate to the album image.
        iv.getLayoutParams().height = album_img_height;
        // With no subtitles the tab strip is hidden, and currentAlbum keeps its previous value,
        // which refresh and load-more then ignore.
        if(infoAlbum_subtitle.isEmpty()){
            tabs.setVisibility(View.GONE);
        }else {
            currentAlbum = 0;
            // At most three tabs share the screen width. For example, on a 1080 px screen two
            // subtitles give 540 px each, while five give 360 px each and the strip scrolls.
            if(infoAlbum_subtitle.size()<3)tabs.setTabWidth(Tools.getScreenWidth((Activity) context)/ infoAlbum_subtitle.size());
            else tabs.setTabWidth(Tools.getScreenWidth((Activity) context)/3);
            tabs.setIndicatorHeight(0);
            tabs.setTabPaddingLeftRight(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8));
            tabs.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            tabs.setDividerColor(ContextCompat.getColor(context,R.color.act_conta_back_purple));
            tabs.setTextSize(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_16));
            tabs.setinfoAlbum_subtitle(infoAlbum_subtitle);
            tabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    // Remembers the chosen subtitle before reloading, because initData reads
                    // currentAlbum to build the request URL; this reload shows a progress
                    // indicator.
                    currentAlbum = position;
                    initData(true,true);
                }
            });
        }
        iv.setImageUrlFragment(infoAlbum.getInfoalbum_image(),InfoAlbumFragment.this,R.drawable.image_loading_imba_colum_album);
        tv.setText(infoAlbum.getInfoalbum_content());

        coll_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect record is keyed by "3" followed by the album id. refreshCollView
                // checks the same key, so both must stay in step.
                if (!CollectDao.getInstance().isCollectExist("3"+info_album_id)){//收藏
                    // Stores a snapshot of the album's id, title, image list, category image and
                    // add time with the current time, then redraws the toggle.
                    Collect col=new Collect();
                    col.setType(0);
                    HCAlbum hcAlbum=new HCAlbum();
                    hcAlbum.setType(HCAlbum.TYPE_INFO);
                    hcAlbum.setId(infoAlbum.getInfoalbum_id());
                    hcAlbum.setTitle(infoAlbum.getInfoalbum_title());
                    hcAlbum.setImage(infoAlbum.getInfoalbum_image_list());
                    hcAlbum.setCate_img(infoAlbum.getCate_img());
                    hcAlbum.setAddtime(infoAlbum.getAddtime());
                    col.setType(Collect.TYPE_ALBUM);
                    col.setDate(String.valueOf(System.currentTimeMillis()));
                    col.setHcAlbum(hcAlbum);
                    col.setId();
                    CollectDao.getInstance().addCollect(col);
                    refreshCollView(coll_tv,coll_iv);
                } else {
                    CollectDao.getInstance().deleteCollectById("3"+info_album_id);
                    refreshCollView(coll_tv,coll_iv);
                }
            }
        });
        // Sets the toggle's starting label and selection from the stored state when the header is
        // built.
        refreshCollView(coll_tv,coll_iv);
        // The header is added only after it is fully configured.
        listView.getRefreshableView().addHeaderView(headerView);
    }
    /**
     * Reads the stored state on each call rather than keeping a flag, so the label always matches
     * the collect store: "取消" with selected views when collected, "收藏" otherwise.
     */
    private void refreshCollView(TextView coll_tv,ImageView coll_iv){
        if(CollectDao.getInstance().isCollectExist("3"+info_album_id)){
            coll_tv.setText("取消");
            coll_tv.setSelected(true);
            coll_iv.setSelected(true);
        }else {
            coll_tv.setText("收藏");
            coll_tv.setSelected(false);
            coll_iv.setSelected(false);
        }
    }
    /**
     * The isRefresh flag chooses the request. false loads the whole album (details, subtitles and
     * first page) from infoAlbumIndex. true reloads only the first page of items from
     * infoAlbumLoadMore.
     */
    public void initData(boolean isRefresh, final boolean isShowPb) {
        if (!isRefresh) {
            String url ;
            // Adds the uid only when a user is logged in; otherwise the request is sent without
            // it.
            if(ImbaApp.getInstance().isLogin()) url = ImbaConfig.serverAdd + "infoAlbumIndex?infoalbum_id=" + info_album_id +"&start=0&num=" + initNum + "&uid=" + ImbaApp.getInstance().getUser_2().getUid();
            else url = ImbaConfig.serverAdd + "infoAlbumIndex?infoalbum_id=" + info_album_id +"&start=0&num=" + initNum ;
            Log.e("url+++", url);
            request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    // The response is a JSON object whose "infoAlbum", "infoAlbum_subtitle" and
                    // "infoList" members are parsed separately.
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    Type infoAlbumType = new TypeToken<InfoAlbum>() {}.getType();
                    infoAlbum = GsonManager.getGson().fromJson(jsonObject.get("infoAlbum"),infoAlbumType);

                    infoAlbum_subtitle.clear();
                    Type infoAlbum_subtitleType = new TypeToken<ArrayList<infoAlbum_subtitle>>() {}.getType();
                    ArrayList<infoAlbum_subtitle> infoAlbum_subtitle_ = GsonManager.getGson().fromJson(jsonObject.get("infoAlbum_subtitle"), infoAlbum_subtitleType);
                    // Gson returns null for an absent member, so a missing key leaves the list
                    // empty rather than failing.
                    if (infoAlbum_subtitle_ != null) infoAlbum_subtitle.addAll(infoAlbum_subtitle_);

                    infos.clear();
                    Type infoType = new TypeToken<ArrayList<Info>>() {}.getType();
                    ArrayList<Info> infos_ = GsonManager.getGson().fromJson(jsonObject.get("infoList"), infoType);
                    if (infos_ != null) infos.addAll(infos_);
                    // startNum records how many items are loaded, which is the offset the next
                    // load-more request starts from.
                    startNum = infos.size();

                    // Only a full page suggests there is more. With 30 items returned load-more is
                    // switched on; with 12 it is not.
                    if(infos.size()==initNum)listView.startLoadMore();//显示加载更多
                    //通知适配器更新
                    hasInitData = true;
                    adapter.notifyDataSetChanged();
                    //补充头部
                    initHeaderView();
                    listView.onRefreshComplete();//控件刷新完成
                    showAll();

                    // Every successful first load writes a History entry with the same album
                    // snapshot fields the collect action stores, stamped with the current time.
                    History his=new History();
                    HCAlbum hcAlbum=new HCAlbum();
                    hcAlbum.setType(HCAlbum.TYPE_INFO);
                    hcAlbum.setId(infoAlbum.getInfoalbum_id());
                    hcAlbum.setTitle(infoAlbum.getInfoalbum_title());
                    hcAlbum.setImage(infoAlbum.getInfoalbum_image_list());
                    hcAlbum.setCate_img(infoAlbum.getCate_img());
                    hcAlbum.setAddtime(infoAlbum.getAddtime());
                    his.setType(History.TYPE_ALBUM);
                    his.setDate(String.valueOf(System.currentTimeMillis()));
                    his.setHcAlbum(hcAlbum);
                    his.setId();
                    HistoryDao.getInstance().addHistory(his);
                }
            }, new OnNetWorkErrorListener() {
                @Override
                public void onNetWorkErrorListener(Exception e) {
                    // On failure the toast and cancelReqHidePb run, and the lists keep whatever
                    // they held before.
                    showExceptionToast(e);
                    cancelReqHidePb();
                }
            }, isShowPb, ImbaConfig.initDelay);
        }else{
            String url;
            // Uses the selected subtitle's id when subtitles exist; otherwise the album id is sent
            // in the same infoalbum_subtitle_id parameter.
            if(!infoAlbum_subtitle.isEmpty())url = ImbaConfig.serverAdd + "infoAlbumLoadMore?infoalbum_subtitle_id=" + infoAlbum_subtitle.get(currentAlbum).getInfoalbum_subtitle_id() +"&start=0&num=" + initNum ;
            else url = ImbaConfig.serverAdd + "infoAlbumLoadMore?infoalbum_subtitle_id="+ info_album_id +"&start=0&num=" + initNum ;
            if(ImbaApp.getInstance().isLogin())url += "&uid=" + ImbaApp.getInstance().getUser_2().getUid();
            request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    Type infoType = new TypeToken<ArrayList<Info>>() {}.getType();
                    // This endpoint returns a bare JSON array of items rather than an object.
                    ArrayList<Info> infos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonArray(), infoType);
                    // A null result keeps the items already shown instead of clearing the list.
                    if (infos_ != null) {
                        infos.clear();
                        infos.addAll(infos_);
                    }
                    startNum = infos.size();

                    // Same rule as the first load: load-more is switched on only when a full page
                    // of initNum items came back.
                    if(infos.size()==initNum)listView.startLoadMore();//显示加载更多
                    //通知适配器更新
                    hasInitData = true;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();//控件刷新完成
                    showAll();
                }
            }, new OnNetWorkErrorListener() {
                @Override
                public void onNetWorkErrorListener(Exception e) {
                    showExceptionToast(e);
                    cancelReqHidePb();
                }
            }, isShowPb, 0);
        }

    }

    @Override
    public void initData(boolean isRefresh) {
        // The single-argument form used by onCreateView and pull-down never shows a progress
        // indicator.
        initData(isRefresh,false);
    }

    /**
     * Requests loadMoreNum items starting at startNum, from the selected subtitle or from the
     * album id when there are no subtitles.
     */
    private void loadMoreData(){
        String url;
        if(!infoAlbum_subtitle.isEmpty())url = ImbaConfig.serverAdd + "infoAlbumLoadMore?infoalbum_subtitle_id=" + infoAlbum_subtitle.get(currentAlbum).getInfoalbum_subtitle_id() +"&start=" +startNum + "&num=" + loadMoreNum;
        else url = ImbaConfig.serverAdd + "infoAlbumLoadMore?infoalbum_subtitle_id="+ info_album_id + "&start=" +startNum + "&num=" + loadMoreNum;
        //interface实现解析
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                Type infoType = new TypeToken<ArrayList<Info>>() {}.getType();
                // Appends the parsed page to infos and passes the new total to the base-class
                // helper. For example, 30 loaded plus 30 new gives 60.
                ArrayList<Info> infos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonArray(),infoType);
                if (infos_ != null) {
                    infos.addAll(infos_);
                }
                return infos.size();
            }
        },listView,adapter,url);
    }

    @Override
    public void remindMatch(String uid, MatchDetail matchDetai) {
        // Delegates to the PublicNetworkInterface singleton and passes this fragment, the context
        // and the adapter.
        PublicNetworkInterface.getInstance().remindMatch(uid,matchDetai,this,context,adapter);
    }

    @Override
    public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
        // Delegates cancellation the same way as remindMatch.
        PublicNetworkInterface.getInstance().cancelReminddMatch(uid,matchDetai,this,context,adapter);
    }

    /**
     * Non-static inner class that Gson fills from the "infoAlbum_subtitle" array. It holds each
     * subtitle's id for requests and its text for the header tabs.
     */
    public class infoAlbum_subtitle{
        private String infoalbum_subtitle_id;
        private String infoalbum_subtitle;

        public String getInfoalbum_subtitle_id() {
            return infoalbum_subtitle_id;
        }

        public void setInfoalbum_subtitle_id(String infoalbum_subtitle_id) {
            this.infoalbum_subtitle_id = infoalbum_subtitle_id;
        }

        public String getInfoalbum_subtitle() {
            return infoalbum_subtitle;
        }

        public void setInfoalbum_subtitle(String infoalbum_subtitle) {
            this.infoalbum_subtitle = infoalbum_subtitle;
        }
    }

}
