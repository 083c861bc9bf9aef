/*
 * Shows the matches the user has set reminders for and reloads them on pull-down. The matches are
 * read from MatchRemindDao into one list that the adapter shares. onCreateView runs initView
 * before initData because initData needs the adapter, list view and empty label that initView sets
 * up. Remind and cancel requests go to PublicNetworkInterface, which also receives the adapter.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMatchRemindAdapter;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class MatchRemindFragment extends BaseFragment {

	private TextView empty_tv;
	private PullToRefreshListView listView;
	private FragMatchRemindAdapter adapter;
	/**
	 * This is the same list instance the adapter holds. initData refills it in place rather than
	 * replacing it, so the adapter keeps showing the current rows.
	 */
	private List<MatchDetail> mds = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseInit(R.layout.frag_match_remind);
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
		RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});

		MarqueeTextView title_tv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("我的提醒");

		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_match_remind_lv);
		// Only pull-down reloads; the pull-up callback does nothing.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		adapter = new FragMatchRemindAdapter(this, mds);
		listView.setAdapter(adapter);

		empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
	}

	public void remindMatch(String uid, MatchDetail matchDetai) {
		// Passes this fragment, the context and the adapter along with the user id and match to
		// PublicNetworkInterface.
		PublicNetworkInterface.getInstance().remindMatch(uid, matchDetai,this,
				context, adapter);
	}

	public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
		PublicNetworkInterface.getInstance().cancelReminddMatch(uid, matchDetai,this,
				context, adapter);
	}

	@Override
	public void initData(boolean isRefresh) {
		// Reloads from the local DAO on every call and ignores isRefresh. An empty result shows
		// empty_tv; any rows hide it.
		mds.clear();
		mds.addAll(MatchRemindDao.getInstance().getAllMatchDetail());

		if (mds.isEmpty()) {
			empty_tv.setVisibility(View.VISIBLE);
		} else {
			empty_tv.setVisibility(View.GONE);
		}
		hasInitData = true;
		
			showAll();
			adapter.notifyDataSetChanged();
			// Ends the refresh animation; this also runs on the first load, when no pull is in
			// progress.
			listView.onRefreshComplete();
		
	}
	
	public void matchRemindNotifyDataSetChanged(){
		// Checks for null because the adapter exists only after initView has run.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
}
