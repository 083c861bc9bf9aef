/*
 * Shows push notifications in a pull-to-refresh list. It loads a first page of initNum items and
 * appends pages of loadMoreNum when the list asks for more. initData replaces the contents of the
 * shared pushes list and resets startNum; loadMoreData appends to the same list. The adapter reads
 * that list, so it is notified after each change.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragPushAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Push;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 推送中心
 */
public class PushFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private ArrayList<Push> pushes;
	private FragPushAdapter adapter;

	public static final PushFragment newInstance() {
		PushFragment f = new PushFragment();
		return f;
	}

	/**
	 * Both pages hold 30 items and the first load starts at offset 0; these fields belong to the
	 * base class.
	 */
	public PushFragment() {
		loadMoreNum = 30;
		initNum = 30;
		startNum = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before onCreateView, so the adapter built in initView wraps this same list
		// instance.
		pushes = new ArrayList<Push>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseInit(R.layout.frag_push);
		initView();
		initData(false);
		return fragmentView;
	}

	private void initView() {
		RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("推送中心");

		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_push_lv);
		listView.initLoadMoreNotSetMod(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter = new FragPushAdapter(this, pushes);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(boolean isRefresh) {
		// Always requests from start=0, so a pull-down refresh replaces the list instead of
		// appending.
		String url = ImbaConfig.serverAdd + "notifiedIndex?" + "&start=0"
				+ "&initNum=" + initNum;
		request(url, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Tools.printLog(response);
				// Cleared before parsing; if parsing yields null, the list stays empty.
				pushes.clear();
				Type pushType = new TypeToken<ArrayList<Push>>() {
				}.getType();
				ArrayList<Push> pushes_ = GsonManager.getGson().fromJson(
						new JsonParser().parse(response), pushType);
				if (pushes_ != null)
					pushes.addAll(pushes_);

				hasInitData = true;
				startNum = pushes.size();
				// A full page suggests more items exist. For example, 30 results with initNum 30
				// arm load-more, while 17 results do not.
				if (initNum == pushes.size()) {
					listView.startLoadMore();
				}

				showAll();

				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}, getDefaultOnNetWorkErrorListener(true), !isRefresh,
				ImbaConfig.initDelay);
	}

	private void loadMoreData() {
		// The offset is startNum, which the last initial load set to the number of items it
		// received.
		String url = ImbaConfig.serverAdd + "notifiedIndex?" + "&start="
				+ startNum + "&num=" + loadMoreNum;

		loadMoreData(new OnLoadMoreListener() {
			@Override
			public int onLoadMoreResponse(String response) {
				Type pushType = new TypeToken<ArrayList<Push>>() {
				}.getType();
				ArrayList<Push> pushes_ = GsonManager.getGson().fromJson(
						new JsonParser().parse(response), pushType);
				if (pushes_ != null && pushes_.size() > 0)
					pushes.addAll(pushes_);
				// Gives the new total list size back to the shared base-class helper.
				return pushes.size();
			}
		}, listView, adapter, url);
	}
}
