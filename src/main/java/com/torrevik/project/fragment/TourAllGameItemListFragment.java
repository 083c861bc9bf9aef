/*
 * Lists tournaments for one game category in pages of 10 under a titled top bar with a back
 * button. initData fetches page 1 and replaces the list, then calls LoadHeadView, which fetches
 * the category's "tournamentOn" entries into recent and rebuilds the list headers. Load-more
 * appends later pages, and a page that leaves the list shorter than loadMoreNum times curPageNo
 * stops paging and adds an end footer. curPageNo, tournaments and recent are shared by all three
 * request callbacks.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourAllGameListNewAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.TournamentsBean;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TourAllGameItemListFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private ViewGroup headerview,headertitle,footview;
	private FragTourAllGameListNewAdapter adapter;
	private String game_cate_id,name;
	/**
	 * A 1-based page counter: initData resets it to 1, and loadMoreData moves it forward or back.
	 */
	private int curPageNo;
	private MarqueeTextView title;
	/**
	 * Handed to the adapter in initView and changed in place, so the adapter always sees the
	 * current rows.
	 */
	private ArrayList<TournamentsBean> tournaments=new ArrayList<>();
	/**
	 * Filled by LoadHeadView and drawn into the top header rather than into the adapter's rows.
	 */
	private ArrayList<TournamentsBean> recent=new ArrayList<>();

	public static final TourAllGameItemListFragment newInstance(String id, String title) {
		TourAllGameItemListFragment tf = new TourAllGameItemListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("game_cate_id", id);
		bundle.putString("title", title);
		tf.setArguments(bundle);
		return tf;
	}

	public TourAllGameItemListFragment() {
		// loadMoreNum is the page size used both in the first-page URL and in the full-page
		// checks.
		loadMoreNum=10;
		initNum=10;
		startNum=0;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game_cate_id=getArguments().getString("game_cate_id");
		name=getArguments().getString("title");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tour_all_game_item_game_type);
		initView();
		// Loads as soon as the view is built; unlike the pager fragments, there is no visibility
		// check.
		initData(true);
		return fragmentView;
	}



	private void initView() {
		RelativeLayout back_rl=(RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		title=(MarqueeTextView)fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title.setText(name);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_all_game_list_lv);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(true);
				// Drops the end-of-list footer so that the refreshed list can page again.
				listView.getRefreshableView().removeFooterView(footview);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		listView.initLoadMore(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});


		adapter = new FragTourAllGameListNewAdapter(this, tournaments,"过往赛事");
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(boolean isRefresh) {
		curPageNo = 1;
		// With game_cate_id "5", this is serverAdd plus "tournamentByType/5/1/10".
		String url = ImbaConfig.serverAdd + "tournamentByType/" + game_cate_id+"/"+curPageNo+"/"+loadMoreNum;
		request(url, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(response).getAsJsonObject();
				Type TournamentOn = new TypeToken<ArrayList<TournamentsBean>>() {}.getType();
				ArrayList<TournamentsBean> tournamentsBeans_ = new ArrayList<>();
				try {
					// Any parse failure is swallowed and leaves the empty list from the line
					// above.
					tournamentsBeans_ = GsonManager.getGson().fromJson(jsonObject.get("tournaments"), TournamentOn);
				} catch (Exception e) {

				}
				// An empty or missing array leaves the previous items in place instead of clearing
				// them.
				if (tournamentsBeans_ != null && tournamentsBeans_.size() > 0) {
					tournaments.clear();
					tournaments.addAll(tournamentsBeans_);
				}
				// A full first page means more pages may follow
				if (tournaments.size() == loadMoreNum * curPageNo) {
					// Example: page 1 returns 10 items, so 10 equals 10 × 1 and load-more is
					// turned on; 7 items would leave it off.
					listView.startLoadMore();
				}
				// The header request runs after the list arrives, and its response or its network
				// error refreshes the adapter and ends the spinner.
				LoadHeadView(false);
			}
		}, getDefaultOnNetWorkErrorListener(true), false, ImbaConfig.initDelay);
	}

	public void LoadHeadView(boolean isRefresh) {
		String url = ImbaConfig.serverAdd + "tournamentOn/" + game_cate_id;
		Boolean isChange = true;
		request(url, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(response).getAsJsonObject();
				Type TournamentOn = new TypeToken<ArrayList<TournamentsBean>>() {
				}.getType();
				ArrayList<TournamentsBean> tournamentsBeans_ = new ArrayList<>();
				try {
					tournamentsBeans_ = GsonManager.getGson().fromJson(jsonObject.get("tournaments"), TournamentOn);
				} catch (Exception e) {

				}
				// As in initData, an empty result keeps the earlier recent entries.
				if (tournamentsBeans_ != null && tournamentsBeans_.size() > 0) {
					recent.clear();
					recent.addAll(tournamentsBeans_);
				}
				// The headers are rebuilt even when recent is empty, because the title header is
				// still needed.
				initHeadView();

				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				showAll();
			}
		},new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				showAll();
			}
		}, isRefresh, ImbaConfig.initDelay);
	}

	private void initHeadView()
	{
		// Removing the previous header first stops repeated refreshes from stacking copies.
		listView.getRefreshableView().removeHeaderView(headerview);
		if(recent.size()>0){
			headerview = (ViewGroup) View.inflate(context, R.layout.frag_all_game_list_headerview, null);
			LinearLayout ll_content = (LinearLayout) headerview.findViewById(R.id.frag_all_game_list_headerview_content);

			adapter.inflateToursToLL(ll_content, recent);
			listView.getRefreshableView().addHeaderView(headerview);
		}

		initHeadTitle();
	}
	private void initHeadTitle()
	{
		listView.getRefreshableView().removeHeaderView(headertitle);

		// A new title header is inflated on each call. Its divider line is shown only when the
		// recent header above it exists.
		headertitle = (ViewGroup) View.inflate(context, R.layout.frag_tour_all_game_list_li_268, null);

		View line=headertitle.findViewById(R.id.tour_all_game_line);
		if(recent.size()>0){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}

		// Added after initHeadView's header, so it sits below the recent tournaments.
		listView.getRefreshableView().addHeaderView(headertitle);
	}
	private void loadMoreData()
	{
		// The page number moves forward before the request and is rolled back by the
		// error listener.
		curPageNo = curPageNo+1;
		// The page size is written as 10 here, which matches the loadMoreNum set in the
		// constructor that the end check below compares against.
		String url = ImbaConfig.serverAdd + "tournamentByType/" + game_cate_id+"/"+curPageNo+"/"+10;
		request(url, null, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {

						Log.e("response", response);
						JsonParser parser = new JsonParser();
						JsonObject jsonObject = parser.parse(response).getAsJsonObject();
						Type TournamentOn = new TypeToken<ArrayList<TournamentsBean>>() {}.getType();
						ArrayList<TournamentsBean> tournamentsBeans_ = new ArrayList<>();
						try {
							// If parsing throws, paging stops and the footer is added, and the
							// code still falls through to the checks below with the empty list.
							tournamentsBeans_ = GsonManager.getGson().fromJson(jsonObject.get("tournaments"), TournamentOn);
						} catch (Exception e) {
							listView.stopLoadMore();
							initfoot();
						}
						if (tournamentsBeans_ != null && tournamentsBeans_.size() > 0) {
							for (int i = 0; i < tournamentsBeans_.size(); i++) {
								tournaments.add(tournamentsBeans_.get(i));
							}
						}
						// A short page means the end of the list was reached
						if (tournaments.size() != loadMoreNum *curPageNo) {
							listView.stopLoadMore();
							initfoot();
						}
						adapter.notifyDataSetChanged();
						listView.setLoadMoreSuccess();
						listView.onRefreshComplete();
					}
				},new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						curPageNo = curPageNo - 1;
						listView.setLoadMoreSuccess();
						listView.onRefreshComplete();
					}
				}, false, ImbaConfig.initDelay);

	}
	/**
	 * Removing the old footer first keeps a single footer even when one response calls this twice.
	 */
	private void initfoot(){
		listView.getRefreshableView().removeFooterView(footview);
		footview = (ViewGroup) View.inflate(context, R.layout.finsh_list_all_foot, null);
		listView.getRefreshableView().addFooterView(footview);
	}
}
