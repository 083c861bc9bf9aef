/*
 * Shows a month-by-month event calendar as a pull-to-refresh list and lets the user pick a day.
 * The first load fetches months from calendarIndex for the user's subscriptions. It flattens each
 * month into a title row plus week rows of seven cells in tcfLines, then scrolls past the first
 * two months. Pulling down fetches months keyed on the top week's last day and prepends them;
 * pulling up fetches months keyed on the last row's first day and appends them. Clicking a day
 * hands it and the stored today timestamp to the host's callback and closes the fragment.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragTourClanderAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.TCFItem;
import com.torrevik.project.domain.TCFLine;
import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class TourClanderFragment extends BaseFragment{
	private PullToRefreshListView listView;
	private FragTourClanderAdapter adapter;
	/**
	 * Flat row model shared with the adapter: each month adds one "title" row followed by its
	 * "line" rows, and every load changes this same list before calling notifyDataSetChanged.
	 */
	private ArrayList<TCFLine> tcfLines;
	/**
	 * Timestamp of the first day flagged is_today in the last full load; it is passed on with each
	 * day click and stays null until a load finds such a day.
	 */
	private String todayTimeStamp;

	private TourFragment.TourFragmentCallback myCallback;

	public TourClanderFragment() {
		// Number of months requested per pull, sent as the num parameter.
		this.loadMoreNum = 5;
		tcfLines = new ArrayList<TCFLine>();
	}

	public static final TourClanderFragment newInstance() {
		TourClanderFragment fragment = new TourClanderFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host Context must implement TourFragmentCallback, or this cast throws
		// ClassCastException during attach.
		myCallback = (TourFragment.TourFragmentCallback) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tour_clander);
		initView();
		initData(false);
		return fragmentView;
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_clander_lv);
		// BOTH enables both gestures: pull-down maps to "up" (rows inserted above) and pull-up to
		// "down" (rows appended below).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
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
		adapter = new FragTourClanderAdapter(this, tcfLines);
		listView.setAdapter(adapter);

		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("赛事日历");
	}

	@Override
	public void initData(boolean isRefresh) {
		// The subscriptions read from SubDao go into sub_list, so the calendar follows the user's
		// subscriptions at request time.
		String API_URL = ImbaConfig.serverAdd + "calendarIndex?sub_list=" + Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
		request(API_URL, null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						// Clearing first makes a full load replace the rows rather than stack them
						// on top of earlier pages.
						tcfLines.clear();

						Type tCFItemType  = new TypeToken<ArrayList<TCFItem>>(){}.getType();
						int passNum = 0;
						ArrayList<TCFItem> tcfItems_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), tCFItemType);
						if(tcfItems_!=null){
							// Append mode returns the row count of the first two months only; two
							// months with a title and 5 week rows each give 12.
							passNum = addTcfItems2TcfLines(tcfItems_, false);
							//找到第一个标记为今天的日期
							outer:
							for(TCFItem tcfItem : tcfItems_){
								for(TCFPartItem tcfPartItem : tcfItem.getItems()){
									if(tcfPartItem.getIs_today().equals("1")){
										todayTimeStamp = tcfPartItem.getTimestamp();
										break outer;
									}
								}
							}
						}

						hasInitData = true;
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// Selecting passNum+1 moves the list just past the first two months; with
						// the 12 above, the selection index is 13.
						listView.getRefreshableView().setSelection(passNum+1);
						showAll();
					}
				}, getDefaultOnNetWorkErrorListener(true), !isRefresh, ImbaConfig.initDelay);
	}

	/*
	* isFrom0 为true时插入到列表头部，否则追加到列表尾部；返回用于定位的行数
	* */
	private int addTcfItems2TcfLines(ArrayList<TCFItem> tcfItems, boolean isFrom0){
		int passNum = 0;
		// Walks each month's days backwards (q from the last index down) and inserts at index 0,
		// so each week row and finally the title end up in date order above existing rows; each
		// later month in tcfItems lands above the earlier ones.
		if(isFrom0){//向上加载时从后往前插入到列表头部
			for(int i = 0; i < tcfItems.size(); i++) {
				TCFItem tcfItem = tcfItems.get(i);
				ArrayList<TCFPartItem> items = tcfItem.getItems();

				TCFLine tcfLine;
				// Timestamps are in seconds, and appending "000" makes them milliseconds for Date.
				// overSize, the week position of the month's first day, is the number of blank
				// cells before it.
				int overSize = Tools.getWeekPositionOfDate(new Date(Long.valueOf(items.get(0).getTimestamp() + "000")));
				// allSize counts blanks plus days; overSize 3 and 30 days give 33 cells to split
				// into rows of 7.
				int allSize = overSize + items.size();
				int q = items.size()-1;
				for(int j = Tools.getLineCount(allSize, 7)-1; j >= 0; j--){
					if(j == 0){//第一项
						tcfLine = new TCFLine();
						tcfLine.setType("line");
						ArrayList<TCFPartItem> tcfPartItems = new ArrayList<TCFPartItem>();
						// Rows are built last to first, so by now q points at the 7-overSize
						// earliest days; these go in first and the blanks are pushed in front,
						// e.g. overSize 3 yields 3 blanks then 4 days.
						for (int u = 0; u < 7-overSize; u++) {
							tcfPartItems.add(0, items.get(q));
							q--;
						}
						for(int x = 0; x < overSize; x++) {
							TCFPartItem item = new TCFPartItem();
							tcfPartItems.add(0,item);
						}
						tcfLine.setTcfPartItems(tcfPartItems);
						tcfLines.add(0,tcfLine);
						// Every inserted row, title included, is counted, so the caller can scroll
						// by exactly the number of new rows.
						passNum++;
					}else{
						tcfLine = new TCFLine();
						tcfLine.setType("line");
						ArrayList<TCFPartItem> tcfPartItems = new ArrayList<TCFPartItem>();
						// getZiCount gives the day count of row j; with the first row these must
						// sum to items.size(), or q leaves the list's bounds.
						int ziCount = Tools.getZiCount(allSize, j, 7);
						for (int o = 0; o < ziCount; o++) {
							tcfPartItems.add(0, items.get(q));
							q--;
						}
						tcfLine.setTcfPartItems(tcfPartItems);
						tcfLines.add(0, tcfLine);
						passNum++;
					}
				}
				TCFLine tcfLine0 = new TCFLine();
				tcfLine0.setType("title");
				tcfLine0.setTitle(getYearsStr(tcfItem.getYear()) + "年"+getMonthStr(tcfItem.getMonth()));
				tcfLines.add(0,tcfLine0);
				passNum++;
			}
		}else{
			for(int i = 0; i < tcfItems.size(); i++) {
				TCFItem tcfItem = tcfItems.get(i);
				//添加月份标题
				TCFLine tcfLine0 = new TCFLine();
				tcfLine0.setType("title");
				tcfLine0.setTitle(getYearsStr(tcfItem.getYear()) + "年" + getMonthStr(tcfItem.getMonth()));
				//用于初始化时候的跳转定位
				tcfLines.add(tcfLine0);
				// Only the first two months are counted, which makes passNum the index of the
				// third month's title after the clear.
				if(i<2){
					passNum++;
				}
				ArrayList<TCFPartItem> items = tcfItem.getItems();

				TCFLine tcfLine;
				int overSize = Tools.getWeekPositionOfDate(new Date(Long.valueOf(items.get(0).getTimestamp() + "000")));
				int allSize = overSize + items.size();
				int q = 0;
				for (int j = 0; j < Tools.getLineCount(allSize, 7); j++) {
					if (j == 0) {//第一项
						tcfLine = new TCFLine();
						tcfLine.setType("line");
						ArrayList<TCFPartItem> tcfPartItems = new ArrayList<TCFPartItem>();

						// Blank TCFPartItem placeholders pad the week before the first day, so
						// each day sits in its weekday column.
						for(int x = 0; x < overSize; x++) {
							TCFPartItem item = new TCFPartItem();
							tcfPartItems.add(item);
						}

						for (int u = 0; u < 7-overSize; u++) {
							tcfPartItems.add(items.get(q));
							q++;
						}

						tcfLine.setTcfPartItems(tcfPartItems);
						tcfLines.add(tcfLine);
						if(i<2){
							passNum++;
						}
					} else {
						tcfLine = new TCFLine();
						tcfLine.setType("line");
						ArrayList<TCFPartItem> tcfPartItems = new ArrayList<TCFPartItem>();

						for (int o = 0; o < Tools.getZiCount(allSize, j, 7); o++) {
							tcfPartItems.add(items.get(q));
							q++;
						}

						tcfLine.setTcfPartItems(tcfPartItems);
						tcfLines.add(tcfLine);
						if(i<2){
							passNum++;
						}
					}
				}
			}
			Tools.printLog(tcfLines.size()+"==============");
		}
		return passNum;
	}

	/*
	* way 加载方式， 向上加载/up 向下加载/down
	* */
	public void initData(String way){
		String timestamp = "";
		if(way.equals("up")){
			// Row 1 is the top month's first week row (row 0 is its title), and cell 6 is a real
			// day because blanks only pad the front; this needs a previous load to have filled the
			// list.
			timestamp = String.valueOf(tcfLines.get(1).getTcfPartItems().get(6).getTimestamp());
		}else{
			// For a month with more than one row, the last row has no padding, so cell 0 is the
			// earliest real day in it.
			timestamp = String.valueOf(tcfLines.get((tcfLines.size()-1)).getTcfPartItems().get(0).getTimestamp());
		}
		String API_URL = ImbaConfig.serverAdd + "calendarIndex?sub_list="
				+ Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub())
				+"&way="+way+"&num="+loadMoreNum+"&timestamp="+timestamp;
		request(API_URL, null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						Type tCFItemType  = new TypeToken<ArrayList<TCFItem>>(){}.getType();
						ArrayList<TCFItem> tcfItems_ = GsonManager.getGson().fromJson(new JsonParser().parse(response), tCFItemType);
						int passNum = 0;
						if(tcfItems_!=null){
							if(way.equals("up")){
								// Only prepending needs the inserted row count, to keep the scroll
								// position.
								passNum = addTcfItems2TcfLines(tcfItems_, true);
							}else{
								addTcfItems2TcfLines(tcfItems_, false);
							}

						}
						hasInitData = true;
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						if(way.equals("up")){
							// Offsetting by the inserted row count with a 20dp top margin keeps
							// the previous first rows in view instead of jumping to the new
							// months.
							listView.getRefreshableView().setSelectionFromTop(passNum+1, Tools.dip2px(context, 20));
						}
						showAll();
					}
				}, getDefaultOnNetWorkErrorListener(false, listView), false, ImbaConfig.initDelay);
	}

	/*
	* 点击赛事日历中的某一天，跳转到相应的赛事日历
	* */
	public void clanderClick(TCFPartItem tcfPartItem) {
		// Hands the tapped day and the stored today timestamp to the host, then closes the
		// calendar.
		myCallback.goDate(tcfPartItem, todayTimeStamp);
		popBack(null);
	}

	private String getMonthStr(String num){
		// Any value other than "01" to "11", including "12" and unexpected input, falls through to
		// 十二月.
		return num.equals("01")?"一月":num.equals("02")?"二月":num.equals("03")?"三月":
				num.equals("04")?"四月":num.equals("05")?"五月":num.equals("06")?"六月":
				num.equals("07")?"七月":num.equals("08")?"八月":num.equals("09")?"九月":
				num.equals("10")?"十月":num.equals("11")?"十一月":"十二月";
	}

	private String getYearsStr(String year){
		String [] s1={"零","一","二","三","四","五","六","七","八","九"};
		// Each digit is replaced by its Chinese numeral, so "2016" becomes "二零一六"; the
		// replacements contain no digits, so later passes never touch them.
		for(int i = 0; i < s1.length; i++){
			if(year.contains(i+"")){
				year = year.replaceAll(i+"", s1[i]);
			}
		}
		return year;
	}
}
