/*
 * Shows a paged, pull-to-refresh list of tours for the single game passed in through the argument
 * bundle. newInstance stores that game, and onCreate reads it back before any view work, so the
 * fragment must be built with that argument. onCreateView wires the list and then loads the first
 * page with initData, and a pull-down runs the same load again. Load-more appends the next page
 * starting at startNum. The fragment owns the tours list and shares it with the adapter, so every
 * change to it is followed by notifyDataSetChanged.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourListAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Tour;
import com.torrevik.project.domain.TourGames;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表
 */
public class TourListFragment extends BaseFragment {

	/**
	 * Puts the game under the "tourGames" key, which is the key onCreate reads back.
	 */
	public static final TourListFragment newInstance(TourGames tourGames) {
		TourListFragment tlf = new TourListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("tourGames", tourGames);
		tlf.setArguments(bundle);
		return tlf;
	}

	private PullToRefreshListView listView;
	private FragTourListAdapter adapter;
	private List<Tour> tours = new ArrayList< Tour>();
	private TextView empty_tv;
	private TourGames tourGames;
	
	/**
	 * The first page and each later page both ask for 10 rows, and the offset starts at 0.
	 */
	public TourListFragment() {
		this.loadMoreNum = 10;
		this.initNum = 10;
		this.startNum = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was not created through newInstance, so this
		// line would throw.
		this.tourGames = this.getArguments().getParcelable("tourGames");
		//统计
		
		Tools.umengOnEvent(this.context, "match_game", this.tourGames.getGame_name().replace("\n", ""));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.baseInit(R.layout.frag_tour_list);
		initView();
		initData(false);
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		releaseViewGroup(listView);
		super.onDestroyView();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_tour_list_lv);
		// Reaching the list end calls loadMoreData; pull-up is left empty, so paging depends on
		// this listener.
		listView.initLoadMore(new LoadMoreListener(){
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
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popBack(null);	
			}
		});
		MarqueeTextView mtv=(MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		mtv.setText(tourGames.getGame_name().replace("\n", ""));
		empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
		// The adapter takes the same tours list instance, so filling or clearing it changes what
		// the list shows.
		adapter = new FragTourListAdapter(this, tours,tourGames.getGame_name());
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(boolean isRefresh) {
		// The request always asks for start=0 whatever isRefresh is, so a refresh replaces the
		// list instead of adding to it.
		super.request(ImbaConfig.serverAdd + "getTournamentByGame?game_id="+this.tourGames.getGame_id()+"&start=0&num="+this.initNum, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Type tourType = new TypeToken<ArrayList<Tour>>() {}.getType();
				tours.clear();
				ArrayList<Tour> newTours = GsonManager.getGson().fromJson(new JsonParser().parse(response), tourType);			
				if (newTours != null) {					
					tours.addAll(newTours);
				}
				hasInitData = true;
				showAll();
				// The next offset follows the rows now loaded; with 10 rows, the next request is
				// start=10&num=10.
				startNum = tours.size();
				// A full page of exactly initNum rows may mean more exist, so load-more is
				// switched on only then; a shorter page ends paging.
				if (tours.size() == initNum) {
					listView.startLoadMore();
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}, new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				// NoDataException counts as an empty result, so the list is cleared and the empty
				// text is shown, not an error.
				if (e instanceof NoDataException) {
					empty_tv.setVisibility(View.VISIBLE);
					tours.clear();
					adapter.notifyDataSetChanged();
					showAll();
					listView.onRefreshComplete();
				} else {
					// The refresh spinner is stopped first, so it does not stay visible when the
					// default handler reports the failure.
					listView.onRefreshComplete();
					getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(e);
				}
			}
		}, false, ImbaConfig.initDelay);
	}
	
	private void loadMoreData() {
		// Each call reads the current startNum; the shared loadMoreData helper gets the listener,
		// list view and adapter together with this URL.
		String url=ImbaConfig.serverAdd + "getTournamentByGame?game_id="+this.tourGames.getGame_id()+"&start="+this.startNum+"&num="+this.loadMoreNum;
		loadMoreData(new OnLoadMoreListener(){
			@Override
			public int onLoadMoreResponse(String response) {
				Type tourType = new TypeToken<ArrayList<Tour>>() {}.getType();
				ArrayList<Tour> newTours = GsonManager.getGson().fromJson(new JsonParser().parse(response), tourType);			
				if (newTours != null) {
					tours.addAll(newTours);
				}				
				// Returns the new total row count to the shared helper, not the number of rows
				// just added.
				return tours.size();
			}
		}, listView, adapter, url);		
	}
}
