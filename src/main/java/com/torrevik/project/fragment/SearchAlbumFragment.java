/*
 * Album tab of a search pager, listing results for the host's search key from
 * SearchFragmentCallback. Results arrive in pages of 30 into one albums list shown by
 * FragSearchAlbumAdapter. The first page loads only once the view exists and the tab is visible,
 * via onCreateView or setUserVisibleHint; later visits just redisplay. Pull-down reloads from
 * start 0. The list's load-more callback requests the next page from startNum. hasInitData,
 * isInit, startNum, initNum and loadMoreNum come from BaseFragment.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragSearchAlbumAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 搜素专辑页
 *
 */
public class SearchAlbumFragment extends BaseFragment {

	// 专辑LIST
	private ArrayList<SearchAllFragment.Album> albums;

	// LV,适配器
	private PullToRefreshListView listView;
	private FragSearchAlbumAdapter adapter;
	// 空TV
	private TextView empty_tv;

	public static final SearchAlbumFragment newInstance() {
		SearchAlbumFragment ef = new SearchAlbumFragment();
		return ef;
	}

	public SearchAlbumFragment() {
		// initNum sizes the first request and loadMoreNum each later one; a first page reaching
		// exactly initNum is what turns on load-more.
		this.loadMoreNum = 30;
		this.initNum = 30;
		// The list is created with the fragment, so loaded albums survive view recreation;
		// initView wraps the same list in a new adapter each time.
		albums = new ArrayList<SearchAllFragment.Album>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_search_album);
		setPbVisibility(false);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}

	// 根据Viewpager的处理重写的方法
	private void initViewpagerPassData() {
		// Until the first page arrives, content stays hidden behind the progress view. Loading
		// starts only if the tab is visible now; otherwise setUserVisibleHint starts it later.
		if (!hasInitData) {
			hideAllShowPb();
		}
		if (getUserVisibleHint()) {
			if (hasInitData) {
				showAll();
			} else {
				initData(false);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can report visibility before onCreateView, so isInit keeps this from using
		// views that do not exist yet.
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
		releaseViewGroup(listView);
		super.onDestroyView();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_search_album_lv);
		// 初始化加载更多，不设定模式
		listView.initLoadMoreNotSetMod(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Paging goes through this load-more callback only.
				loadMoreData();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down replaces the list with a fresh first page, since initData clears
				// albums on success.
				initData(true);
			}

			// Left empty because pull-up is not used for paging.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter = new FragSearchAlbumAdapter(this, albums);
		listView.setAdapter(adapter);
		empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
	}

	@Override
	public void initData(boolean isRefresh) {
		// With an empty search key nothing is requested, so the current view state stays as it is.
		if (!Tools.stringIsEmpty(((SearchFragment.SearchFragmentCallback) context).getSearchKey())) {
			request(ImbaConfig.serverAdd + "search?keywords=" + ((SearchFragment.SearchFragmentCallback) context).getSearchKey()
					+ "&type=album&start=0&num=" + initNum, null, new OnResponseListener() {
				@Override
				public void onResponse(String response, String code) {
					// The first page replaces the list rather than appending to it. A missing or
					// null "album_list" leaves albums empty.
					JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
					albums.clear();
					Type albumListType = new TypeToken<ArrayList<SearchAllFragment.Album>>() {
					}.getType();
					ArrayList<SearchAllFragment.Album> album_list_ = GsonManager.getGson()
							.fromJson(jsonObject.get("album_list"), albumListType);
					if (album_list_ != null) {
						albums.addAll(album_list_);
					}
					hasInitData = true;
					startNum = albums.size();
					// Only a full page suggests more results. For example 30 returned sets
					// startNum to 30 and enables load-more, while 12 returned leaves it off.
					if (albums.size() == initNum) {
						listView.startLoadMore();
					}
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					showAll();
				}
			},new OnNetWorkErrorListener(){
				@Override
				public void onNetWorkErrorListener(Exception exception) {
					listView.onRefreshComplete();
					// NoDataException is treated as an empty result, not an error: the empty text
					// shows only when no albums are held. Other exceptions go to the default
					// handler.
					if (exception instanceof NoDataException) {
						if (albums.isEmpty()) {
							empty_tv.setVisibility(View.VISIBLE);
						} else {
							empty_tv.setVisibility(View.INVISIBLE);
						}
						showAll();
					} else {
						getDefaultOnNetWorkErrorListener(false).onNetWorkErrorListener(exception);
					}
				}
			}, !isRefresh, ImbaConfig.initDelay);
		}
	}

	// 加载更多
	private void loadMoreData() {

		// The next page starts where the list ends; after a first page of 30 this asks for
		// start=30&num=30.
		String url = ImbaConfig.serverAdd + "search?keywords="
				+ ((SearchFragment.SearchFragmentCallback) context).getSearchKey() + "&type=album&start=" + startNum + "&num="
				+ loadMoreNum;
		loadMoreData(new OnLoadMoreListener() {
			@Override
			public int onLoadMoreResponse(String response) {
				// Appends the page to the existing albums and returns the new total count.
				JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
				Type albumListType = new TypeToken<ArrayList<SearchAllFragment.Album>>() {
				}.getType();
				ArrayList<SearchAllFragment.Album> album_list_ = GsonManager.getGson()
						.fromJson(jsonObject.get("album_list"), albumListType);
				if (album_list_ != null) {
					albums.addAll(album_list_);
				}
				return albums.size();
			}
		}, listView, adapter, url);
	}

}
