/*
 * Shows a pull-to-refresh list of video groups under a header of six category tiles and four
 * hot-video tiles, all filled from one server call. The three lists are created once in onCreate
 * and then refilled, either from the saved Bundle or from each response in initData. The adapter
 * holds findVideoModels itself, so refills reach the list when notifyDataSetChanged runs. Loading
 * waits for the page to be visible: onCreateView and setUserVisibleHint show data already held
 * (hasInitData) or else request it. Each response rebuilds the header and calls showAll.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.AppCate;
import com.torrevik.project.domain.FindVideoModel;
import com.torrevik.project.domain.Video;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FindVideoFragment extends BaseFragment {

    /**
     * Assigned in initView during onCreateView. It is released in onDestroyView and re-found on
     * the next onCreateView.
     */
    private PullToRefreshListView listView;

    /**
     * Built over the same findVideoModels instance that initData clears and refills, so it needs
     * no new list after a reload.
     */
    private FragFindVideoAdapter adapter;
    /**
     * The header currently attached to the list, or null before one has been built. initHeaderView
     * removes it before inflating a replacement.
     */
    private ViewGroup headerView;
    /**
     * Categories for the six header tiles. This list and the two below are created once in
     * onCreate and never reassigned, only cleared and refilled, so every reference to them stays
     * valid.
     */
    private ArrayList<AppCate> appCates;
    private ArrayList<Video> hotVideos;
    /**
     * Rows shown by the adapter, filled from the "videosList" section of the response.
     */
    private ArrayList<FindVideoModel> findVideoModels;
    /**
     * Pixel height for each hot-video image, computed once in onCreate. For example, with a 1080
     * px screen and dp_10 at 30 px: (1080 − 3 × 30) × 0.28125 = 278.4375, which the cast truncates
     * to 278.
     */
    private int hotVideoHeight;

    /**
     * Plain factory: no arguments Bundle is set, so the fragment starts with empty lists.
     */
    public static final FindVideoFragment newInstance() {
        FindVideoFragment fragment = new FindVideoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appCates = new ArrayList<>();
        hotVideos = new ArrayList<>();
        findVideoModels = new ArrayList<>();
        // Subtracts three dp_10 gaps from the screen width before scaling. It needs getActivity(),
        // so it relies on the fragment being attached when onCreate runs.
        hotVideoHeight = (int) ((Tools.getScreenWidth(getActivity()) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10)*3)*0.28125);
        // Must run after the three lists are created, because restoring appends into them; called
        // earlier, it would hit null fields.
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys used here must match those read in onRestoreInstanceState. Each list is stored
        // as it stands, so a reload that has not finished saves whatever the lists hold at this
        // moment.
        outState.putParcelableArrayList("appCates", appCates);
        outState.putParcelableArrayList("hotVideos", hotVideos);
        outState.putParcelableArrayList("findVideoModels", findVideoModels);
        // Passes the list view to recordLVPosition next to the data; initView later hands the
        // rebuilt list to setLVPosition.
        recordLVPosition(outState, listView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Null on first creation, in which case the lists stay empty and hasInitData decides
        // whether a request is made.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            // Each key is checked on its own, so a missing entry leaves only that list empty.
            // addAll appends, which relies on onCreate having just created the lists.
            if (savedInstanceState.getParcelableArrayList("appCates") != null)
                appCates.addAll(savedInstanceState.getParcelableArrayList("appCates"));
            if (savedInstanceState.getParcelableArrayList("hotVideos") != null)
                hotVideos.addAll(savedInstanceState.getParcelableArrayList("hotVideos"));
            if (savedInstanceState.getParcelableArrayList("findVideoModels") != null)
                findVideoModels.addAll(savedInstanceState.getParcelableArrayList("findVideoModels"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initView creates the adapter and finds listView before
        // initViewpagerPassData may add a header to it.
        baseInit(R.layout.frag_find_video);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    /**
     * When data is already held, both branches rebuild the header and call showAll, whether the
     * page is visible or not. Without data, only a visible page requests it; a hidden page makes
     * no call until setUserVisibleHint(true).
     */
    private void initViewpagerPassData() {
        if (!getUserVisibleHint()) {
            if (hasInitData) {
                initHeaderView();
                showAll();
            }
        } else {
            if (hasInitData) {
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
        if (isVisibleToUser && isInit) {
            if (hasInitData) {
                showAll();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // headerView may still be null here if the lists never held enough entries for a header.
        releaseViewGroup(listView);
        releaseViewGroup(headerView);
        super.onDestroyView();
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_find_video_lv);
        // Only pull-down does anything: it reloads everything with isRefresh true. Pull-up is left
        // empty.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        adapter = new FragFindVideoAdapter(this, findVideoModels);
        listView.setAdapter(adapter);
        // Runs after the adapter is set, so any position the base class restores applies to a
        // populated list.
        setLVPosition(listView);
    }

    /**
     * Each category tile shows its image and name and, when tapped, opens FindVideosFragment for
     * that category. Each hot-video tile is resized to hotVideoHeight, shows the image and title,
     * and on tap logs an event and opens the video screen. The listeners look up appCates and
     * hotVideos when tapped, not when bound, so they read the lists as they are at that moment.
     */
    private void initHeaderView() {
        // The header reads indices 0-5 of appCates and 0-3 of hotVideos, so it needs at least six
        // categories and four hot videos. With fewer, no header is shown.
        // Drops the previous header first, so each refresh replaces the header instead of
        // stacking another one.
        listView.getRefreshableView().removeHeaderView(headerView);
        // For example, 6 categories with only 3 hot videos fails the check: the old header is
        // already gone and no new one is added.
        if (appCates.size() >= 6 && hotVideos.size() >= 4) {
            // Inflated with no parent, so it joins the view tree only through addHeaderView below.
            headerView = (ViewGroup) View.inflate(context, R.layout.frag_find_video_header, null);
            RoundImageViewByXfermode iv1 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv1);
            RoundImageViewByXfermode iv2 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv2);
            RoundImageViewByXfermode iv3 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv3);
            RoundImageViewByXfermode iv4 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv4);
            RoundImageViewByXfermode iv5 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv5);
            RoundImageViewByXfermode iv6 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_iv6);
            TextView tv1 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv1);
            TextView tv2 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv2);
            TextView tv3 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv3);
            TextView tv4 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv4);
            TextView tv5 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv5);
            TextView tv6 = (TextView) headerView.findViewById(R.id.frag_find_video_header_tv6);
            RelativeLayout rl1 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl1);
            RelativeLayout rl2 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl2);
            RelativeLayout rl3 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl3);
            RelativeLayout rl4 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl4);
            RelativeLayout rl5 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl5);
            RelativeLayout rl6 = (RelativeLayout) headerView.findViewById(R.id.frag_find_video_header_rl6);
            LinearLayout video_ll1 = (LinearLayout) headerView.findViewById(R.id.frag_find_video_header_video_ll1);
            LinearLayout video_ll2 = (LinearLayout) headerView.findViewById(R.id.frag_find_video_header_video_ll2);
            LinearLayout video_ll3 = (LinearLayout) headerView.findViewById(R.id.frag_find_video_header_video_ll3);
            LinearLayout video_ll4 = (LinearLayout) headerView.findViewById(R.id.frag_find_video_header_video_ll4);
            RoundImageViewByXfermode video_iv1 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_video_iv1);
            RoundImageViewByXfermode video_iv2 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_video_iv2);
            RoundImageViewByXfermode video_iv3 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_video_iv3);
            RoundImageViewByXfermode video_iv4 = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_find_video_header_video_iv4);
            TextView video_tv1 = (TextView) headerView.findViewById(R.id.frag_find_video_header_video_tv1);
            TextView video_tv2 = (TextView) headerView.findViewById(R.id.frag_find_video_header_video_tv2);
            TextView video_tv3 = (TextView) headerView.findViewById(R.id.frag_find_video_header_video_tv3);
            TextView video_tv4 = (TextView) headerView.findViewById(R.id.frag_find_video_header_video_tv4);
            // Passing this fragment along with each image URL ties the image requests to the
            // fragment.
            iv1.setImageUrlFragment(appCates.get(0).getApp_cate_img(), this);
            iv2.setImageUrlFragment(appCates.get(1).getApp_cate_img(), this);
            iv3.setImageUrlFragment(appCates.get(2).getApp_cate_img(), this);
            iv4.setImageUrlFragment(appCates.get(3).getApp_cate_img(), this);
            iv5.setImageUrlFragment(appCates.get(4).getApp_cate_img(), this);
            iv6.setImageUrlFragment(appCates.get(5).getApp_cate_img(), this);
            tv1.setText(appCates.get(0).getApp_cate_name());
            tv2.setText(appCates.get(1).getApp_cate_name());
            tv3.setText(appCates.get(2).getApp_cate_name());
            tv4.setText(appCates.get(3).getApp_cate_name());
            tv5.setText(appCates.get(4).getApp_cate_name());
            tv6.setText(appCates.get(5).getApp_cate_name());
            rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the category screen with the id and name of entry 0. The five
                    // listeners below do the same for entries 1 to 5.
                    redirect(FindVideosFragment.newInstance(appCates.get(0).getApp_cate_id(), appCates.get(0).getApp_cate_name()));
                }
            });
            rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect(FindVideosFragment.newInstance(appCates.get(1).getApp_cate_id(), appCates.get(1).getApp_cate_name()));
                }
            });
            rl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect(FindVideosFragment.newInstance(appCates.get(2).getApp_cate_id(), appCates.get(2).getApp_cate_name()));
                }
            });
            rl4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect(FindVideosFragment.newInstance(appCates.get(3).getApp_cate_id(), appCates.get(3).getApp_cate_name()));
                }
            });
            rl5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect(FindVideosFragment.newInstance(appCates.get(4).getApp_cate_id(), appCates.get(4).getApp_cate_name()));
                }
            });
            rl6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect(FindVideosFragment.newInstance(appCates.get(5).getApp_cate_id(), appCates.get(5).getApp_cate_name()));
                }
            });
            // Setting the height on the layout params works without requestLayout, because the
            // header has not been laid out yet; the first layout after addHeaderView uses these
            // heights.
            video_iv1.getLayoutParams().height = hotVideoHeight;
            video_iv2.getLayoutParams().height = hotVideoHeight;
            video_iv3.getLayoutParams().height = hotVideoHeight;
            video_iv4.getLayoutParams().height = hotVideoHeight;
            video_iv1.setImageUrlFragment(hotVideos.get(0).getImg(), this);
            video_iv2.setImageUrlFragment(hotVideos.get(1).getImg(), this);
            video_iv3.setImageUrlFragment(hotVideos.get(2).getImg(), this);
            video_iv4.setImageUrlFragment(hotVideos.get(3).getImg(), this);
            video_tv1.setText(hotVideos.get(0).getTitle());
            video_tv2.setText(hotVideos.get(1).getTitle());
            video_tv3.setText(hotVideos.get(2).getTitle());
            video_tv4.setText(hotVideos.get(3).getTitle());
            video_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the title before navigating, so the event is recorded even though the
                    // video screen then opens.
                    umentCounthotVod(hotVideos.get(0).getTitle());
                    RedirectTools.redirectVideoActivity(context, hotVideos.get(0).getVid());
                }
            });
            video_ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    umentCounthotVod(hotVideos.get(1).getTitle());
                    RedirectTools.redirectVideoActivity(context, hotVideos.get(1).getVid());
                }
            });
            video_ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    umentCounthotVod(hotVideos.get(2).getTitle());
                    RedirectTools.redirectVideoActivity(context, hotVideos.get(2).getVid());
                }
            });
            video_ll4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    umentCounthotVod(hotVideos.get(3).getTitle());
                    RedirectTools.redirectVideoActivity(context, hotVideos.get(3).getVid());
                }
            });
            // Added only after every child is filled, and only when both lists hold enough entries.
            // Otherwise the list has no header.
            listView.getRefreshableView().addHeaderView(headerView);
        }
    }

    private void umentCounthotVod(String name) {
        // Sends the hot-video title as the value of the "discovery_video_hot_vod" event.
        Tools.umengOnEvent(context, "discovery_video_hot_vod", name);
    }

    @Override
    public void initData(boolean isRefresh) {
        // One GET-style call with no parameters loads all three sections at once. The response is
        // handled only through this listener.
        request(ImbaConfig.serverAdd + "discoverVideoIndex", null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                // The body must parse as a JSON object; any other shape makes getAsJsonObject
                // throw before any list is touched.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type appCateType = new TypeToken<ArrayList<AppCate>>() {
                }.getType();
                // A missing "cate" key gives a null element, and Gson returns null for it, so the
                // old categories stay. The same holds for the two sections below.
                ArrayList<AppCate> newAppCates = GsonManager.getGson().fromJson(jsonObject.get("cate"), appCateType);
                if (newAppCates != null) {
                    appCates.clear();
                    appCates.addAll(newAppCates);
                }
                Type hotVideosType = new TypeToken<ArrayList<Video>>() {
                }.getType();
                ArrayList<Video> newHotVideos = GsonManager.getGson().fromJson(jsonObject.get("hotVideos"), hotVideosType);
                if (newHotVideos != null) {
                    hotVideos.clear();
                    hotVideos.addAll(newHotVideos);
                }
                Type findVideoModelsType = new TypeToken<ArrayList<FindVideoModel>>() {
                }.getType();
                ArrayList<FindVideoModel> newFindVideoModels = GsonManager.getGson().fromJson(jsonObject.get("videosList"), findVideoModelsType);
                if (newFindVideoModels != null) {
                    findVideoModels.clear();
                    findVideoModels.addAll(newFindVideoModels);
                }
                // From here on, visibility changes show what is held instead of requesting again.
                hasInitData = true;
                // Notifies the adapter first, then ends the pull animation, then rebuilds the
                // header from the refreshed appCates and hotVideos.
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                initHeaderView();
                showAll();
            }
        }, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);
    }

}
