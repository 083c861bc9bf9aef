/*
 * Loads the detail of one tournament stage from the server's tournamentIndex endpoint and shows it
 * as a pull-to-refresh list. The response's "racingChart" sections are flattened into one list of
 * typed rows, tdliiModels, which the inner adapter reads directly; each row's type string picks a
 * view-type constant and a row layout. The same list, plus the parsed tour, is saved to and
 * restored from the instance state so rows survive recreation without a new request. Data loads
 * lazily, either when the view is built while the page is visible or when the pager later makes it
 * visible; hasInitData stops a second fetch. Pull-down refresh is switched on only while the host
 * callback reports an offset of zero.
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

/**
 * The hosting context must implement TourDetailFragment.TourDetailFragmentCallback because
 * onAttach casts it. Related-tournament clicks also cast it to FragmentRedirecter.
 */
public class TourDetailItemFragment extends BaseFragment{

    /**
     * Read from the arguments in onCreate and sent unencoded in the request URL.
     */
    private String tournament_id;
    /**
     * Sent URL-encoded in the request and appended to the title passed when a chart image is
     * opened.
     */
    private String match_stage;

    /**
     * Assigned in onAttach and read only by checkOffset to decide whether pull-down is allowed.
     */
    private TourDetailFragment.TourDetailFragmentCallback myCallback;
    private RelativeLayout null_rl;
    private PullToRefreshRecyclerView listView;
    /**
     * The flattened rows shown by the adapter. onCreate creates the list before restoring state,
     * so it is never null when initView or the adapter read it. initData clears and refills it in
     * place, which keeps the adapter's reference valid.
     */
    private ArrayList<TDLIIModel> tdliiModels;

    private ListRecyclerViewAdapter adapter;
    /**
     * Parsed from the whole response object, not from a sub-field. It is kept as a JSON string in
     * the saved state rather than as a parcel.
     */
    private TDTour tour;

    /**
     * getItemViewType maps row type strings to these values and onCreateViewHolder maps them back
     * to layouts, so each value must stay distinct. Any unknown type string is shown as
     * TYPE_NOTHINGNESS.
     */
    public final static int TYPE_MESSAGE = 0;
    public final static int TYPE_LEADER_BOARD = 1;
    public final static int TYPE_RACING_CHART_IMG = 2;
    public final static int TYPE_RELATE_TOURNAMENTS = 3;
    public final static int TYPE_NOTHINGNESS = 4;
    public final static int TYPE_TITLE = 5;
    public final static int TYPE_LBTITLE = 6;
    public final static int TYPE_OTHER = 7;
    public final static int TYPE_LBTITLE_PUBG = 8;
    public final static int TYPE_LEADER_BOARD_PUBG = 9;

    /**
     * The ids travel in the arguments bundle, which the system keeps across recreation; that is
     * why onCreate reads them from getArguments().
     */
    public static final TourDetailItemFragment newInstance(String tournament_id , String match_stage) {

        TourDetailItemFragment fragment = new TourDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tournament_id", tournament_id);
        bundle.putString("match_stage", match_stage);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The empty list is made before restore so restored rows can replace it. If there is no
        // saved state, initView and the adapter still see an empty list rather than null.
        tdliiModels = new ArrayList<>();
        onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, or any other path that sets both keys; without
        // arguments getArguments() returns null and this line throws.
        tournament_id = getArguments().getString("tournament_id");
        match_stage = getArguments().getString("match_stage");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Tools.printLog("TourDetailItemFragment---onSaveInstanceState");
        // The list is stored as parcelables, which requires TDLIIModel to be Parcelable. The tour
        // is stored only once a response has set it.
        outState.putParcelableArrayList("tdliiModels" , tdliiModels);
        if (tour != null) {
            outState.putString("tour", GsonManager.getGson().toJson(tour));
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        // The list is sized to the screen height minus two top-bar heights, set before the base
        // resume runs. For example, a 1920 px screen with a 144 px bar gives 1920 - 288 = 1632 px.
        // The cast requires the fragment's context to be an Activity.
        listView.getLayoutParams().height = Tools.getScreenHeight((Activity) context) - (ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp) * 2);
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // On a first creation the bundle is null and nothing is restored. The rows and the tour
        // are each replaced only when their key is present, so a missing tour leaves the field
        // null.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState.getParcelableArrayList("tdliiModels") != null) {
                tdliiModels = new ArrayList<>();
                tdliiModels.addAll(savedInstanceState.getParcelableArrayList("tdliiModels"));
            }
            if (savedInstanceState.getString("tour") != null) {
                tour = GsonManager.getGson().fromJson(savedInstanceState.getString("tour"), TDTour.class);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback interface fails here with a
        // ClassCastException.
        myCallback = (TourDetailFragment.TourDetailFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // baseInit must run first because initView looks up views in fragmentView.
        // initViewpagerPassData runs last because it needs listView and the adapter.
        baseInit(R.layout.frag_tour_detail_item);

        initView();

        initViewpagerPassData();

        return fragmentView;
    }

    /**
     * When data is already loaded, the pull mode is reapplied and showAll is called whether or not
     * the page is visible. A fetch starts only when the page is visible and nothing is loaded yet.
     * A hidden, unloaded page waits for setUserVisibleHint.
     */
    private void initViewpagerPassData() {
        if (!getUserVisibleHint()) {
            if (hasInitData) {
                checkOffset();
                showAll();
            }
        } else {
            if (hasInitData) {
                checkOffset();
                showAll();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists, so the isInit check keeps it from
        // touching listView too early. Returning to a loaded page refreshes only the pull mode and
        // display, not the data.
        if(isVisibleToUser&&isInit){
            //viewpager切换回来的，true
            if(hasInitData){
                checkOffset();
                showAll();
            }else{
                initData(false);
            }
        }
    }

    /**
     * An offset of exactly 0 enables pulling from the top and any other offset disables pulling.
     * With no callback the current mode is left as it is.
     */
    private void checkOffset(){

        if(myCallback != null){
            if(myCallback.getOffset() == 0){
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

    }

    private void initView() {

        listView = (PullToRefreshRecyclerView)fragmentView.findViewById(R.id.frag_tour_detail_item_lv);
        // Only the pull-down callback does work: it reloads with isRefresh true. The pull-up
        // callback is empty, and checkOffset only ever sets PULL_FROM_START or DISABLED.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        // The adapter is attached before any data exists; it reports rows once initData or a
        // restore fills tdliiModels.
        adapter=new ListRecyclerViewAdapter();
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        null_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_tour_detail_item_null_rl);

        // The empty-state layout shows only when the first row is a "nothingness" row. With
        // restored rows this takes effect before any request is made.
        if(!tdliiModels.isEmpty() && tdliiModels.get(0).getType().equals("nothingness")){
            null_rl.setVisibility(View.VISIBLE);
        }else{
            null_rl.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void initData(boolean isRefresh) {
        // match_stage is UTF-8 URL-encoded and tournament_id is appended as is. For example,
        // match_stage "group A" becomes "group+A".
        String url = null;
        try {
            url = ImbaConfig.serverAdd + "tournamentIndex?tournament_id="+tournament_id+"&match_stage="+ URLEncoder.encode(match_stage,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The second-to-last argument is false for a pull-down refresh and true for a first load.
        // The network-error listener comes from the base fragment.
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Tools.printLog(response);
                // The response is parsed once; the tour is read from the whole object and the rows
                // from its "racingChart" member.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                //tour
                Type type = new TypeToken<TDTour>() {}.getType();
                tour = GsonManager.getGson().fromJson(jsonObject, type);

                // The old rows are cleared before parsing the sections. If "racingChart" is
                // absent, Gson returns null and the list stays empty, which hides the empty-state
                // layout.
                tdliiModels.clear();

                Type type2 = new TypeToken<ArrayList<TDLIModel>>() {}.getType();
                ArrayList<TDLIModel> tdliModels_ = GsonManager.getGson().fromJson(jsonObject.get("racingChart"), type2);

                if(tdliModels_!=null){

                    addTDLIModel2TDLIIModel(tdliModels_);

                    // The "other" row is appended after all sections, and only when the tour's
                    // isShow is "1" and a racingChart array was parsed.
                    if(tour.getIsShow().equals("1")){
                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("other");

                        tdliiModels.add(tdliiModel);
                    }
                }

                if(!tdliiModels.isEmpty() && tdliiModels.get(0).getType().equals("nothingness")){
                    null_rl.setVisibility(View.VISIBLE);
                }else{
                    null_rl.setVisibility(View.INVISIBLE);
                }

                // The empty-state view and pull mode are updated first, then hasInitData is set so
                // later visibility changes skip the fetch. The adapter is notified next, and the
                // refresh spinner is ended last.
                checkOffset();

                hasInitData = true;
                showAll();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);
    }


    /**
     * Sections are appended in the order received, and each section type expands into its own
     * rows. For example, a leaderBoard section with 3 entries adds a title row, a column-header
     * row and 3 entry rows, 5 in all. Message sections add one row per message with no title, and
     * unknown section types add nothing. The caller clears the list first.
     */
    private void addTDLIModel2TDLIIModel(ArrayList<TDLIModel> tdliModels_) {

        for(TDLIModel tdliModel: tdliModels_){

            String type = tdliModel.getType();
            switch (type){
                case "messages" :

                    for(TDIMessage message : tdliModel.getMessages()){

                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("messages");
                        tdliiModel.setMessage(message);

                        tdliiModels.add(tdliiModel);
                    }

                    break;
                case "leaderBoard" :


                    //添加标题leaderBoard
                    TDLIIModel tdliiModel1 = new TDLIIModel();
                    // The title row carries fixed text shown by TitleViewHolder; it is followed by
                    // a column-header row.
                    tdliiModel1.setType("title");
                    tdliiModel1.setTitle("积分榜");

                    tdliiModels.add(tdliiModel1);

                    //添加标题leaderboard's title
                    TDLIIModel tdliiModel8 = new TDLIIModel();
                    tdliiModel8.setType("lbtitle");

                    tdliiModels.add(tdliiModel8);

                    for(TDILeaderBoard leaderBoard : tdliModel.getLeaderBoard()){

                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("leaderBoard");
                        tdliiModel.setLeaderBoard(leaderBoard);

                        tdliiModels.add(tdliiModel);
                    }

                    break;
                case "racingChartImg" :

                    //添加标题racingChartImg
                    TDLIIModel tdliiModel3 = new TDLIIModel();
                    // This section gets a fixed title row followed by one row per image.
                    tdliiModel3.setType("title");
                    tdliiModel3.setTitle("赛程图");

                    tdliiModels.add(tdliiModel3);

                    //赛程图
                    for(Img img : tdliModel.getRacingChartImg()){

                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("racingChartImg");
                        tdliiModel.setImg(img);

                        tdliiModels.add(tdliiModel);
                    }

                    break;
                case "relateTournaments" :

                    //添加标题relateTournaments
                    TDLIIModel tdliiModel5 = new TDLIIModel();
                    // This section gets a fixed title row followed by one row per related tour.
                    tdliiModel5.setType("title");
                    tdliiModel5.setTitle("关联赛事");

                    tdliiModels.add(tdliiModel5);

                    //关联赛事tournaments
                    for(TDTour tDTour : tdliModel.getRelateTournaments()){

                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("relateTournaments");
                        tdliiModel.setTour(tDTour);

                        tdliiModels.add(tdliiModel);
                    }

                    break;
                case "nothingness" :

                    //添加nothingness
                    TDLIIModel tdliiModel6 = new TDLIIModel();
                    // This section adds a single row; when it is the first row, the empty-state
                    // layout is shown.
                    tdliiModel6.setType("nothingness");

                    tdliiModels.add(tdliiModel6);

                    break;
                case "PUBG_leaderBoard":

                    //添加标题leaderBoard
                    TDLIIModel tdliiModel_1 = new TDLIIModel();
                    // This section uses its own fixed title, its own column-header type and
                    // ScoreBoard entries, so its rows use the separate "_cj" layouts.
                    tdliiModel_1.setType("title");
                    tdliiModel_1.setTitle("总分榜");

                    tdliiModels.add(tdliiModel_1);

                    TDLIIModel tdliiModel_2 = new TDLIIModel();
                    tdliiModel_2.setType("lbtitlePubg");

                    tdliiModels.add(tdliiModel_2);

                    for(ScoreBoard leaderBoard : tdliModel.getPUBG_leaderBoard()){

                        TDLIIModel tdliiModel = new TDLIIModel();
                        tdliiModel.setType("PUBG_leaderBoard");
                        tdliiModel.setPUBG_leaderBoard(leaderBoard);

                        tdliiModels.add(tdliiModel);
                    }

                    break;

                default :

                    break;
            }

        }

    }


    /**
     * Reads tdliiModels in place, so every change to that list must be followed by
     * notifyDataSetChanged, as initData does.
     */
    public  class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ListRecyclerViewAdapter() {
            super();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns the ten constants, so exactly one branch below sets the
            // holder. Each holder class is made for exactly one view type.
            RecyclerView.ViewHolder holder = null;

            View view = null;
            if(viewType == TYPE_MESSAGE){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li0, parent, false);
                holder = new MessagesViewHolder(view);
            }else if(viewType == TYPE_LEADER_BOARD){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li1, parent, false);
                holder = new LeaderBoardViewHolder(view);
            }else if(viewType == TYPE_RACING_CHART_IMG){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li2, parent, false);
                holder = new RacingChartImgViewHolder(view);
            }else if(viewType == TYPE_RELATE_TOURNAMENTS){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li3, parent, false);
                holder = new RelateTournamentsViewHolder(view);
            }else if(viewType == TYPE_NOTHINGNESS){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li4, parent, false);
                holder = new NothingnessViewHolder(view);
            }else if(viewType == TYPE_TITLE){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li5, parent, false);
                holder = new TitleViewHolder(view);
            }else if(viewType == TYPE_LBTITLE){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li6, parent, false);
                holder = new LBTitleViewHolder(view);
            }else if(viewType == TYPE_OTHER){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li7, parent, false);
                holder = new OtherViewHolder(view);
            }else if(viewType == TYPE_LBTITLE_PUBG){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li6_cj, parent, false);
                holder = new LBTitlePubgViewHolder(view);
            }else if(viewType == TYPE_LEADER_BOARD_PUBG){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_tour_detail_item_li1_cj, parent, false);
                holder = new LeaderBoardPubgViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position) {

            // Binding dispatches on the holder's class. Child views are looked up by id on every
            // bind because the holder classes keep no view fields.
            final TDLIIModel tdliiModel = tdliiModels.get(position);

            if (viewHolder instanceof MessagesViewHolder) {

                TextView tv =(TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li_0_tv);
                tv.setText(tdliiModel.getMessage().getMessage());

            }else if (viewHolder instanceof LeaderBoardViewHolder) {

                TDILeaderBoard leaderBoard = tdliiModel.getLeaderBoard();

                TextView ranking = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0);
                TextView teamName = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1);
                TextView teamPoint = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2);
                TextView teamState = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3);
                RoundImageViewByXfermode imageView = (RoundImageViewByXfermode) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_iv);

                // Image loading is tied to this fragment.
                imageView.setImageUrlFragment(leaderBoard.getTeamLogo() , TourDetailItemFragment.this);
                ranking.setText(leaderBoard.getRanking());
                teamName.setText(leaderBoard.getTeamName());
                teamPoint.setText(leaderBoard.getTeamPoint());
                teamState.setText(leaderBoard.getTeamState());

                // The row at position size - 2 gets a dp_8 bottom margin and every other row gets
                // 1 dp. For example, with 12 rows only position 10 gets dp_8. Both branches set
                // all four margins, so a recycled view never keeps a margin from its last row.
                if(position == tdliiModels.size() - 2){

                    //最后一条
                    LinearLayout ll = (LinearLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    layoutParams.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),0,ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8));

                }else{

                    LinearLayout ll = (LinearLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    layoutParams.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),0,ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), Tools.dip2px(context,1));

                }

            }else if (viewHolder instanceof RacingChartImgViewHolder) {

                RelativeLayout rl = (RelativeLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li2_rl);
                RoundImageViewByXfermode roundImageViewByXfermode = (RoundImageViewByXfermode)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li2_iv);

                // The height is the screen width minus the two dp_10 side margins, times 0.5625, a
                // 16:9 box. For example, 1080 px width with 30 px margins gives 1020 * 0.5625 =
                // 573.75, cut to 573.
                int height =  (int) ((Tools.getScreenWidth((Activity) context) - (ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10)*2))*0.5625);
                rl.getLayoutParams().height = height;

                roundImageViewByXfermode.setImageUrlFragment(tdliiModel.getImg().getImg() , TourDetailItemFragment.this);

                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Before the chart opens, the "video" float window is destroyed only when
                        // the user has float windows on, the app's phone flag holds, the window
                        // exists, the app reports a float window, and its view has layout params.
                        if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
                            if (FloatWindow.get("video") != null && ImbaApp.getInstance().isFloatWindow() && FloatWindow.get("video").getView().getLayoutParams() != null) {
                                FloatWindow.destroy("video");
                            }
                        }
                        // tour is set in the same response that built these rows and is saved and
                        // restored with them, so it is present
                        // whenever a chart row can be clicked. The title is the tournament name, a
                        // space, then match_stage.
                        RedirectTools.redirectRacingChartActivity(context, tdliiModel.getImg().getImg(), tour.getTournament_name()+" "+match_stage);
                    }
                });

            }else if(viewHolder instanceof RelateTournamentsViewHolder){


                LinearLayout click_ll = (LinearLayout)viewHolder.itemView.findViewById(R.id.frag_info_li_m5_click_ll);
                RoundImageViewByXfermode imageView = (RoundImageViewByXfermode)viewHolder.itemView.findViewById(R.id.frag_info_li_m5_iv);
                RelativeLayout rl = (RelativeLayout)viewHolder.itemView.findViewById(R.id.frag_info_li_m5_click_rl);
                // The container and the image get the same height: the width minus side margins
                // times 0.245. For example, 1020 * 0.245 = 249.9, cut to 249 px.
                rl.getLayoutParams().height = (int) ((Tools.getScreenWidth((Activity) context) - (ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10)*2))*0.245);
                imageView.getLayoutParams().height = (int) ((Tools.getScreenWidth((Activity)context) - (ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10)*2))*0.245);

                imageView.setImageUrlFragment(tdliiModel.getTour().getImg() , TourDetailItemFragment.this ,R.drawable.image_loading_infodetail_tour);
                click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FragmentRedirecter)context).redirectByAnim(TourDetailFragment.newInstance(tdliiModel.getTour().getTournament_id(), tdliiModel.getTour().getTournament_name() ,null), BaseActivity.ANIM_TYPE_ONLY_END);
                    }
                });

            }else if(viewHolder instanceof NothingnessViewHolder){

                // The placeholder row is given the same height that onResume gives the whole list,
                // so it fills the visible area.
                RelativeLayout rl = (RelativeLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li4_rl);
                ((RelativeLayout.LayoutParams)rl.getLayoutParams()).height = Tools.getScreenHeight((Activity)context) - (ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp)*2);

            }else if(viewHolder instanceof TitleViewHolder){

                TextView textView = (TextView)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li5_tv);
                textView.setText(tdliiModel.getTitle());

            }else if(viewHolder instanceof LBTitleViewHolder){

            }else if(viewHolder instanceof OtherViewHolder){

            }else if(viewHolder instanceof LBTitlePubgViewHolder){

            }else if(viewHolder instanceof LeaderBoardPubgViewHolder){

                ScoreBoard leaderBoard = tdliiModel.getPUBG_leaderBoard();

                TextView ranking = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0_cj);
                TextView teamName = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1_cj);
                TextView team_rank = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2_cj);
                TextView team_kill = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3_cj);
                TextView pub_point = (TextView) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_tv4_cj);
                RoundImageViewByXfermode imageView = (RoundImageViewByXfermode) viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_iv_cj);

                imageView.setImageUrlFragment(leaderBoard.getTeam_logo2() , TourDetailItemFragment.this);
                ranking.setText(leaderBoard.getRank());
                teamName.setText(leaderBoard.getTeam());
                team_rank.setText(leaderBoard.getRank_point());
                team_kill.setText(leaderBoard.getKill_point());
                pub_point.setText(leaderBoard.getPoint());

                // The same margin rule as the other leaderboard rows, applied to the "_cj" layout
                // ids.
                if(position == tdliiModels.size() - 2){

                    //最后一条
                    LinearLayout ll = (LinearLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    layoutParams.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),0,ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_8));

                }else{

                    LinearLayout ll = (LinearLayout)viewHolder.itemView.findViewById(R.id.frag_tour_detail_item_li1_ll_cj);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll.getLayoutParams();
                    layoutParams.setMargins(ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10),0,ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10), Tools.dip2px(context,1));

                }

            }
        }


        @Override
        public int getItemCount() {
            // Reports no rows until listView is set. initView assigns listView before it creates
            // this adapter.
            return listView == null ? 0 : tdliiModels.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Unknown type strings fall to the default branch and are drawn with the empty-state
            // layout.
            TDLIIModel tdliiModel = tdliiModels.get(position);

            switch (tdliiModel.getType()){
                case "messages" :
                    return TYPE_MESSAGE;
                case "leaderBoard" :
                    return TYPE_LEADER_BOARD;
                case "racingChartImg" :
                    return TYPE_RACING_CHART_IMG;
                case "relateTournaments" :
                    return TYPE_RELATE_TOURNAMENTS;
                case "nothingness" :
                    return TYPE_NOTHINGNESS;
                case "title" :
                    return TYPE_TITLE;
                case "lbtitle" :
                    return TYPE_LBTITLE;
                case "other" :
                    return TYPE_OTHER;
                case "lbtitlePubg" :
                    return TYPE_LBTITLE_PUBG;
                case "PUBG_leaderBoard" :
                    return TYPE_LEADER_BOARD_PUBG;
                default :
                    return TYPE_NOTHINGNESS;
            }
        }


    }

    /**
     * All ten holder classes only wrap their item view; the adapter finds child views by id on
     * each bind.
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

    public static class NothingnessViewHolder extends RecyclerView.ViewHolder {

        public NothingnessViewHolder(View itemView) {
            super(itemView);
        }
    }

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

    public static class OtherViewHolder extends RecyclerView.ViewHolder {

        public OtherViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LBTitlePubgViewHolder extends RecyclerView.ViewHolder {

        public LBTitlePubgViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LeaderBoardPubgViewHolder extends RecyclerView.ViewHolder {

        public LeaderBoardPubgViewHolder(View itemView) {
            super(itemView);
        }
    }
}
