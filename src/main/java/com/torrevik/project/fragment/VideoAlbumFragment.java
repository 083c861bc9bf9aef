/*
 * Shows one video album as a pull-to-refresh list. The first load calls the albumIndex endpoint,
 * which returns the album, its sub-albums and the first page of videos. That data fills a header
 * with the cover, the description, a favorite toggle and sub-album tabs, and the load also records
 * a history entry. Pull-down refresh and tab selection reload page one from albumLoadMore for the
 * current sub-album, or for the album itself when it has none. Scrolling to the end fetches later
 * pages from the startNum offset. The videos list is shared with the adapter, so it is only
 * changed in place. When the floating video window is open at full-screen width, it is first
 * animated down to a small corner window.
 */
package com.torrevik.project.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.torrevik.project.adapter.VideoListAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Video;
import com.torrevik.project.domain.VideoAlbum;
import com.torrevik.project.inter.OnTabSelectListener;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.PagerSlidingTabStrip4;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.yhao.floatwindow.FloatWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 专辑视频列表
 */
public class VideoAlbumFragment extends BaseFragment {

    /**
     * Animates the floating window's position and size. It is created only when the floating
     * window is found at its full 16:9 size in onCreateView.
     */
    private ValueAnimator mAnimator;
    private String album_id;
    private String album_name;

    private PullToRefreshListView listView;
    private VideoListAdapter adapter;

    private ViewGroup headerView;

    private VideoAlbum album;
    /**
     * Index into albumSon of the selected tab, used to build refresh and load-more URLs. It stays
     * -1 until initHeaderView runs with at least one sub-album, which resets it to 0.
     */
    private int currentAlbum = -1;
    /**
     * Filled in place from the albumIndex response. An empty list means the album has no tabs and
     * requests use album_id directly.
     */
    private ArrayList<VideoAlbum> albumSon;
    /**
     * The same instance is handed to the adapter in initView, so responses clear and refill it
     * rather than replace it.
     */
    private ArrayList<Video> videos;
    private int videoWidth;
    private int videoHeight;

    //获取屏幕宽度
    private int mScreenWidth;
    private int album_img_height;

    /**
     * Stores the id and name as arguments so onCreate can read them back from the Bundle.
     */
    public static final VideoAlbumFragment newInstance(String album_id, String album_name) {
        VideoAlbumFragment fragment = new VideoAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", album_id);
        bundle.putString("album_name", album_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album_id = getArguments().getString("album_id");
        album_name = getArguments().getString("album_name");
        // Both the first page and each later page ask the server for 30 videos.
        loadMoreNum = 30;
        initNum = 30;

        albumSon = new ArrayList<>();
        videos = new ArrayList<>();
        //屏幕宽度
        int screenWidth = Tools.getScreenWidth(context.getApplicationContext());
        int screenHeight = Tools.getScreenHeight(context.getApplicationContext());
        // Picks the smaller of width and height, so a landscape 1920x1080 screen still gives 1080.
        if (screenWidth > screenHeight) {
            mScreenWidth = screenHeight;
        } else {
            mScreenWidth = screenWidth;
        }
        Resources res = ImbaApp.getInstance().getResources();
        //专辑封面
        album_img_height = (int) ((mScreenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.2207);
        album_img_height = (int) ((mScreenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.2207);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_video_album);

        // The shrink animation needs every flag true and a floating window registered under
        // "video".
        if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone() && FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow()) {
            videoWidth = Tools.getScreenWidth(context.getApplicationContext());
            // A 16:9 height from the full screen width. For example, 1080 * 0.5625 = 607.5,
            // truncated to 607.
            videoHeight = (int) (videoWidth * 0.5625);

            final View view = FloatWindow.get("video").getView();

            if (view.getLayoutParams() != null) {
                int fw = view.getLayoutParams().width;
                int fh = view.getLayoutParams().height;
                // Animates only when the window is still at exactly the full-width video size, so
                // an already small window is left where it is.
                if (fw == videoWidth && fh == videoHeight) {
                    Rect rectangle = new Rect();
                    Window window = getActivity().getWindow();
                    // The visible frame's top is the status bar offset, subtracted below so the
                    // window ends above the bottom area.
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

                    int density = Tools.getScreenDensity_ByWindowManager((Activity) context);
                    int bottombar;
                    String property = Tools.getProperty();
                    // Without a property value the standard tab-bar height is kept. Otherwise the
                    // text after its first character is read as a number, and a value of 9 or more
                    // on a screen taller than 1.8:1 uses the smaller dp_8 gap.
                    if (Tools.stringIsEmpty(property)) {
                        bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                    } else {
                        if (Integer.parseInt(property.substring(1, property.length())) >= 9 && Tools.getScreenRatio(context.getApplicationContext()) > 1.8) {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8);
                        } else {
                            bottombar = ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.act_cont_tab_height_dp);
                        }
                    }

                    // The target X is the screen width minus the small window width and two
                    // density units. The target Y is the screen height minus the small window
                    // height, the status bar top and the bottom gap.
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("translationX", FloatWindow.get("video").getX(),
                            Tools.getScreenWidth(context.getApplicationContext()) - density * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("translationY", FloatWindow.get("video").getY(),
                            Tools.getScreenHeight(context.getApplicationContext()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight) - rectangle.top - bottombar);
                    PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("w", videoWidth,
                            ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight));
                    PropertyValuesHolder pvhH = PropertyValuesHolder.ofInt("h", videoHeight,
                            ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight));
                    // The animator has no target object. Each named value is read back in the
                    // update listener and applied by hand.
                    mAnimator = ObjectAnimator.ofPropertyValuesHolder(pvhX, pvhY, pvhH, pvhW);
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // On every frame the view's layout size is set to w and h, then the
                            // floating window is moved to x and y.
                            int x = (int) animation.getAnimatedValue("translationX");
                            int y = (int) animation.getAnimatedValue("translationY");
                            int w = (int) animation.getAnimatedValue("w");
                            int h = (int) animation.getAnimatedValue("h");
                            view.getLayoutParams().height = h;
                            view.getLayoutParams().width = w;
                            view.requestLayout();
                            FloatWindow.get("video").updateXY(x, y);
                        }
                    });
                    mAnimator.setDuration(300);
                    mAnimator.start();
                }
            }
        }
        // The adapter has to exist before initData, because its response handler calls
        // notifyDataSetChanged.
        initView();
        initData(false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // The list and header views are released before the base class tears the view down.
        releaseViewGroup(listView);
        releaseViewGroup(headerView);
        super.onDestroyView();
    }

    private void initView() {
        listView = fragmentView.findViewById(R.id.frag_video_album_lv);
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Pull-down refresh reloads only the first page of videos. The header and sub-albums from
        // the first load are kept.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        adapter = new VideoListAdapter(VideoAlbumFragment.this, videos, album_name);
        listView.setAdapter(adapter);

        RelativeLayout back_rl = fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        MarqueeTextView title_tv = fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(album_name);
    }

    private void initHeaderView() {
        // Removes any earlier header first, so repeated calls do not stack headers on the list.
        listView.getRefreshableView().removeHeaderView(headerView);
        headerView = (ViewGroup) View.inflate(context, R.layout.frag_video_album_header, null);

        RoundImageViewByXfermode iv = headerView.findViewById(R.id.frag_video_album_header_iv);
        TextView tv = headerView.findViewById(R.id.frag_video_album_header_tv);
        TextView periods_tv = headerView.findViewById(R.id.frag_video_album_header_periods_tv);
        LinearLayout coll_ll = headerView.findViewById(R.id.frag_video_album_header_coll_ll);
        ImageView coll_iv = headerView.findViewById(R.id.frag_video_album_header_coll_iv);
        TextView coll_tv = headerView.findViewById(R.id.frag_video_album_header_coll_tv);
        PagerSlidingTabStrip4 tabs = headerView.findViewById(R.id.frag_video_album_header_psts);

        iv.getLayoutParams().height = album_img_height;
        // With no sub-albums the tab strip is hidden and currentAlbum stays as it was.
        if (albumSon.isEmpty()) {
            tabs.setVisibility(View.GONE);
        } else {
            currentAlbum = 0;
            // At most three tabs fit across the screen. For example, on 1080px, two sub-albums
            // give 540px tabs and five give 360px each.
            if (albumSon.size() < 3) {
                tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / albumSon.size());
            } else {
                tabs.setTabWidth(Tools.getScreenWidth((Activity) context) / 3);
            }
            tabs.setIndicatorHeight(0);
            tabs.setTabPaddingLeftRight(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8));
            tabs.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            tabs.setDividerColor(ContextCompat.getColor(context, R.color.act_conta_back_purple));
            tabs.setTextSize(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_16));
            tabs.setAlbumSon(albumSon);
            tabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    currentAlbum = position;
                    // Selecting a tab reloads page one for that sub-album with the progress bar
                    // shown.
                    initData(true, true);
                }
            });
        }

        // album is non-null here, because initHeaderView is only called after the albumIndex
        // response has been parsed.
        iv.setImageUrlFragment(album.getImg(), VideoAlbumFragment.this, R.drawable.image_loading_imba_colum_album);
        tv.setText(album.getAlbum_desc());
        periods_tv.setText(album.getAlbum_periods());

        coll_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites are keyed by "2" plus album_id. The click adds a record when none
                // exists, deletes it otherwise, and then updates the label and icon.
                if (!CollectDao.getInstance().isCollectExist("2" + album_id)) {
                    Collect collect = new Collect();
                    collect.setType(0);
                    HCAlbum hcAlbum = new HCAlbum();
                    hcAlbum.setType(HCAlbum.TYPE_VIDEO);
                    hcAlbum.setId(album_id);
                    hcAlbum.setTitle(album.getAlbum_name());
                    hcAlbum.setImage(album.getImg_list());
                    hcAlbum.setCate_img(album.getCate_img());
                    hcAlbum.setAddtime(album.getAddtime());
                    collect.setType(Collect.TYPE_ALBUM);
                    collect.setDate(String.valueOf(System.currentTimeMillis()));
                    collect.setHcAlbum(hcAlbum);
                    collect.setId();
                    CollectDao.getInstance().addCollect(collect);
                    refreshCollView(coll_tv, coll_iv);
                } else {
                    CollectDao.getInstance().deleteCollectById("2" + album_id);
                    refreshCollView(coll_tv, coll_iv);
                }
            }
        });

        refreshCollView(coll_tv, coll_iv);

        listView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Sets the label to 取消 with a selected state while the favorite exists, and to 收藏 unselected
     * when it does not.
     */
    private void refreshCollView(TextView coll_tv, ImageView coll_iv) {
        if (CollectDao.getInstance().isCollectExist("2" + album_id)) {
            coll_tv.setText("取消");
            coll_tv.setSelected(true);
            coll_iv.setSelected(true);
        } else {
            coll_tv.setText("收藏");
            coll_tv.setSelected(false);
            coll_iv.setSelected(false);
        }
    }

    /**
     * isRefresh false does the full albumIndex load and rebuilds the header. isRefresh true
     * fetches only page one of videos from albumLoadMore.
     */
    public void initData(boolean isRefresh, boolean isShowPb) {
        if (!isRefresh) {
            request(ImbaConfig.serverAdd + "albumIndex?album_id=" + album_id + "&start=0&num=" + initNum,
                    null, new OnResponseListener() {
                        @Override
                        public void onResponse(String response, String code) {
                            // The response is a JSON object holding "album", "albumSon" and
                            // "videos".
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            Type albumType = new TypeToken<VideoAlbum>() {
                            }.getType();
                            album = GsonManager.getGson().fromJson(jsonObject.get("album"), albumType);

                            Type albumSonType = new TypeToken<ArrayList<VideoAlbum>>() {
                            }.getType();
                            ArrayList<VideoAlbum> albumSon_ = GsonManager.getGson().fromJson(jsonObject.get("albumSon"),
                                    albumSonType);
                            // A missing albumSon or videos field leaves the previous contents
                            // untouched.
                            if (albumSon_ != null) {
                                albumSon.clear();
                                albumSon.addAll(albumSon_);
                            }

                            Type videosType = new TypeToken<ArrayList<Video>>() {
                            }.getType();
                            ArrayList<Video> videos_ = GsonManager.getGson().fromJson(jsonObject.get("videos"),
                                    videosType);
                            if (videos_ != null) {
                                videos.clear();
                                videos.addAll(videos_);
                            }

                            // startNum is the offset for the next page. Load more is switched on
                            // only for a full page: 30 videos gives a next start of 30, while 12
                            // videos turns it off.
                            startNum = videos.size();
                            if (videos.size() == initNum) {
                                listView.startLoadMore();
                            }

                            hasInitData = true;
                            adapter.notifyDataSetChanged();
                            initHeaderView();
                            listView.onRefreshComplete();

                            showAll();

                            // Every successful first load writes a history entry for this album
                            // with the current time.
                            History history = new History();
                            HCAlbum hcAlbum = new HCAlbum();
                            hcAlbum.setType(HCAlbum.TYPE_VIDEO);
                            hcAlbum.setId(album.getAlbum_id());
                            hcAlbum.setTitle(album.getAlbum_name());
                            hcAlbum.setImage(album.getImg_list());
                            hcAlbum.setCate_img(album.getCate_img());
                            hcAlbum.setAddtime(album.getAddtime());
                            //album为专辑类型
                            history.setType(History.TYPE_ALBUM);
                            history.setDate(String.valueOf(System.currentTimeMillis()));
                            history.setHcAlbum(hcAlbum);
                            history.setId();
                            HistoryDao.getInstance().addHistory(history);
                        }
                    }, new OnNetWorkErrorListener() {
                        @Override
                        public void onNetWorkErrorListener(Exception e) {
                            // On failure a toast shows the error and the request and progress bar
                            // are cancelled.
                            showExceptionToast(e);
                            cancelReqHidePb();
                        }
                    }, isShowPb, ImbaConfig.initDelay);
        } else {
            String url;
            // Uses the selected sub-album's id when tabs exist, otherwise the album's own id.
            if (!albumSon.isEmpty()) {
                url = ImbaConfig.serverAdd + "albumLoadMore?album_id=" + albumSon.get(currentAlbum).getAlbum_id() + "&start=0&num=" + initNum;
            } else {
                url = ImbaConfig.serverAdd + "albumLoadMore?album_id=" + album_id + "&start=0&num=" + initNum;
            }

            request(url, null, new OnResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    Type videosType = new TypeToken<ArrayList<Video>>() {
                    }.getType();
                    // This endpoint returns a bare JSON array of videos, not an object.
                    ArrayList<Video> videos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonArray(), videosType);
                    if (videos_ != null) {
                        videos.clear();
                        videos.addAll(videos_);
                    }

                    startNum = videos.size();
                    if (videos.size() == initNum) {
                        listView.startLoadMore();
                    }

                    hasInitData = true;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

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
        initData(isRefresh, false);
    }

    private void loadMoreData() {
        String url;
        if (!albumSon.isEmpty()) {
            // Continues from startNum, the number of videos already loaded, for whichever album is
            // currently selected.
            url = ImbaConfig.serverAdd + "albumLoadMore?album_id=" + albumSon.get(currentAlbum).getAlbum_id() + "&start=" + startNum + "&num=" + loadMoreNum;
        } else {
            url = ImbaConfig.serverAdd + "albumLoadMore?album_id=" + album_id + "&start=" + startNum + "&num=" + loadMoreNum;
        }
        loadMoreData(new OnLoadMoreListener() {
            @Override
            public int onLoadMoreResponse(String response) {
                Type videosType = new TypeToken<ArrayList<Video>>() {
                }.getType();
                ArrayList<Video> videos_ = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonArray(), videosType);

                if (videos_ != null) {
                    // Appends the page to the list and returns the new total to the base-class
                    // load-more helper.
                    videos.addAll(videos_);
                }
                return videos.size();
            }
        }, listView, adapter, url);
    }

    /**
     * Returns an empty string when the album has no sub-albums. Otherwise it returns the name of
     * the selected tab.
     */
    public String getAlbumSonName() {
        return !albumSon.isEmpty() ? albumSon.get(currentAlbum).getAlbum_name() : "";
    }
}
