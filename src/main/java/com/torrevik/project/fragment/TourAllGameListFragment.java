/*
 * Shows the event list for the user's subscriptions. The subscription set is read from SubDao,
 * sent to eventIndex, and the returned JSON array replaces eventses. The list and its scroll
 * position are written to the saved-state Bundle and restored in onCreate before the adapter is
 * built. Data is first loaded when the page becomes visible in its pager or on pull-down, and the
 * completion callback marks it loaded and refreshes the view.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourAllGameListAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnInitResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Events;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TourAllGameListFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private FragTourAllGameListAdapter adapter;
	/**
	 * Shared with the adapter and refilled in place by both restore and load.
	 */
	private ArrayList<Events> eventses;

	public static final TourAllGameListFragment newInstance() {
		TourAllGameListFragment fragment = new TourAllGameListFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class sees 30 during its own setup.
		this.initNum = 30;

		eventses = new ArrayList<>();
		// Restoring before the view exists means initView's adapter starts with the saved events.
		onRestoreInstanceState(savedInstanceState);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("eventses", eventses);
		// Saves the scroll position so that setLVPosition in initView can return to it.
		recordLVPosition(outState, listView);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
			if (savedInstanceState.getParcelableArrayList("eventses") != null) {
				eventses.addAll((ArrayList) savedInstanceState.getParcelableArrayList("eventses"));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tour_all_game_list);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}

	/**
	 * This never starts a request; a page that is visible but unloaded waits for
	 * setUserVisibleHint or a pull-down.
	 */
	private void initViewpagerPassData() {
		if (!getUserVisibleHint()) {
			if (hasInitData) {
				showAll();
			}
			return;
		}
		if (hasInitData) {
			showAll();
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
		// Released before super.onDestroyView, while the list view is still held here.
		releaseViewGroup(listView);
		super.onDestroyView();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_all_game_list_lv);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		adapter = new FragTourAllGameListAdapter(this, eventses);
		listView.setAdapter(adapter);
		// Called after setAdapter so the restored position applies to rows that exist.
		setLVPosition(listView);
	}

	@Override
	public void initData(boolean isRefresh) {
		// Each load reads the current subscriptions, so a refresh picks up subscription changes.
		String subs_ = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
		initData(ImbaConfig.serverAdd + "eventIndex?sub_list="+subs_, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				JsonParser parser = new JsonParser();
				JsonArray jsonArray = parser.parse(response).getAsJsonArray();
				// Cleared inside the parse, so a response replaces the list; a null parse result
				// leaves it empty.
				eventses.clear();
				Type eventsType = new TypeToken<ArrayList<Events>>() {}.getType();
				ArrayList<Events> eventses_ = GsonManager.getGson().fromJson(jsonArray, eventsType);
				if (eventses_ != null) {
					eventses.addAll(eventses_);
				}
			}
		}, new OnInitResponseListener() {
			@Override
			public void onInitResponse(boolean isRefresh) {
				// The loaded flag, adapter refresh and spinner stop happen in this second callback
				// rather than in the parse callback.
				hasInitData = true;
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				showAll();
			}
		}, isRefresh, null);
	}
}
