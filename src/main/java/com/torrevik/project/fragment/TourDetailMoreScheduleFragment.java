/*
 * Shows one stage of a tournament's schedule as a list of matches under a pinned date header,
 * reloadable by pulling down. newInstance stores the tournament id, stage and display name as
 * arguments, onCreate reads them back, and onCreateView builds the views before starting the first
 * load. initData fetches the stage's schedule, flattens each returned day into tfTFItems (the list
 * the adapter was built with) and then notifies the adapter. Reminder toggling and opening a match
 * go through public methods that hand the work to shared network and redirect helpers.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourDetailMoreScheduleAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Schedule;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.domain.TFPartItem;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TourDetailMoreScheduleFragment extends BaseFragment {
    private FragTourDetailMoreScheduleAdapter adapter;
    private PullToRefreshListView listView;
    private String match_stage;
    private  String match_name;
    private String tournament_id;
    /**
     * Flattened rows for the list, one per match or one per day without matches; the adapter is
     * built around this same instance, so loads clear and refill it in place instead of assigning
     * a new list.
     */
    private ArrayList<TFItem> tfTFItems = new ArrayList<>();

    /**
     * The three values go into the arguments bundle under the same keys onCreate reads, so the
     * fragment must be created here for onCreate to find them.
     */
    public static final TourDetailMoreScheduleFragment newInstance(String tournament_id,String match_stage, String match_name) {
        TourDetailMoreScheduleFragment ef = new TourDetailMoreScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tournament_id", tournament_id);
        bundle.putString("match_stage", match_stage);
        bundle.putString("match_name", match_name);
        ef.setArguments(bundle);
        return ef;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        match_stage = getArguments().getString("match_stage");
        match_name = getArguments().getString("match_name");
        tournament_id = getArguments().getString("tournament_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on every resume so reminder changes made while the fragment was hidden
        // show up.
        matchRemindNotifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseInit must run first because initView looks up every view in fragmentView;
        // initData(false) marks this as the first load, not a pull refresh.
        baseInit(R.layout.frag_tour_detail_more_schedule);
        initView();
        initData(false);
        return fragmentView;
    }



    private void initView() {

        RelativeLayout back = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops with a bundle carrying the tourDetail flag, while the close button
                // pops with no bundle at all.
                Bundle bundle = new Bundle();
                bundle.putString("tourDetail", "1");//返回到赛事详情
                popBack(bundle);
            }
        });

        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText(match_name);


        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_detail_more_schedule_lv);
        // Only the pull-down gesture is enabled, so onPullUpToRefresh below is never reached.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the whole schedule with isRefresh true, which flips the flag
                // handed to request.
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Inflated against the list for layout params but not attached; the pinned header list
        // draws it as the floating date header.
        View headerView = ((Activity)context).getLayoutInflater().inflate(R.layout.frag_tour_li,listView,false);
        ((PinnedHeaderListView)listView.getRefreshableView()).setPinnedHeader(headerView);

        final TextView tv = (TextView)headerView.findViewById(R.id.frag_tour_li_tv);
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The header text changes as the list scrolls, so its colours are recomputed after
                // each change: text containing 今天 gets a black background with white text, any
                // other text gets the gray background with black text.
                if(s.toString().trim().contains("今天")){
                    tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                    tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                }else{
                    tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                    tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }
            }
        });

        // The adapter receives this fragment as well as the row list.
        adapter = new FragTourDetailMoreScheduleAdapter(this,tfTFItems);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // The first visible position is reduced by one before the pinned header is updated, so
            // at the very top of the list it receives -1.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ((PinnedHeaderListView)listView.getRefreshableView()).controlPinnedHeader(firstVisibleItem - 1);

            }

        });

        TextView close_tv = (TextView) fragmentView.findViewById(R.id.frag_tour_detail_close_tv);

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });



        // From API 23 the root layout fits system windows only when Tools.rom() returns true; on
        // older versions it always does.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Tools.rom()) {
                all_rl.setFitsSystemWindows(true);
            } else {
                all_rl.setFitsSystemWindows(false);
            }
        } else {
            all_rl.setFitsSystemWindows(true);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        // The URL stays empty only if the catch below runs, which cannot happen for utf-8 because
        // every Java platform must support that charset.
        String url = "";
        try {
            // Only match_stage is URL-encoded; tournament_id is appended as it is.
            url = ImbaConfig.serverAdd + "getScheduleList?tournament_id="+tournament_id+"&match_stage=" + URLEncoder.encode(match_stage, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The fourth argument is the inverse of isRefresh, so the first load and a pull refresh
        // are requested differently.
        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                // Clearing first makes each response replace the rows rather than append to them.
                tfTFItems.clear();
                Type scheduleType = new TypeToken<ArrayList<Schedule>>() {}.getType();
                // The body is parsed as a JSON array of Schedule; a JSON null body gives a null
                // list, which the check below skips, leaving the list empty.
                ArrayList<Schedule> schedules_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), scheduleType);
                if (schedules_ != null) {
                    addSchedule2Tfitems(schedules_, false, 0);
                }
                hasInitData = true;
                adapter.notifyDataSetChanged();
                // Ends the pull-refresh indicator; this runs on every successful response,
                // including the first load.
                listView.onRefreshComplete();
                showAll();
            }
        }, getDefaultOnNetWorkErrorListener(false), !isRefresh, ImbaConfig.initDelay);
    }

    /**
     * Both reminder methods forward the user id, the match, this fragment, the context and the
     * adapter to the shared network helper.
     */
    public void remindMatch(String uid, MatchDetail matchDetai){
        PublicNetworkInterface.getInstance().remindMatch(uid,matchDetai,this,context,adapter);
    }
    public void cancelReminddMatch(String uid, MatchDetail matchDetai){
        PublicNetworkInterface.getInstance().cancelReminddMatch(uid, matchDetai, this, context, adapter);
    }
    /**
     * The null check covers calls that arrive before initView has built the adapter.
     */
    public void matchRemindNotifyDataSetChanged(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Appends one row per match, copying the owning day's date text, timestamp and today flag into
     * each row. A day with no parts gets one row of type "null" carrying just those date fields.
     * Example: days A (no parts) and B (two parts holding 2 and 1 matches) yield 1 + 3 = 4 rows. A
     * day whose parts all hold empty match lists adds nothing.
     */
    @SuppressWarnings("unchecked")
    private void addSchedule2Tfitems(ArrayList<Schedule> schedules, boolean isFrom0, long timestamp) {
        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = schedules.get(i);

            //该tf无比赛

            if(schedule.getTFPartItems().isEmpty()){
                // A placeholder row keeps the empty day visible under its date header.
                TFItem tfTFItem1 = new TFItem();
                tfTFItem1.setType("null");
                tfTFItem1.setDate_str(schedule.getDate_str());
                tfTFItem1.setDate_timestamp(schedule.getDate_timestamp());
                tfTFItem1.setIs_today(schedule.getIs_today());
                tfTFItems.add(tfTFItem1);
            }else{
                for(int x=0;x<schedule.getTFPartItems().size();x++){
                    TFPartItem TFPartItem1 = schedule.getTFPartItems().get(x);
                    // Matches from all parts of one day are laid out in part order, then match
                    // order.
                    for (final MatchDetail matchDetail : TFPartItem1.getMatch()) {
                        TFItem tfTFItem3 = new TFItem();
                        tfTFItem3.setType("matchDetail");
                        tfTFItem3.setMatchDetail(matchDetail);
                        tfTFItem3.setDate_str(schedule.getDate_str());
                        tfTFItem3.setDate_timestamp(schedule.getDate_timestamp());
                        tfTFItem3.setIs_today(schedule.getIs_today());
                        tfTFItems.add(tfTFItem3);
                    }
                }
            }
        }
    }

    /**
     * Fetches the full Match for id and then opens the match screen, passing through the title,
     * detail, row list and match type unchanged.
     */
    public void GetMatch(final String id, final String title, final MatchDetail matchDetail, final ArrayList<TFItem> tfItems,final String matchtype) {
        String url = ImbaConfig.serverAdd + "matchIndex?id=" + id;

        request(url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Type matchType = new com.google.gson.reflect.TypeToken<Match>() {
                }.getType();
                // The response must be a JSON object here; it is converted to Match before the
                // redirect.
                Match match = GsonManager.getGson().fromJson(
                        new JsonParser().parse(response).getAsJsonObject(),
                        matchType);
                RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, matchtype,"");
            }
        }, getDefaultOnNetWorkErrorListener(true), true);
    }
}
