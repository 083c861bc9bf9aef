/*
 * Shows one match stage of a tournament as a single scrolling list of mixed rows. On first
 * visibility or on pull-down, initData requests the stage from the server, flattens the sections
 * in the reply's racingChart array into the tdliiModels row list, and tells
 * ListRecyclerViewAdapter to redraw. The adapter turns each row's type string into a view-type
 * constant and inflates a matching layout inside an empty marker holder. It then binds each row by
 * checking the holder's class. The row list is saved to and restored from the instance-state
 * bundle, so a recreated fragment starts with the rows it last showed.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Img;
import com.torrevik.project.domain.ScoreBoard;
import com.torrevik.project.domain.TDILeaderBoard;
import com.torrevik.project.domain.TDIMessage;
import com.torrevik.project.domain.TDLIIModel;
import com.torrevik.project.domain.TDLIModel;
import com.torrevik.project.domain.TDTour;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.yhao.floatwindow.FloatWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TourDetailItemNewFragment extends BaseFragment {
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; each must stay
     * distinct, and TYPE_NOTHINGNESS doubles as the fallback for an unrecognised row type.
     */
    public static final int TYPE_MESSAGE=0;
    public static final int TYPE_LEADER_BOARD=1;
    public static final int TYPE_RACING_CHART_IMG=2;
    public static final int TYPE_RELATE_TOURNAMENTS=3;
    public static final int TYPE_NOTHINGNESS=4;
    public static final int TYPE_TITLE=5;
    public static final int TYPE_LBTITLE=6;
    public static final int TYPE_OTHER=7;
    public static final int TYPE_LBTITLE_PUBG=8;
    public static final int TYPE_LEADER_BOARD_PUBG=9;
    /**
     * Arguments set by newInstance and read in onCreate; together they form the request path in
     * initData, with parm appended only when it is non-empty.
     */
    private String tournament_id;
    private String match_stage;
    private String parm;

    private PullToRefreshRecyclerView listView;

    /**
     * Flat list of display rows that the adapter reads by position; initData clears and refills it
     * in place, so the adapter keeps the same list reference, and it is saved to the instance
     * state as a parcelable list.
     */
    private ArrayList<TDLIIModel> tdliiModels;
    /**
     * Tournament deserialized from the whole response object on each load.
     */
    private TDTour tour;


    private ListRecyclerViewAdapter adapter;

    /**
     * Empty-state overlay, shown when the first row is of type nothingness and hidden otherwise.
     */
    private RelativeLayout null_rl;
    /**
     * Puts the three request values in the argument bundle, which the framework keeps across
     * fragment recreation, unlike values passed to a constructor.
     */
    public static final TourDetailItemNewFragment newInstance(String tournament_id, String match_stage,String parm) {
        TourDetailItemNewFragment tourDetailItemFragment = new TourDetailItemNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tournament_id",tournament_id);
        bundle.putString("match_stage",match_stage);
        bundle.putString("parm",parm);
        tourDetailItemFragment.setArguments(bundle);
        return tourDetailItemFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is created before restoring so that onRestoreInstanceState can replace it with
        // the saved rows; on a fresh start it stays empty. getArguments is expected to be
        // non-null, which holds when the fragment is built through newInstance.
        tdliiModels = new ArrayList();
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        tournament_id = getArguments().getString("tournament_id");
        match_stage = getArguments().getString("match_stage");
        parm = getArguments().getString("parm");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Tools.printLog("TourDetailItemFragment---onSaveInstanceState");
        // Saving the row list lets a recreated fragment start with the rows it last showed.
        outState.putParcelableArrayList("tdliiModels", tdliiModels);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Fits the list to the screen height minus two top-bar heights; for example a 1920px
        // screen with a 144px bar gives 1920 - 288 = 1632px. The cast assumes context is an
        // Activity.
        listView.getLayoutParams().height=Tools.getScreenHeight((Activity) context)-ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp)*2;
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle means a fresh start; only a saved non-null row list replaces the current
        // one, so a bundle without it leaves the empty list created in onCreate.
        if(savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            if(savedInstanceState.<TDLIIModel>getParcelableArrayList("tdliiModels") != null) {
                tdliiModels =  new ArrayList();
                tdliiModels.addAll(savedInstanceState.<TDLIIModel>getParcelableArrayList("tdliiModels"));
            }
        }
    }

    private TourDetailFragment.TourDetailFragmentCallback myCallback;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement TourDetailFragmentCallback, otherwise this cast throws
        // ClassCastException at attach time.
        myCallback = (TourDetailFragment.TourDetailFragmentCallback) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: baseInit supplies fragmentView, initView looks up views in it and creates
        // the adapter, and only then can data be shown or requested.
        baseInit(R.layout.frag_tour_detail_item);
        initView();
        initViewpagerPassData();
        return fragmentView;
    }

    /**
     * Decides what to do once views exist. With data already loaded it redraws whether or not the
     * page is visible. Without data it requests only if the page is visible, leaving a hidden page
     * for setUserVisibleHint to load when it is shown.
     */
    private void initViewpagerPassData(){
        if(!getUserVisibleHint()) {
            if(hasInitData){
                showAll();
            }
        }else{
            if(hasInitData){
                showAll();
            }else{
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isInit){
            if(hasInitData){
                showAll();
            }else{
                initData(false);
            }
        }
    }

    private void initView() {
        listView = (PullToRefreshRecyclerView) fragmentView.findViewById(R.id.frag_tour_detail_item_lv);
        // Only pull-down reloads; pulling up does nothing, as nothing here loads further rows.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        adapter = new ListRecyclerViewAdapter();
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        null_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_tour_detail_item_null_rl);
        // Applies the empty-state overlay to rows restored from saved state, using the same test
        // that initData applies after a load.
        if(!tdliiModels.isEmpty() && tdliiModels.get(0).getType().equals("nothingness")){
            null_rl.setVisibility(View.VISIBLE);
        }else{
            null_rl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        // Builds the path from the stage values, URL-encoding match_stage and parm as UTF-8 so
        // spaces and non-ASCII text survive; for example a stage named Group A is sent as Group+A.
        String url = null;
        try {
            url = ImbaConfig.serverAdd + "tournamentMatchStage/" + tournament_id + "/" + URLEncoder.encode(match_stage,"utf-8");
            if(!Tools.stringIsEmpty(parm)){
                url = url + "/" + URLEncoder.encode(parm,"utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The fifth argument is true for a first load and false for a pull-down refresh.
        request(url, null, new OnResponseListener() {
            public void onResponse(String response, String direction) {
                Tools.printLog(response);
                // The response must be a JSON object; the tour is read from the whole object,
                // while the rows come only from its racingChart array.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type type = new TypeToken<TDTour>() {
                }.getType();
                tour = GsonManager.getGson().fromJson(jsonObject, type);

                // Clearing before rebuilding keeps a refresh from appending a second copy of every
                // row; if racingChart is missing or null, the list stays empty and the adapter
                // shows nothing.
                tdliiModels.clear();

                Type type2 = new TypeToken<ArrayList<TDLIModel>>() {
                }.getType();
                ArrayList<TDLIModel> tdliModels_ = GsonManager.getGson().fromJson(jsonObject.get("racingChart"), type2);
                if (tdliModels_ != null) {
                    addTDLIModel2TDLIIModel(tdliModels_);
                }
                if(!tdliiModels.isEmpty() && tdliiModels.get(0).getType().equals("nothingness")){
                    null_rl.setVisibility(View.VISIBLE);
                }else{
                    null_rl.setVisibility(View.INVISIBLE);
                }
                // hasInitData is set before showAll so later visibility changes redraw instead of
                // refetching; onRefreshComplete ends the pull-to-refresh state whether the call
                // came from a pull or a first load.
                hasInitData = true;
                showAll();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }, getDefaultOnNetWorkErrorListener(true), isRefresh ? false : true, ImbaConfig.initDelay);
    }


    /**
     * Flattens sections into single rows in server order. Each titled section adds a fixed title
     * row; leaderboards also add a column-header row, then one row per entry. Messages add one row
     * each with no title. For example a leaderBoard section with three teams yields five rows:
     * title, lbtitle and three leaderBoard rows. A section with an unrecognised type adds nothing.
     */
    private void addTDLIModel2TDLIIModel(ArrayList<TDLIModel> tdliModels_){
        for (TDLIModel tdliModel : tdliModels_) {
            switch(tdliModel.getType()){
                case "messages": {
                    for(TDIMessage message : tdliModel.getMessages()) {
                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("messages");
                        tdliiModel.setMessage(message);
                        tdliiModels.add(tdliiModel);
                    }
                    break;
                }
                case "leaderBoard":{
                    TDLIIModel tdliiModel = new TDLIIModel();
                    tdliiModel.setType("title");
                    tdliiModel.setTitle("积分榜");
                    tdliiModels.add(tdliiModel);
                    TDLIIModel tdliiModel1 = new TDLIIModel();
                    tdliiModel1.setType("lbtitle");
                    tdliiModels.add(tdliiModel1);
                    for(TDILeaderBoard leaderBoard : tdliModel.getLeaderBoard()) {
                        TDLIIModel tdliiModel2 = new TDLIIModel();
                        tdliiModel2.setType("leaderBoard");
                        tdliiModel2.setLeaderBoard(leaderBoard);
                        tdliiModels.add(tdliiModel2);
                    }
                    break;
                }
                // Each chart image becomes its own row after a single title row.
                case "racingChartImg":{
                    TDLIIModel tdliiModel = new TDLIIModel();
                    tdliiModel.setType("title");
                    tdliiModel.setTitle("赛程图");
                    tdliiModels.add(tdliiModel);
                    for(Img img : tdliModel.getRacingChartImg()) {
                        TDLIIModel tdliiModel1 = new TDLIIModel();
                        tdliiModel1.setType("racingChartImg");
                        tdliiModel1.setImg(img);
                        tdliiModels.add(tdliiModel1);
                    }
                    break;
                }
                case "relateTournaments":{
                    TDLIIModel tdliiModel = new TDLIIModel();
                    tdliiModel.setType("title");
                    tdliiModel.setTitle("关联赛事");
                    tdliiModels.add(tdliiModel);
                    for(TDTour tour : tdliModel.getRelateTournaments()) {
                        TDLIIModel tdliiModel1 = new TDLIIModel();
                        tdliiModel1.setType("relateTournaments");
                        tdliiModel1.setTour(tour);
                        tdliiModels.add(tdliiModel1);
                    }
                    break;
                }
                // A single nothingness row with no data; when it is the first row, the overlay is
                // shown and the adapter stretches the row to fill the list.
                case "nothingness":{
                    TDLIIModel tdliiModel1 = new TDLIIModel();
                    tdliiModel1.setType("nothingness");
                    tdliiModels.add(tdliiModel1);
                    break;
                }
                // Mirrors the leaderBoard case, but with its own title, the lbtitlePubg header
                // type and rows built from ScoreBoard entries.
                case "PUBG_leaderBoard":{
                    TDLIIModel tdliiModel = new TDLIIModel();
                    tdliiModel.setType("title");
                    tdliiModel.setTitle("总分榜");
                    tdliiModels.add(tdliiModel);

                    TDLIIModel tdliiModel1 = new TDLIIModel();
                    tdliiModel1.setType("lbtitlePubg");
                    tdliiModels.add(tdliiModel1);
                    for(ScoreBoard leaderBoard : tdliModel.getPUBG_leaderBoard()) {
                        TDLIIModel tdliiModel2 = new TDLIIModel();
                        tdliiModel2.setType("PUBG_leaderBoard");
                        tdliiModel2.setPUBG_leaderBoard(leaderBoard);
                        tdliiModels.add(tdliiModel2);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Adapter over the outer fragment's tdliiModels; it reads that list directly, so every change
     * to it must be followed by a notify call, as initData does.
     */
    public class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override


        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view-type id maps to one layout and one empty holder class; onBindViewHolder
            // later tells rows apart by the holder's class, so a new row type needs a new holder
            // class as well as a branch here and in the binder.
            RecyclerView.ViewHolder viewHolder  = null;
            View view  = null;
            if(viewType==TYPE_MESSAGE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li0, parent, false);
                MessagesViewHolder messagesViewHolder = new MessagesViewHolder(view);
                viewHolder = messagesViewHolder;
            }
            else if(viewType==TYPE_LEADER_BOARD) {
                view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li1, parent, false);
                LeaderBoardViewHolder leaderBoardViewHolder = new LeaderBoardViewHolder(view);
                viewHolder = leaderBoardViewHolder;
            }
            else if(viewType==TYPE_RACING_CHART_IMG) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li2, parent, false);
                RacingChartImgViewHolder racingChartImgViewHolder = new RacingChartImgViewHolder(view);
                viewHolder = racingChartImgViewHolder;
            }
            else if(viewType==TYPE_RELATE_TOURNAMENTS) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li3, parent, false);
                RelateTournamentsViewHolder relateTournamentsViewHolder = new RelateTournamentsViewHolder(view);
                viewHolder = relateTournamentsViewHolder;
            }
            else if(viewType==TYPE_NOTHINGNESS) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li4, parent, false);
                NothingnessViewHolder nothingnessViewHolder = new NothingnessViewHolder(view);
                viewHolder = nothingnessViewHolder;
            }
            else if(viewType==TYPE_TITLE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li5, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                viewHolder = titleViewHolder;
            }
            else if(viewType==TYPE_LBTITLE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li6, parent, false);
                LBTitleViewHolder lbTitleViewHolder = new LBTitleViewHolder(view);
                viewHolder = lbTitleViewHolder;
            }
            else if(viewType==TYPE_OTHER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li7, parent, false);
                OtherViewHolder otherViewHolder = new OtherViewHolder(view);
                viewHolder = otherViewHolder;
            }
            else if(viewType==TYPE_LBTITLE_PUBG) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li6_cj, parent, false);
                LBTitlePubgViewHolder lbtitlePubgViewHolder = new LBTitlePubgViewHolder(view);
                viewHolder = lbtitlePubgViewHolder;
            }
            else if(viewType==TYPE_LEADER_BOARD_PUBG) {
                view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li1_cj, parent, false);
                LeaderBoardPubgViewHolder leaderBoardPubgViewHolder = new LeaderBoardPubgViewHolder(view);
                viewHolder = leaderBoardPubgViewHolder;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // Holders cache no child views, so each bind looks them up again with findViewById.
            final TDLIIModel tdliiModel = tdliiModels.get(position);
            if (viewHolder instanceof MessagesViewHolder) {
                MessagesViewHolder holder = (MessagesViewHolder) viewHolder;
                TextView tv = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li_0_tv);
                tv.setText(tdliiModel.getMessage().getMessage());
            } else if (viewHolder instanceof LeaderBoardViewHolder) {
                LeaderBoardViewHolder holder = (LeaderBoardViewHolder) viewHolder;
                TDILeaderBoard leaderBoard = tdliiModel.getLeaderBoard();
                TextView tv0 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0);
                TextView tv1 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1);
                TextView tv2 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2);
                TextView tv3 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3);
                RoundImageViewByXfermode iv = (RoundImageViewByXfermode) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_iv);
                iv.setImageUrlFragment(leaderBoard.getTeamLogo(), TourDetailItemNewFragment.this);
                tv0.setText(leaderBoard.getRanking());
                tv1.setText(leaderBoard.getTeamName());
                tv2.setText(leaderBoard.getTeamPoint());
                tv3.setText(leaderBoard.getTeamState());
                // Recycled views can move between last and non-last positions, so both branches
                // set the bottom margin and the footer strip's visibility: the last row gets no
                // bottom margin and shows the strip, while other rows get a 1dp gap and hide it.
                if(position == (tdliiModels.size()-1)) {
                    //最后一行
                    LinearLayout l_margins = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_margins);
                    LinearLayout ll = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    params.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0);

                    l_margins.setVisibility(View.VISIBLE);
                }else{
                    LinearLayout l_margins = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_margins);
                    l_margins.setVisibility(View.GONE);
                    LinearLayout ll = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    params.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), Tools.dip2px(context,1));
                }
            } else if (viewHolder instanceof RacingChartImgViewHolder) {
                RacingChartImgViewHolder holder = (RacingChartImgViewHolder) viewHolder;
                RelativeLayout rl = (RelativeLayout) holder.itemView.findViewById(R.id.frag_tour_detail_item_li2_rl);
                RoundImageViewByXfermode iv = (RoundImageViewByXfermode) holder.itemView.findViewById(R.id.frag_tour_detail_item_li2_iv);
                // Sizes the chart to the list width minus 10dp margins on each side at a 16:9
                // ratio; for example 1080px wide with 30px margins gives (1080 - 60) * 0.5625 =
                // 573.75, truncated to 573px.
                rl.getLayoutParams().height = (int) ( (Tools.getScreenWidth((Activity) context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2)*0.5625);
                iv.setImageUrlFragment(tdliiModel.getImg().getImg(), TourDetailItemNewFragment.this);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before opening the full-size chart, the floating window named video is
                        // destroyed when isUserOpenFloatWindows and isNewBuildePhone both hold,
                        // such a window exists, and isFloatWindow is true.
                        if(ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
                            if(FloatWindow.get("video") != null){
                                if(ImbaApp.getInstance().isFloatWindow()) {
                                    FloatWindow.destroy("video");
                                }
                            }
                        }
                        RedirectTools.redirectRacingChartActivity(context,tdliiModel.getImg().getImg(),match_stage);
                    }
                });
            } else if (viewHolder instanceof RelateTournamentsViewHolder) {
                RelateTournamentsViewHolder holder = (RelateTournamentsViewHolder) viewHolder;
                LinearLayout click_ll = (LinearLayout)holder.itemView.findViewById(R.id.frag_info_li_m5_click_ll);
                RoundImageViewByXfermode iv = (RoundImageViewByXfermode)holder.itemView.findViewById(R.id.frag_info_li_m5_iv);
                RelativeLayout rl = (RelativeLayout) holder.itemView.findViewById(R.id.frag_info_li_m5_click_rl);
                // The banner and its image get the same height, 0.245 of the inner width; with the
                // figures above, 1020 * 0.245 = 249.9, truncated to 249px.
                rl.getLayoutParams().height = (int) ( (Tools.getScreenWidth((Activity) context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2)*0.245);

                iv.getLayoutParams().height = (int) ( (Tools.getScreenWidth((Activity) context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2)*0.245);
                iv.setImageUrlFragment(tdliiModel.getTour().getImg(), TourDetailItemNewFragment.this, R.drawable.image_loading_infodetail_tour);
                click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a detail page for the related tournament, keyed by its id and
                        // name, through the host, which must implement FragmentRedirecter.
                        TourDetailFragment tourDetailFragment = TourDetailFragment.newInstance(tdliiModel.getTour().getTournament_id(),tdliiModel.getTour().getTournament_name(),null);
                        ((FragmentRedirecter) context).redirectByAnim(tourDetailFragment, BaseActivity.ANIM_TYPE_ONLY_END);
                    }
                });
            } else if (viewHolder instanceof NothingnessViewHolder) {
                NothingnessViewHolder holder = (NothingnessViewHolder) viewHolder;
                RelativeLayout rl = (RelativeLayout) holder.itemView.findViewById(R.id.frag_tour_detail_item_li4_rl);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                // Stretches the empty-state row to the same height the list gets in onResume, so
                // the placeholder fills the visible list area.
                params.height=Tools.getScreenHeight((Activity) context)-ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp)*2;
            } else if (viewHolder instanceof TitleViewHolder) {
                TitleViewHolder holder = (TitleViewHolder) viewHolder;
                TextView tv = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li5_tv);
                tv.setText(tdliiModel.getTitle());
            } else if (viewHolder instanceof LBTitleViewHolder) {
                // static header row, nothing to bind
            } else if (viewHolder instanceof OtherViewHolder) {
                // static row, nothing to bind
            }else if (viewHolder instanceof LBTitlePubgViewHolder) {
                // static header row, nothing to bind
            }else if (viewHolder instanceof LeaderBoardPubgViewHolder) {
                LeaderBoardPubgViewHolder holder = (LeaderBoardPubgViewHolder) viewHolder;
                ScoreBoard leaderBoard = tdliiModel.getPUBG_leaderBoard();
                TextView tv0 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0_cj);
                TextView tv1 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1_cj);
                TextView tv2 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2_cj);
                TextView tv3 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3_cj);
                TextView tv4 = (TextView) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv4_cj);
                RoundImageViewByXfermode iv = (RoundImageViewByXfermode) holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_iv_cj);
                iv.setImageUrlFragment(leaderBoard.getTeam_logo2(), TourDetailItemNewFragment.this);
                tv0.setText(leaderBoard.getRank());
                tv1.setText(leaderBoard.getTeam());
                tv2.setText(leaderBoard.getRank_point());
                tv3.setText(leaderBoard.getKill_point());
                tv4.setText(leaderBoard.getPoint());
                // Same last-row rule as the standard leaderboard, applied to the five-column score
                // board layout.
                if(position == (tdliiModels.size()-1)) {
                    //最后一行
                    LinearLayout ll_margins = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj_margins);
                    LinearLayout ll = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    params.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
                    ll_margins.setVisibility(View.VISIBLE);
                }else{
                    LinearLayout ll_margins = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj_margins);
                    LinearLayout ll = (LinearLayout)holder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    params.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), 0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), Tools.dip2px(context,1));
                    ll_margins.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reports no rows until initView has found the list, so nothing is drawn before the
            // views exist.
            if(listView == null){
                return 0;
            }else{
                return tdliiModels.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Translates the row's type string into a view-type id; the strings must match those
            // written by addTDLIModel2TDLIIModel, and any unmatched string, such as a misspelt
            // type, falls back to TYPE_NOTHINGNESS.
            final TDLIIModel tdliiModel = tdliiModels.get(position);
            int type = TYPE_NOTHINGNESS;
            switch(tdliiModel.getType()){
                case "messages":{
                    type = TYPE_MESSAGE;
                    break;
                }
                case "leaderBoard":{
                    type = TYPE_LEADER_BOARD;
                    break;
                }
                case "racingChartImg":{
                    type = TYPE_RACING_CHART_IMG;
                    break;
                }
                case "relateTournaments":{
                    type = TYPE_RELATE_TOURNAMENTS;
                    break;
                }
                case "nothingness":{
                    type = TYPE_NOTHINGNESS;
                    break;
                }
                case "title":{
                    type = TYPE_TITLE;
                    break;
                }
                case "lbtitle":{
                    type = TYPE_LBTITLE;
                    break;
                }
                case "other":{
                    type = TYPE_OTHER;
                    break;
                }case "lbtitlePubg":{
                    type = TYPE_LBTITLE_PUBG;
                    break;
                }case "PUBG_leaderBoard":{
                    type = TYPE_LEADER_BOARD_PUBG;
                    break;
                }
            }
            return type;
        }

    }


    /**
     * Empty holders used only as markers: each class identifies one row type in onBindViewHolder,
     * which finds the child views itself.
     */
    public static class MessagesViewHolder extends RecyclerView.ViewHolder {

        public MessagesViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for a row of the five-column score board, bound from a ScoreBoard entry.
     */
    public static class LeaderBoardPubgViewHolder extends RecyclerView.ViewHolder {

        public LeaderBoardPubgViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class RacingChartImgViewHolder extends RecyclerView.ViewHolder {

        public RacingChartImgViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class RelateTournamentsViewHolder extends RecyclerView.ViewHolder {

        public RelateTournamentsViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for the empty-state row, resized at bind time to fill the list.
     */
    public static class NothingnessViewHolder extends RecyclerView.ViewHolder {

        public NothingnessViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for section titles, whose text comes from the row's title.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class LBTitleViewHolder extends RecyclerView.ViewHolder {

        public LBTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for rows of type other, which bind no data.
     */
    public static class OtherViewHolder extends RecyclerView.ViewHolder {

        public OtherViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the score board column header, a static row.
     */
    public static class LBTitlePubgViewHolder extends RecyclerView.ViewHolder {

        public LBTitlePubgViewHolder(View itemView) {
            super(itemView);
        }
    }
}
