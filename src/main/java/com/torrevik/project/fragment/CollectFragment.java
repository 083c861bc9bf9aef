/*
 * Shows the user's locally saved collects, read through CollectDao, in a SelCollectListAdapter
 * with pull-to-refresh disabled. The top bar switches the adapter between normal mode and delete
 * mode, replacing the back and settings buttons with a finish button. Confirming a delete removes
 * the record by id, then reloads the list in place. The adapter holds the same ArrayList, so it
 * redraws with new headers, and the empty text shows whether any collects remain.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.R;
import com.torrevik.project.adapter.SelCollectListAdapter;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.inter.OnNativeCollectDeleteListener;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.tools.Tools;

import java.util.ArrayList;

import tv.danmaku.ijk.media.widget.MarqueeTextView;

public class CollectFragment extends BaseFragment {

	private PullToRefreshListView listView;
	private SelCollectListAdapter adapter;
	private ArrayList<Collect> collects;
	private TextView empty_tv;

	public CollectFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		RequestManager.getRequestQueue(context);
		// 每页显示的记录数
		loadMoreNum = 10;
		initNum = 10;
		startNum = 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		isInit = true;

		collects = new ArrayList<Collect>();

		baseInit(R.layout.frag_collect);

		initView();

		initData(false);

		return fragmentView;
	}

	private void initView() {
		
		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_collect_lv);
		// With pull-to-refresh disabled, the list's contents change only through reloadCollects.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		final RelativeLayout finish_ll = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_sel_top_bar_finish_rl);
		final RelativeLayout setting_ll = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_sel_top_bar_setting_rl);
		final RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_sel_top_bar_back_rl);
		MarqueeTextView top_mtv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_sel_top_bar_title_tv);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popBack(null);
			}
		});
		top_mtv.setText("我的收藏");

		setting_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing until initData has created the adapter.
				if( adapter != null){
					adapter.setSelState(true);
					back_rl.setVisibility(View.GONE);
					setting_ll.setVisibility(View.GONE);
					finish_ll.setVisibility(View.VISIBLE);
				}
			}
		});

		finish_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( adapter != null){
					adapter.setSelState(false);
					back_rl.setVisibility(View.VISIBLE);
					setting_ll.setVisibility(View.VISIBLE);
					finish_ll.setVisibility(View.GONE);
				}
			}
		});

		empty_tv = (TextView) fragmentView.findViewById(R.id.frag_tour_detail_empty_tv);
	}

	@Override
	public void initData(boolean isRefresh) {
		// Appends without clearing first. The list is empty here because onCreateView creates it
		// just before calling initData.
		collects.addAll(CollectDao.getInstance().getAllCollect());
		adapter = new SelCollectListAdapter(this, collects, 
				fragmentView, new OnNativeCollectDeleteListener() {
					
					@Override
					public void onNativeCollectDelete(Collect collect) {
						// Deletes first, then reloads, so the list no longer holds the removed
						// item when the empty check runs.
						CollectDao.getInstance().deleteCollectById(collect.getId());
						Tools.showShortToast(context, "删除成功");
						reloadCollects();
						if(collects.isEmpty()){
							empty_tv.setVisibility(View.VISIBLE);
						}else{
							empty_tv.setVisibility(View.GONE);
						}
					}
				});
		listView.setAdapter(adapter);
		
		// When items exist, empty_tv keeps the visibility set in its layout.
		if(collects.isEmpty()){
			empty_tv.setVisibility(View.VISIBLE);
		}
		
		showAll();
	}

	/**
	 * Refills the same ArrayList instead of replacing it, because the adapter holds this
	 * reference; a new list would leave the adapter showing old data. Does nothing before the
	 * adapter exists.
	 */
	public void reloadCollects(){
		if(adapter != null){
			collects.clear();
			collects.addAll(CollectDao.getInstance().getAllCollect());
			adapter.notifyDataSetChanged();
			
			if(collects.isEmpty()){
				empty_tv.setVisibility(View.VISIBLE);
			}else{
				empty_tv.setVisibility(View.GONE);
			}
		}
	}
	
	
}
