/*
 * Shows the subscribed-game match schedule as a flat pull-to-refresh list, with a pinned date
 * header and two bars that jump back to today. Each scheduleIndex response is a list of Schedule
 * days, which addSchedule2Tfitems flattens into TFItem rows inside tfTFItems, the list the adapter
 * draws. The same method recomputes the header-shifted positions of today's rows and of a
 * requested date. Those positions drive the scroll listener, the bar clicks and the selection made
 * after a load, and they are saved and restored with the rows. Every load first calls
 * checkHaveSub, and initView must run before any load because the callbacks use the list, adapter
 * and bars it builds.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.PublicNetworkInterface;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Schedule;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.domain.TFPartItem;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TourFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private FragTourAdapter adapter;
	/**
	 * The only list shared with the adapter; loads clear and refill it in place, so
	 * notifyDataSetChanged is enough to redraw and the adapter never needs a new list.
	 */
	private ArrayList<TFItem> tfTFItems;  //adapter的数据集

	private RelativeLayout top_today_rl;
	private RelativeLayout btm_today_rl;

	public static final String GAME_ID = "13";

	private LinearLayout null_sub_ll;
	private TextView null_sub_content_tv;

	//回到第一天titem（上次请求中当天）
	private int firstTodayPosition = -1;
	/**
	 * Both today fields hold list positions already shifted by one for the header, marking the
	 * first and last rows whose is_today is 1, and timestampPosition does the same for a requested
	 * date; -1 means no such row is in the current data.
	 */
	private int lastTodayPosition = -1;

	//回到time Item
	private int timestampPosition = -1;	
	public static final TourFragment newInstance() {
		TourFragment fragment = new TourFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// loadMoreNum is sent as the num query parameter by initData(String); the row list is
		// created before the restore call so it has something to addAll into, and before
		// onCreateView hands it to the adapter.
		loadMoreNum = 5;
		tfTFItems = new ArrayList<>();
		onRestoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 保存页面关键数据
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		// Rows and positions are saved so a recreated fragment can draw its last data without a
		// request; the list scroll goes through recordLVPosition, which pairs with setLVPosition
		// in initView.
		outState.putParcelableArrayList("tfTFItems", tfTFItems);
		outState.putInt("firstTodayPosition", firstTodayPosition);
		outState.putInt("lastTodayPosition", lastTodayPosition);
		outState.putInt("timestampPosition", timestampPosition);
		recordLVPosition(outState, listView);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 恢复页面数据，由onCreate调用
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null bundle means first creation, so the row list stays empty and all three positions
		// keep their -1 defaults.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);		
			if (savedInstanceState.<TFItem>getParcelableArrayList("tfTFItems") != null) {
				tfTFItems.addAll(savedInstanceState.<TFItem>getParcelableArrayList("tfTFItems"));
			}
			firstTodayPosition = savedInstanceState.getInt("firstTodayPosition", -1);
			lastTodayPosition = savedInstanceState.getInt("lastTodayPosition", -1);
			timestampPosition = savedInstanceState.getInt("timestampPosition", -1);
		}
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveI) {
		// baseInit runs first because initView looks up every view in fragmentView.
		baseInit(R.layout.frag_tour);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}


	/**
	 * 此方法只调用一次，在onCreateView中调用。所以只需要保证每次切换过来检测新增，
	 * 已存在于数据集则不作操作即可。
	 */
	private void initViewpagerPassData() {
		// Covers both ViewPager cases at view creation: a page that is not yet shown only redraws
		// restored data and makes no request, while a shown page redraws restored data and
		// refreshes it when stale, or makes its first load when it has none.
		if (!getUserVisibleHint()) { //viewpager未切换过来前
			if (hasInitData) {
				if (checkHaveSub())
					showAll();
			}
		} else {  //viewpager已经切换过来
			if (hasInitData) { //已经有数据
				if (checkHaveSub()) {
					showAll();
					tourOneMinuteRefresh();
				}
			} else initData(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isInit keeps a visibility change that arrives before the view exists from reaching the
		// list, panels and bars, which are still null until initView has run.
		if (isVisibleToUser && isInit) { //viewpager切换过来
			if (hasInitData) {
				if (checkHaveSub()) {
					showAll();
					tourOneMinuteRefresh();
				}
			} else initData(false);
		}

	} 

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	//view和事件、初始数据
	private void initView() {

		// Set a listener to be invoked when the list should be refreshed.
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Pulling down asks for days before the first row ("up") and pulling up asks for days
		// after the last row ("down"); both go through initData(String).
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData("up"); 
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData("down"); 
			}
		});

		// Inflated with the list as parent but not attached, so the pinned header gets the list's
		// layout params without being added as a row.
		View headerView = ((Activity)context).getLayoutInflater().inflate(R.layout.frag_tour_li, listView, false);
		final TextView tv = (TextView) headerView.findViewById(R.id.frag_tour_li_tv);

		((PinnedHeaderListView)listView.getRefreshableView()).setPinnedHeader(headerView);

		// The pinned header restyles itself on every text change: text containing "今天" gets a
		// black background with white text, and any other text gets gray with black text.
		tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().contains("今天")) {
					tv.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
					tv.setTextColor(ContextCompat.getColor(context, R.color.white));
				} else {
					tv.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_date_tv_back_gray));
					tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
				}
			}
		});

		adapter = new FragTourAdapter(this, tfTFItems);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Positions include the header, so the data index is one lower. With
			// firstTodayPosition 4 and lastTodayPosition 9, firstVisibleItem 12 shows the top bar
			// because today is above. With firstVisibleItem 0 and 3 rows visible, 0+3 ≤ 4 shows
			// the bottom bar because today is below. When either position is -1 the bars are left
			// as they are; initData(TCFPartItem, String) sets them directly in that case. The
			// pinned header is given firstVisibleItem - 1.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				//添加了header会错位，多加了一个position
				if (firstTodayPosition != -1 && lastTodayPosition != -1) {
					//今天在当前显示范围以上
					if (firstVisibleItem > lastTodayPosition) {
						top_today_rl.setVisibility(View.VISIBLE);
					} else { //相反
						top_today_rl.setVisibility(View.INVISIBLE);
					}

					//同理，下
					if ((firstVisibleItem + visibleItemCount) <= firstTodayPosition) {
						btm_today_rl.setVisibility(View.VISIBLE);
					} else {
						btm_today_rl.setVisibility(View.INVISIBLE);
					}
				}

				((PinnedHeaderListView)listView.getRefreshableView()).controlPinnedHeader(firstVisibleItem - 1);

			}
		});
		top_today_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_tour_top_today_rl);
		top_today_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both bars behave the same: they jump to the first today row if the loaded data
				// has one, and otherwise reload the default page.
				if (firstTodayPosition != -1) {
					listView.getRefreshableView().setSelection(firstTodayPosition);
				} else {
					initData(false);
				}
			}
		});
		btm_today_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_tour_btm_today_rl);
		btm_today_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (firstTodayPosition != -1) {
					listView.getRefreshableView().setSelection(firstTodayPosition);
				} else {
					initData(false);
				}
			}
		});

		// One panel serves two messages: no subscription at all, and subscribed games that have no
		// matches yet.
		null_sub_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_tour_null_sub_ll);
		null_sub_content_tv = (TextView) fragmentView.findViewById(R.id.frag_tour_null_sub_content_tv);

		TextView null_sub_tv = (TextView) fragmentView.findViewById(R.id.frag_tour_null_sub_tv);
		null_sub_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redirect(SubscribeFragment.newInstance(false));
			}
		});

		setLVPosition(listView);
	}

	/**
	 * 请求首页
	 */
	@Override
	public void initData(boolean isRefresh) {
		// The default page sends only sub_list with no timestamp and replaces the whole list. ts 0
		// is passed, so timestampPosition matches only rows whose date timestamp is 0. The success
		// time is stored for tourOneMinuteRefresh.
		if (checkHaveSub()) {
			String url = ImbaConfig.serverAdd + "scheduleIndex?sub_list=" 
					+  Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());

			request(url, null, 
					new OnResponseListener() {

				@Override
				public void onResponse(String response, String statusInfo) {
					// Clearing happens inside the success callback, so a failed request leaves the
					// previous rows on screen.
					tfTFItems.clear();
					Type type = new TypeToken<ArrayList<Schedule>>(){}.getType();
					ArrayList<Schedule> schedules = GsonManager.getGson().fromJson(new JsonParser().parse(response), type);
					if (schedules != null) {
						addSchedule2Tfitems(schedules, false, 0L);
					}

					hasInitData = true;
					//刷新UI
					adapter.notifyDataSetChanged();
					//当前的显示在第一天的赛况
					if (firstTodayPosition != -1) {
						listView.getRefreshableView().setSelection(firstTodayPosition);
					}
					//隐藏下拉
					listView.onRefreshComplete();

					ImbaApp.getInstance().setTourTimeStamp(System.currentTimeMillis(), context);
					showAll();
				}
			},

			new OnNetWorkErrorListener() {

				@Override
				public void onNetWorkErrorListener(Exception e) {

					// NoDataException means the subscribed games have no matches. The handler
					// cancels requests kept under this fragment's toString() key and shows the
					// message panel. Any other error shows a toast and swaps the content for the
					// reload panel.
					if (e instanceof NoDataException) {
						IRequest.cancelAll(context, TourFragment.this.toString());
						setPbVisibility(false);
						hideAll();
						null_sub_ll.setVisibility(View.VISIBLE);
						null_sub_content_tv.setText("您订阅的游戏还没有录入比赛，请订阅其他游戏");
						listView.onRefreshComplete();
					} else {
						showExceptionToast(e);
						IRequest.cancelAll(context, TourFragment.this.toString());
						setPbVisibility(false);
						all_rl.setVisibility(View.INVISIBLE);
						reload_rl.setVisibility(View.VISIBLE);
					}
				}
			}, !isRefresh, ImbaConfig.initDelay);
		}
	}

	/**
	 * 通过数据加载
	 * @param tcfPartItem
	 */
	public void initData(final TCFPartItem tcfPartItem, final String todayTimeStamp) {
		// Jumping to a date adds the date's timestamp to the request, and its parsed value becomes
		// ts, so timestampPosition is the first row of that date. A timestamp string that is not a
		// number makes Long.valueOf throw inside the callback.
		if (checkHaveSub()) {
			hideAllShowPb();
			String url = ImbaConfig.serverAdd + "scheduleIndex?sub_list=" 
					+  Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub())
					+ "&timestamp=" + tcfPartItem.getTimestamp();
			request(url, null, 
					new OnResponseListener() {

				@Override
				public void onResponse(String response, String statusInfo) {
					tfTFItems.clear();
					Type type = new TypeToken<ArrayList<Schedule>>(){}.getType();
					ArrayList<Schedule> schedules = GsonManager.getGson().fromJson(new JsonParser().parse(response), type);
					if (schedules != null) {
						addSchedule2Tfitems(schedules, false, Long.valueOf(tcfPartItem.getTimestamp()));
					}
					hasInitData = true;
					//刷新UI
					adapter.notifyDataSetChanged();
					//当前的显示在传过来的时间戳
					if (timestampPosition != -1) {
						listView.getRefreshableView().setSelection(timestampPosition);
					}

					//处理显示今天
					if ((firstTodayPosition == -1) && lastTodayPosition == -1 && !tfTFItems.isEmpty()) { //数据中没有今天
						Tools.printLog(todayTimeStamp + "-" + tfTFItems.get(0).getDate_timestamp() + "-" + tfTFItems.get((tfTFItems.size() - 1)).getDate_timestamp());
						if (Long.valueOf(todayTimeStamp) < tfTFItems.get(0).getDate_timestamp()) {
							top_today_rl.setVisibility(View.VISIBLE);
							btm_today_rl.setVisibility(View.INVISIBLE);
						} else if (Long.valueOf(todayTimeStamp) > tfTFItems.get((tfTFItems.size() - 1)).getDate_timestamp()) {  
							top_today_rl.setVisibility(View.INVISIBLE);
							btm_today_rl.setVisibility(View.VISIBLE);
						} else {
							top_today_rl.setVisibility(View.INVISIBLE);
							btm_today_rl.setVisibility(View.INVISIBLE);
						}
					}
					//隐藏下拉
					listView.onRefreshComplete();
					showAll();
				}
			},

			new OnNetWorkErrorListener() {

				@Override
				public void onNetWorkErrorListener(Exception e) {

					if (e instanceof NoDataException) {
						IRequest.cancelAll(context, TourFragment.this.toString());
						setPbVisibility(false);
						hideAll();
						null_sub_ll.setVisibility(View.VISIBLE);
						null_sub_content_tv.setText("您订阅的游戏还没有录入比赛，请订阅其他游戏");
						listView.onRefreshComplete();
					} else {
						showExceptionToast(e);
						IRequest.cancelAll(context, TourFragment.this.toString());
						setPbVisibility(false);
						all_rl.setVisibility(View.INVISIBLE);
						reload_rl.setVisibility(View.VISIBLE);
					}
				}
			}, true, ImbaConfig.initDelay);
		}
	}

	/**
	 * 向TFTTems加数据
	 * @param schedules
	 */
	private int addSchedule2Tfitems(ArrayList<Schedule> schedules, boolean isFrom0, long ts) {
		// Turns the server schedules into flat adapter rows: per day a "null" row if it has no
		// parts, otherwise for each part a "space" row (except before the first part), an "info"
		// row and one "matchDetail" row per match. It then recomputes the today and timestamp
		// positions over the whole list. The return value counts all rows added in the isFrom0
		// branch, "null" rows included; the forward branch always returns 0.
		int result = 0;
		//添加schedule的TFPartItems
		if (isFrom0) {
			// Days, parts and matches are walked in reverse and each row is inserted at index 0,
			// so the prepended block reads forward just as appended rows do. For one day with part
			// A (matches a1, a2) and part B (match b1), the result is A info, a1, a2, space, B
			// info, b1, and 6 is returned.
			for (int s = schedules.size() - 1; s >= 0; --s) {
				Schedule schedule = schedules.get(s);
				//比赛数据列表为空
				if (schedule.getTFPartItems().isEmpty()) { 
					TFItem nullTfItem = new TFItem();
					nullTfItem.setType("null");
					nullTfItem.setDate_str(schedule.getDate_str());
					nullTfItem.setDate_timestamp(schedule.getDate_timestamp());
					nullTfItem.setIs_today(schedule.getIs_today());
					//头部插入
					tfTFItems.add(0, nullTfItem);
					++result;
					continue;
				} 

				for (int i = schedule.getTFPartItems().size() - 1; i >= 0; --i) {
					TFPartItem tfPartItem = schedule.getTFPartItems().get(i);
					//添加schedule的TFpartItem的matchDetail
					for (int j = tfPartItem.getMatch().size() - 1; j >= 0; --j) {
						MatchDetail matchDetail = tfPartItem.getMatch().get(j);
						TFItem tfItem = new TFItem();
						tfItem.setType("matchDetail");
						tfItem.setMatchDetail(matchDetail);
						tfItem.setDate_str(schedule.getDate_str());
						tfItem.setDate_timestamp(schedule.getDate_timestamp());
						tfItem.setIs_today(schedule.getIs_today());
						//头部插入
						tfTFItems.add(0, tfItem);
						++result;
					}

					//添加schedule的TFPartItems的info
					TFItem tfItem = new TFItem();
					tfItem.setType("info");
					tfItem.setInfo(tfPartItem.getInfo());
					tfItem.setDate_str(schedule.getDate_str());
					tfItem.setDate_timestamp(schedule.getDate_timestamp());
					tfItem.setIs_today(schedule.getIs_today());
					//头部插入
					tfTFItems.add(0, tfItem);	
					++result;

					// 添加schedule的TFPartItems的space,并且不在第一位的判断下添加，展示效果好
					if (i != 0) {
						TFItem spaceItem = new TFItem();
						spaceItem.setType("space");
						spaceItem.setDate_str(schedule.getDate_str());
						spaceItem.setDate_timestamp(schedule.getDate_timestamp());
						spaceItem.setIs_today(schedule.getIs_today());
						//头部插入
						tfTFItems.add(0, spaceItem);
						++result;
					}
				}
			}
		} else {
			// Appends in natural order. A space row goes before every part except the first of a
			// day, so it separates parts within one day only.
			for (int s = 0; s < schedules.size(); ++s ) {
				Schedule schedule = schedules.get(s);
				//比赛数据列表为空
				if (schedule.getTFPartItems().isEmpty()) { 
					TFItem nullTfItem = new TFItem();
					nullTfItem.setType("null");
					nullTfItem.setDate_str(schedule.getDate_str());
					nullTfItem.setDate_timestamp(schedule.getDate_timestamp());
					nullTfItem.setIs_today(schedule.getIs_today());
					tfTFItems.add(nullTfItem);
					continue;
				}
				for (int i = 0; i < schedule.getTFPartItems().size(); ++i) {
					TFPartItem tfPartItem = schedule.getTFPartItems().get(i);
					// 添加schedule的TFPartItems的space,并且不在第一位的判断下添加，展示效果好
					if (i != 0) {
						TFItem spaceItem = new TFItem();
						spaceItem.setType("space");
						spaceItem.setDate_str(schedule.getDate_str());
						spaceItem.setDate_timestamp(schedule.getDate_timestamp());
						spaceItem.setIs_today(schedule.getIs_today());
						tfTFItems.add(spaceItem);
					}

					//添加schedule的TFPartItems的info
					TFItem tfItem = new TFItem();
					tfItem.setType("info");
					tfItem.setInfo(tfPartItem.getInfo());
					tfItem.setDate_str(schedule.getDate_str());
					tfItem.setDate_timestamp(schedule.getDate_timestamp());
					tfItem.setIs_today(schedule.getIs_today());
					tfTFItems.add(tfItem);

					//添加schedule的TFpartItem的matchDetail
					for (MatchDetail matchDetail : tfPartItem.getMatch()) {
						tfItem = new TFItem();
						tfItem.setType("matchDetail");
						tfItem.setMatchDetail(matchDetail);
						tfItem.setDate_str(schedule.getDate_str());
						tfItem.setDate_timestamp(schedule.getDate_timestamp());
						tfItem.setIs_today(schedule.getIs_today());

						tfTFItems.add(tfItem);
					}
				}
			}
		}

		// The positions are rebuilt over the whole list, not only the new rows, because a prepend
		// shifts every existing position.
		firstTodayPosition = -1;
		lastTodayPosition = -1;
		timestampPosition = -1;
		for (int i = 0; i < tfTFItems.size(); ++i) {
			TFItem tfItem = tfTFItems.get(i);
			if (firstTodayPosition == -1) {
				if (tfItem.getIs_today() == 1) {
					firstTodayPosition = i + 1; //因为ListView添加了header
				}
			}
			if (timestampPosition == -1) {
				if (tfItem.getDate_timestamp() == ts) {
					timestampPosition = i + 1; //因为ListView添加了header
				}
			}
			// This runs in the same iteration that first sets firstTodayPosition, so a single
			// today row gives equal first and last. If today occupies data indexes 3 to 5, first
			// becomes 4 and last becomes 6.
			if (firstTodayPosition != -1) {
				if (tfItem.getIs_today() == 1) {
					lastTodayPosition = i + 1; //因为ListView添加了header
				}
			}
		}
		return result;
	}

	private boolean checkHaveSub() {
		boolean flag = false;
		// With zero subscriptions it shows the panel and ends any running pull animation, then
		// returns false so every caller skips its request.
		if (SubDao.getInstance().getSubNum() == 0) {
			hideAll();
			null_sub_ll.setVisibility(View.VISIBLE);
			null_sub_content_tv.setText("您没有订阅任何游戏，我们无法推送比赛给您");
			listView.onRefreshComplete();
		} else flag = true;
		return flag;
	}


	public void initData(final String way) {

		if (checkHaveSub()) {
			// An empty list has no row timestamp to anchor to, so it falls back to the full
			// default load.
			if (tfTFItems.isEmpty()) {
				initData(true);
				return;
			}
			String timestamp = null;
			// "up" anchors on the first row's date timestamp and any other value on the last
			// row's; together with num, the server returns days before or after that anchor.
			if (way.equals("up")) {
				timestamp = String.valueOf(tfTFItems.get(0).getDate_timestamp());
			} else {
				timestamp = String.valueOf(tfTFItems.get(tfTFItems.size() - 1).getDate_timestamp());
			}
			final String url = ImbaConfig.serverAdd + "scheduleIndex?sub_list=" 
					+  Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub())
					+ "&way=" + way + "&num=" + loadMoreNum + "&timestamp=" + timestamp;

			request(url, null ,
					new OnResponseListener() {

				@Override
				public void onResponse(String response, String statusInfo) {
					Type type = new TypeToken<ArrayList<Schedule>>(){}.getType();
					ArrayList<Schedule> schedules = GsonManager.getGson().fromJson(new JsonParser().parse(response), type);
					int addItemNum = 0;
					if (schedules != null) {
						// Only the prepend count is kept, because rows appended below do not move
						// what is on screen.
						if (way.equals("up")) { //结果从最后一天比赛开始
							addItemNum = addSchedule2Tfitems(schedules, true, 0L);
						} else {   //结果从第一天比赛开始
							addSchedule2Tfitems(schedules, false, 0L);
						}
					}

					hasInitData = true;
					//刷新UI
					adapter.notifyDataSetChanged();

					//隐藏下拉
					listView.onRefreshComplete();
					if (way.equals("up")) { 
						// Keeps the old top row in place after a prepend. If 6 rows were added,
						// the old first row now sits at data index 6, which is list position 7 =
						// addItemNum + 1. It is placed 60 dp (converted to pixels) from the top so
						// a few new rows show above it.
						listView.getRefreshableView().setSelectionFromTop(addItemNum + 1, Tools.dip2px(context, 60.0F));
					}

					showAll();
				}
			}, getDefaultOnNetWorkErrorListener(false, listView), false, ImbaConfig.initDelay);
		}
	}

	/**
	 * 提醒比赛
	 * @param uid
	 */
	public void remindMatch(String uid, MatchDetail matchDetai) {
		// Hands this fragment, its context and the adapter to the shared PublicNetworkInterface
		// instance, which carries out the remind request.
		PublicNetworkInterface.getInstance().remindMatch(uid, matchDetai, this, context, adapter);
	}

	/**
	 * 取消提醒比赛
	 * @param uid
	 */
	public void cancelReminddMatch(String uid, MatchDetail matchDetai) {
		PublicNetworkInterface.getInstance().cancelReminddMatch(uid, matchDetai, this, context, adapter);
	}

	/**
	 *  比赛提醒刷新adapter
	 */
	public void matchRemindNotifyDataSetChanged() {
		// The null check covers calls that arrive before onCreateView has built the adapter.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新今天的数据
	 */
	public void refreshDateData() {
		initData(false);
	}

	/**
	 * 距上次刷新超过3分钟时刷新赛程
	 */
	public void tourOneMinuteRefresh() {
		// The threshold is 1000*60*3 = 180000 ms. The stored time is updated at once, not on
		// success, so repeated page switches inside that window do not send more requests while
		// one is pending.
		Long now = System.currentTimeMillis();
		if (now - ImbaApp.getInstance().getTourTimeStamp(context) > 1000*60*3) {
			initData(false);
			ImbaApp.getInstance().setTourTimeStamp(System.currentTimeMillis(), context);
		}
	}

	/**
	 * Shows the progress bar and hides the empty panel before a full load with isRefresh true, so
	 * a page left on the empty panel shows progress while the load runs.
	 */
	public void tourSubBackInit() {
		pb.setVisibility(View.VISIBLE);
		null_sub_ll.setVisibility(View.INVISIBLE);
		initData(true);
	}

	/**
	 * 跳转到具体的日期
	 */
	public void goDate(TCFPartItem tcfPartItem, String todayTimeStamp) {
		// Only delegates to initData(TCFPartItem, String), which shows the progress state and then
		// selects the requested date.
		initData(tcfPartItem, todayTimeStamp);
	}


	/**
	 * Lets another component ask this page to jump to a date, passing today's timestamp so the
	 * today bars can be set when today is not loaded.
	 */
	public interface TourFragmentCallback {

		public void goDate(TCFPartItem tcfPartItem, String todayTimeStamp);
	}

	public void GetMatch(String id,final String title,final MatchDetail matchDetail,final ArrayList<TFItem> tfItems ,final String Matchtype) {
		String matchurl = ImbaConfig.serverAdd + "matchIndex?id=" + id;
		request(matchurl, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String statusInfo) {
				Type type = new TypeToken<Match>(){}.getType();
				// getAsJsonObject requires the body to be a JSON object; an array or primitive
				// response throws IllegalStateException inside the callback.
				Match match = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject(), type);
			}
		}, getDefaultOnNetWorkErrorListener( true), true);
	}
}
