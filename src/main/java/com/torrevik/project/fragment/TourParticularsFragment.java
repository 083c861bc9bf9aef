/*
 * Shows one tournament's detail screen: a banner with a chart button, stage tabs, and a
 * pull-to-refresh list that mixes live matches, the stage's schedule and related news. On creation
 * it reads the tournament id and name from the arguments, builds the views, then fetches the stage
 * list. That response sets up the pinned tab strip, picks the starting stage and starts the first
 * load. Each load sends four requests keyed by URL through the inherited initData; their listeners
 * fill local lists, which a final listener merges into the shared tps list behind the adapter. A
 * second tab strip lives inside the list, and scrolling decides which strip is visible and copies
 * the scroll offset between them.
 */
package com.torrevik.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.activity.RacingChartActivity;
import com.torrevik.project.adapter.FragTourPartAdapter;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.domain.Article;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.MatchStage;
import com.torrevik.project.domain.TourPart;
import com.torrevik.project.domain.TourPartLive;
import com.torrevik.project.domain.TourPartNews;
import com.torrevik.project.inter.OnTabSelectListener;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.PagerSlidingTabStrip3;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.widget.MarqueeTextView;

public class TourParticularsFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private FragTourPartAdapter adapter;
	
	private View headerView;
	
	/**
	 * Stages from getMatchStageList in server order; tab positions, firstStagePosition and
	 * requestStagePosition are all indices into this list.
	 */
	private List<MatchStage> mss;
	/**
	 * Rows backing the adapter, rebuilt in place on every load with type 0 for live matches, 1 for
	 * schedule rows and 2 for news, in that order.
	 */
	private List<TourPart> tps;
	
	/**
	 * tabs sits in the pinned top bar; tabs2 is created inside tabView on the first load and
	 * handed to the adapter.
	 */
	private PagerSlidingTabStrip3 tabs;
	private PagerSlidingTabStrip3 tabs2;

	private LinearLayout top_bar_ll;
	private String tournament_id, tournament_name;
	private String app_tournament_image;
	private RoundImageViewByXfermode tour_img_iv;
	private RelativeLayout img_rl, img_rl2;
	/**
	 * Chart image URL from getTournamentImg; when it is empty, both chart buttons are hidden after
	 * the load.
	 */
	private String racing_chart;
	
	private TextView empty_tv;
	
	/**
	 * Stage to open first: the last stage flagged live, or 0 if none is live; stays -1 when the
	 * stage request returned 400.
	 */
	private int firstStagePosition = -1;
	
	/**
	 * Factory that stores the id and name in the arguments bundle, which onCreate reads back.
	 */
	public static final TourParticularsFragment newInstance(String tournament_id, String tournament_name) {
		TourParticularsFragment tpf = new TourParticularsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tournament_id", tournament_id);
		bundle.putString("tournament_name", tournament_name);
		tpf.setArguments(bundle);
		return tpf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tournament_id = getArguments().getString("tournament_id");
		tournament_name = getArguments().getString("tournament_name");
		context = getActivity();
		mQueue = RequestManager.getRequestQueue(context);
		// Paging fields kept by the base class; this screen ignores them, asking for up to 65535
		// rows at once and doing nothing on pull-up.
		loadMoreNum = 10;
		initNum = 10;
		startNum = 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = View.inflate(context, R.layout.frag_tour_part, null);
		isInit = true;
		// The lists are created before requestMatchStage, because its response and every load
		// write into mss and tps.
		mss = new ArrayList<MatchStage>();
		tps = new ArrayList<TourPart>();
		baseInit(this);
		initView();
		requestMatchStage();
		return fragmentView;
	}
	
	/**
	 * Last first-visible position seen by the scroll listener, so the bar toggle and tab sync run
	 * only when that position changes.
	 */
	private int firstVisibleItemi;
	private void initView() {
		listView = (PullToRefreshListView)fragmentView.findViewById(R.id.frag_tour_part_lv);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears the tab-change flag, so the response keeps the current adapter
				// and only notifies it.
				isByTabChange = false;
				initData(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		LinearLayout back_ll = (LinearLayout)fragmentView.findViewById(R.id.frag_tour_part_back_ll);
		img_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_tour_part_img_rl);
		back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		img_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When analytics is on, the event label joins the tournament name, the current
				// stage name and a fixed suffix.
				if (ImbaConfig.usingUmeng)
					MobclickAgent.onEvent(context, "match_event_details", getTourName()+"_"+getStageName()+"_赛程图");
				Intent intent = new Intent(context, RacingChartActivity.class);
				intent.putExtra("match_title", tournament_name);
				intent.putExtra("imgUrl", racing_chart);
				((BaseActivity)context).startActivity(intent);
				((BaseActivity)context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		
		top_bar_ll = (LinearLayout)fragmentView.findViewById(R.id.frag_tour_part_top_bar_ll);
		LinearLayout back_ll2 = (LinearLayout) fragmentView.findViewById(R.id.frag_tour_part_top_bar_back_ll);
		img_rl2 = (RelativeLayout)fragmentView.findViewById(R.id.frag_tour_part_top_bar_img_rl);
		back_ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		img_rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImbaConfig.usingUmeng)
					MobclickAgent.onEvent(context, "match_event_details", getTourName()+"_"+getStageName()+"_赛程图");
				Intent intent = new Intent(context, RacingChartActivity.class);
				intent.putExtra("match_title", tournament_name);
				intent.putExtra("imgUrl", racing_chart);
				((BaseActivity)context).startActivity(intent);
				((BaseActivity)context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		MarqueeTextView mtv = (MarqueeTextView) fragmentView.findViewById(R.id.frag_tour_part_top_bar_title_tv);
		mtv.setText(tournament_name);
		firstVisibleItemi = 0;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Show the pinned top bar once the header has scrolled away, keeping both tab strips in sync
				if (firstVisibleItemi != firstVisibleItem) {
					// From position 2 onward the pinned bar is shown and takes tabs2's offset;
					// below 2 the pinned offset is copied back to tabs2 before the bar hides, so
					// both strips stay aligned.
					if (firstVisibleItem >= 2) {
						top_bar_ll.setVisibility(View.VISIBLE);
						tabs.scrollTo(getTabScrollX(), 0);
					}
					else {
						setTabsScrollTo(tabs.getScrollX());
						top_bar_ll.setVisibility(View.INVISIBLE);
					}
					firstVisibleItemi = firstVisibleItem;
				}
			}
		});
		RelativeLayout rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_tour_part_rl);
		// The banner is 0.38 of the screen width, e.g. 410 pixels on a 1080-pixel-wide screen
		// after the int cast drops the fraction.
		rl.getLayoutParams().height = (int) (NativeParameter.getInstance().getScreenWidth() * 0.38);
		tour_img_iv = (RoundImageViewByXfermode)fragmentView.findViewById(R.id.frag_tour_part_img_iv);
		tabs = (PagerSlidingTabStrip3) fragmentView.findViewById(R.id.frag_tour_part_top_bar_tab_psts);
		empty_tv = (TextView) fragmentView.findViewById(R.id.frag_tour_detail_empty_tv);
	}	
	
	private void initHeaderView() {
		// Removing the previous header first keeps repeated first-load responses from stacking
		// several headers in the list.
		listView.getRefreshableView().removeHeaderView(headerView);
		headerView = View.inflate(context, R.layout.frag_tour_part_header, null);
		RelativeLayout header_rl = (RelativeLayout)headerView.findViewById(R.id.frag_tour_part_header_rl);
		// The header matches the banner height minus the top bar height, so list content starts
		// under the banner area; with a 1080-pixel width this is 410 minus the bar height.
		int height = (int) (NativeParameter.getInstance().getScreenWidth() * 0.38) - (int) ImbaApp.getInstance().getRes().getDimension(R.dimen.top_bar_height_dp);
		header_rl.getLayoutParams().height = height;
		listView.getRefreshableView().addHeaderView(headerView);
	}
	
	public String getStageName() {
		// Uses the loaded stage, not the first stage; returns "" when no stages exist.
		return mss.isEmpty() ? "" : mss.get(requestStagePosition).getMatch_stage();
	}
	
	public String getTourName() {
		return tournament_name;
	}
	
	/**
	 * Taps on the pinned strip mirror the selection onto tabs2, then load that stage.
	 */
	private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
		
		@Override
		public void onTabSelected(int position) {
			setTabCurrentItem2(position);
			requestDataByStage(position);
		}
	};
	
	/**
	 * Stage whose data is currently requested; -1 until the stage list sets it.
	 */
	private int requestStagePosition = -1;
	
	boolean isFirstSelection = true;//第一次进入自动加载一次
	
	private void requestDataByStage(int position) {
		// The first tab callback only clears the flag, since the initial data already comes from
		// initData(false) in requestMatchStage.
		if (isFirstSelection) {
			isFirstSelection = false;
		}
		else {
			// Reselecting the loaded stage does nothing; a new stage shows the progress view and
			// sets isByTabChange so the response builds a new adapter.
			if (requestStagePosition != position) {
				requestStagePosition = position;
				showPBOnly();
				isByTabChange = true;
				initData(true);
			}
		}
	}
	
	private boolean isByTabChange = false;
	@Override
	public void initData(final boolean isRefresh) {
		// Stops any load still running before the new request set is built.
		stopInitData();
		final List<TourPartLive> tpls = new ArrayList<TourPartLive>();
		final List<MatchDetail> mds    = new ArrayList<MatchDetail>();
		final List<TourPartNews> tpns  = new ArrayList<TourPartNews>();
		String utf8_stage = "";
		// The stage parameter is empty with no stages, else the URL-encoded name of the requested
		// stage, falling back to firstStagePosition while requestStagePosition is -1; UTF-8 is
		// always supported in Java, so the catch does not run in practice.
		try {
			if (mss.isEmpty()) {
				utf8_stage = "";
			}
			else {
				if (requestStagePosition != -1) {
					utf8_stage = URLEncoder.encode(mss.get(requestStagePosition).getMatch_stage(), "utf-8");
				}
				else {
					utf8_stage = URLEncoder.encode(mss.get(firstStagePosition).getMatch_stage(), "utf-8");
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String url2str;
		if (ImbaApp.getInstance().isLogin()) {
			// start=0 and num=65535 fetch the whole schedule in one page; the uid is added only
			// for a logged-in user.
			url2str = ImbaConfig.serverAdd_v4 + "getMatchList?tournament_id=" + tournament_id+"&match_stage="+utf8_stage+"&start=0&num=65535&uid="+ImbaApp.getInstance().getUser_2().getUid();
		}
		else {
			url2str = ImbaConfig.serverAdd_v4 + "getMatchList?tournament_id=" + tournament_id+"&match_stage="+utf8_stage+"&start=0&num=65535";
		}
		HashMap<String, OnRequestResponseListener> requestMap = new HashMap<String, OnRequestResponseListener>();
		// Live matches filtered by the current stage; rows are added only on code 200.
		requestMap.put(ImbaConfig.serverAdd_v4 + "getLiveMatch?tournament_id=" + tournament_id+"&match_stage="+utf8_stage, new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				if (code.equals("200")) {
					JSONArray ja = new JSONArray(response);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						tpls.add(new TourPartLive(jo.getString("match_id"), jo.getString("team_logo_A"), jo.getString("team_name_A"), 
								jo.getString("team_logo_B"), jo.getString("team_name_B"), jo.getString("match_state"), jo.getString("match_stage"), 
								jo.getString("game_id"), jo.getString("cate"), jo.getString("matchtime")));
					}
				}
			}
		});
		// Related news is not filtered by stage.
		requestMap.put(ImbaConfig.serverAdd_v4 + "getRelatedNews?tournament_id=" + tournament_id+"&start=0&num=65535", new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				if (code.equals("200")) {
					JSONArray ja = new JSONArray(response);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						tpns.add(new TourPartNews(jo.getString("article_title"), jo.getString("article_img"), jo.getString("article_id")));
					}
				}
			}
		});
		final String url2strf = url2str;
		requestMap.put(url2strf, new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				if (code.equals("200")) {
					JSONObject allJo = new JSONObject(response);
					Article conclusion = null;
					// Each pass overwrites conclusion, so only the last tournamentsum entry is
					// kept.
					JSONArray conclusionJa = allJo.getJSONArray("tournamentsum");
					for (int i = 0; i < conclusionJa.length(); i++) {
						JSONObject conclusionJo = (JSONObject) conclusionJa.get(i);
						conclusion = new Article(conclusionJo.getString("article_id"), conclusionJo.getString("title"), "");
					}
					JSONArray matchJa = allJo.getJSONArray("match");
					boolean isAddConclusion = false;
					for (int j = 0; j < matchJa.length(); j++) {
						JSONObject matchJo = (JSONObject) matchJa.get(j);
						String state = matchJo.getString("match_state");
						// The tournament summary goes in once, before the first match in state 4 or 5
						if (!isAddConclusion && conclusion != null && (state.equals("4") || state.equals("5"))) {
							// The summary row reuses MatchDetail: id "-1" sets it apart from real
							// match ids, and the game id and name carry the article id and title.
							MatchDetail md = new MatchDetail();
							md.setMatch_state(state);
							md.setId("-1");
							md.setGame_id(conclusion.getArticle_id());
							md.setGame_name(conclusion.getArticle_title());
							md.setTournament_name(tournament_name);
							mds.add(md);
							isAddConclusion = true;
						}
						MatchDetail md = new MatchDetail();
						md.setId(matchJo.getString("match_id"));
						md.setTournament_name(tournament_name);
						md.setTournament_id(tournament_id);
						md.setMatchtime(matchJo.getString("matchtime"));
						md.setTeam_logo_A(matchJo.getString("team_logo_A"));
						md.setTeam_name_A(matchJo.getString("team_name_A"));
						md.setTeam_logo_B(matchJo.getString("team_logo_B"));
						md.setTeam_name_B(matchJo.getString("team_name_B"));
						md.setMatch_state(state);
						md.setScore(matchJo.getString("score"));
						md.setVid(matchJo.getString("vid"));
						md.setRemind_str(matchJo.getString("remind_str"));
						md.setRemind_me(matchJo.getString("remind_me"));
						mds.add(md);
					}
				}
			}
		});
		// With no stages, only the image request, built after the others, sends "imbaall" as the
		// stage instead of an empty value.
		if (mss.isEmpty()) 
			utf8_stage = "imbaall";
		requestMap.put(ImbaConfig.serverAdd_v4 + "getTournamentImg?tournament_id=" + tournament_id+"&match_stage="+utf8_stage, new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				// Unlike the other listeners, this one parses the response without checking the
				// code.
				JSONObject jo = new JSONObject(response);
				app_tournament_image = jo.getString("app_tournament_image");
				racing_chart = jo.getString("racing_chart");
			}
		});
		// The merge listener reads whatever the per-URL listeners added to the three local lists,
		// and its isRefresh chooses between the first-load path and the reload path.
		this.initData(requestMap, new OnListResponseListener() {
			@Override
			public void onListResponse(boolean isRefresh) throws JSONException {
				if (isRefresh) {
					tps.clear();
					for (TourPartLive tourPartLive : tpls) {
						tps.add(new TourPart(0, tourPartLive));
					}
					for (MatchDetail matchDetail : mds) {
						tps.add(new TourPart(1, matchDetail));
					}
					for (TourPartNews tourPartNews : tpns) {
						tps.add(new TourPart(2, tourPartNews));
					}
					if (Tools.stringIsEmpty(racing_chart)) {
						img_rl.setVisibility(View.GONE);
						img_rl2.setVisibility(View.GONE);
					} else {
						img_rl.setVisibility(View.VISIBLE);
						img_rl2.setVisibility(View.VISIBLE);
					}
					
					// A tab change rebuilds the adapter for the new stage and reselects the tab; a
					// pull-down ends the refresh animation and notifies the existing adapter
					// through the handler.
					if (isByTabChange) {
						adapter = new FragTourPartAdapter(TourParticularsFragment.this, tps, requestStagePosition, tabView);
						listView.setAdapter(adapter);
						tour_img_iv.setImageUrlFragment(app_tournament_image, TourParticularsFragment.this);
						if (!mss.isEmpty()) {
							tabs.setSelection(Integer.valueOf(requestStagePosition));
						}
					} else {
						listView.onRefreshComplete();
						notifyHandler.sendEmptyMessage(0);
					}
					
					if (tps.isEmpty()) {
						empty_tv.setVisibility(View.VISIBLE);
					} else {
						empty_tv.setVisibility(View.GONE);
					}
				} else {
					// First load: the tab view must be built before the adapter, which receives
					// tabView, and the header is attached after setAdapter.
					tps.clear();
					for (TourPartLive tourPartLive : tpls) {
						tps.add(new TourPart(0, tourPartLive));
					}
					for (MatchDetail matchDetail : mds) {
						tps.add(new TourPart(1, matchDetail));
					}
					for (TourPartNews tourPartNews : tpns) {
						tps.add(new TourPart(2, tourPartNews));
					}
					
					// Marks the data as loaded for the base class.
					hasInitData = true;
					initTabView();
					adapter = new FragTourPartAdapter(TourParticularsFragment.this, tps, firstStagePosition, tabView);
					listView.setAdapter(adapter);
					initHeaderView();
					if (Tools.stringIsEmpty(racing_chart)) {
						img_rl.setVisibility(View.GONE);
						img_rl2.setVisibility(View.GONE);
					} else {
						img_rl.setVisibility(View.VISIBLE);
						img_rl2.setVisibility(View.VISIBLE);
					}
					tour_img_iv.setImageUrlFragment(app_tournament_image, TourParticularsFragment.this);
					if (!mss.isEmpty()) {
						tabs.setSelection(Integer.valueOf(firstStagePosition));
					}
					if (tps.isEmpty()) {
						empty_tv.setVisibility(View.VISIBLE);
					} else {
						empty_tv.setVisibility(View.GONE);
					}
				}
			}
		}, isRefresh);
	}
	
	/**
	 * Runs notifyDataSetChanged through the handler's message queue instead of inline from the
	 * merge listener.
	 */
	Handler notifyHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (adapter != null)
    			adapter.notifyDataSetChanged();
    	}
    };
	
	/**
	 * Forwards a selection to the pinned strip; tabs2 taps come here.
	 */
	public void setTabCurrentItem(int position) {
		if (tabs != null)
			tabs.setSelection(position);
	}
	
	private View tabView;
	
	/**
	 * Creates a new in-list strip on each first load; with no stages the strip is hidden and no
	 * listener is set.
	 */
	private void initTabView() {
		tabView = View.inflate(context, R.layout.frag_tour_part_tab, null);
		tabs2 = (PagerSlidingTabStrip3) tabView.findViewById(R.id.frag_tour_part_tab_psts);
		if (!mss.isEmpty()) {
			tabs2.setOnTabSelectListener(new OnTabSelectListener() {
				@Override
				public void onTabSelected(int position) {
					setTabCurrentItem(position);
				}
			});
			// Tabs split the screen width among up to four stages; for example, 1080 pixels gives
			// 360 per tab with three stages and 270 per tab with six.
			if (mss.size() < 4)
				tabs2.setTabWidth(NativeParameter.getInstance().getScreenWidth() / mss.size());
			else 
				tabs2.setTabWidth(NativeParameter.getInstance().getScreenWidth() / 4);
			tabs2.setTabBackground(R.drawable.sel_frag_info_tab_bt);
			tabs2.setIndicatorHeight(0);
			tabs2.setTabPaddingLeftRight(0);
			tabs2.setAllCaps(false);
			tabs2.setMss(mss, firstStagePosition);
		} else {
			tabs2.setVisibility(View.GONE);
		}
	}
	
	public void setTabCurrentItem2(int position) {
		if (tabs2 != null)
			tabs2.setSelection(position);
	}
	
	public void setTabsScrollTo(int x) {
		if (tabs2 != null)
			tabs2.scrollTo(x, 0);
	}
	
	public int getTabScrollX() {
		// Reads from the strip made by initTabView, so it depends on a first load having finished.
		return tabs2.getScrollX();
	}
	
	private void requestMatchStage() {
		// The stage list drives everything else: both branches end in initData(false), which
		// builds the adapter.
		requestData(ImbaConfig.serverAdd_v4 + "getMatchStageList?tournament_id=" + tournament_id, new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				// Code 400 means there is no stage data; the pinned tabs are hidden and the load
				// runs with an empty stage.
				if (code.equals("400")) {
					//没有赛程数据
					tabs.setVisibility(View.GONE);
					showPB();
					initData(false);
				} else {
					mss.clear();
					JSONArray ja = new JSONArray(response);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						mss.add(new MatchStage(jo.getString("match_stage"), jo.getString("is_live")));
						// A later live stage overrides an earlier one, so the last stage flagged
						// live wins.
						if (jo.getString("is_live").equals("1")) {
							firstStagePosition = i;
							requestStagePosition = i;
						}
					}
					// With no live stage, the first stage is opened.
					if (firstStagePosition == -1) {
						firstStagePosition = 0;
						requestStagePosition = 0;
					}
					tabs.setOnTabSelectListener(onTabSelectListener);
					if (mss.size() < 4)
						tabs.setTabWidth(NativeParameter.getInstance().getScreenWidth() / mss.size());
					else 
						tabs.setTabWidth(NativeParameter.getInstance().getScreenWidth() / 4);
					tabs.setTabBackground(R.drawable.sel_frag_info_tab_bt);
					tabs.setIndicatorHeight(0);
					tabs.setTabPaddingLeftRight(0);
					tabs.setAllCaps(false);
					tabs.setMss(mss, firstStagePosition);
					
					showPB();
					initData(false);
				}
			}
		});
	}
	
	public int getFirstStagePosition() {
		return firstStagePosition;
	}
	
	public void remindMatch(String uid, MatchDetail matchDetai) {
		// Reminder calls are delegated together with this fragment, the context and the adapter,
		// so the shared helper can act on the list shown here.
		PublicNetworkInterface.getInstance().remindMatch(uid, matchDetai, this, context, adapter);
	}
	
	public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
		PublicNetworkInterface.getInstance().cancelReminddMatch(uid, matchDetai, this, context, adapter);
	}
	
	public String getTournament_name() {
		return tournament_name;
	}
}
