/*
 * Runs an article-only keyword search with paging. initData asks for the first page, from start=0
 * for initNum items. It replaces the list and turns on load-more only when a full page comes back.
 * loadMoreData asks for the next page from startNum, appends to the same list, and returns the new
 * total to the base class's loadMoreData. Visibility handling, pull-down refresh and the empty
 * state work the same way as in SearchAllFragment.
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
import com.torrevik.project.adapter.FragSearchArticleAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchArticleFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private FragSearchArticleAdapter adapter;
	private ArrayList<SearchAllFragment.Article> articles = new ArrayList<SearchAllFragment.Article>();
	private TextView empty_tv;

	public static final SearchArticleFragment newInstance() {
		SearchArticleFragment ef = new SearchArticleFragment();
		return ef;
	}
	
	/**
	 * Both page sizes are set to 30 here, before any request builds its URL from them.
	 */
	public SearchArticleFragment(){
		loadMoreNum = 30;
		initNum = 30;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseInit(R.layout.frag_search_article);

		setPbVisibility(false);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}

	private void initViewpagerPassData() {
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
		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.frag_search_article_lv);
		// The load-more listener is registered here but stays idle until startLoadMore is called
		// after a full first page.
		listView.initLoadMoreNotSetMod(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		adapter = new FragSearchArticleAdapter(this, articles);

		listView.setAdapter(adapter);

		empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
	}

	@Override
	public void initData(boolean isRefresh) {
		if (Tools
				.stringIsEmpty( ((SearchFragment.SearchFragmentCallback) context)
						.getSearchKey())) {

		} else {
			request(ImbaConfig.serverAdd + "search?keywords="
					+ ((SearchFragment.SearchFragmentCallback) context)
					.getSearchKey()
					+ "&type=article&start=0&num=" + initNum,
					null, new OnResponseListener() {

						public void onResponse(String response, String code) {
							JsonObject jsonObject = new JsonParser()
									.parse(response).getAsJsonObject();
							
							articles.clear();
							Type articleListType = new TypeToken<ArrayList<SearchAllFragment.Article>>() {
							}.getType();
							ArrayList<SearchAllFragment.Article> video_list_ = GsonManager
									.getGson().fromJson(
											jsonObject.get("article_list"),
											articleListType);
							if (video_list_ != null) {
								articles.addAll(video_list_);
							}

							hasInitData = true;
							// startNum becomes the offset of the next page. For example, 30
							// returned items set startNum to 30, so the next request is
							// start=30&num=30. If only 12 come back, 12 is not equal to 30, so
							// load-more is never started.
							startNum = articles.size();
							if (articles.size() == initNum) {
								listView.startLoadMore();
							}
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							showAll();
						}

					}, new OnNetWorkErrorListener() {

						public void onNetWorkErrorListener(Exception e) {
							listView.onRefreshComplete();
							if (e instanceof NoDataException) {
								// The empty text appears only when no articles are held. Any other
								// error goes to the default handler.
								if (articles.isEmpty()) {
									empty_tv.setVisibility(View.VISIBLE);
								} else {
									empty_tv.setVisibility(View.INVISIBLE);
								}
								showAll();
							} else {
								getDefaultOnNetWorkErrorListener(false)
										.onNetWorkErrorListener(e);
							}
						}
					},!isRefresh, ImbaConfig.initDelay);
		}

	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// The URL is built from startNum as it stands when the call is made. This method does not
		// change startNum itself.
		String url = ImbaConfig.serverAdd + "search?keywords="
				+ ((SearchFragment.SearchFragmentCallback) context)
				.getSearchKey()
				+ "&type=article&start=" + startNum + "&num=" + loadMoreNum;
		loadMoreData(new OnLoadMoreListener() {
			@Override
			public int onLoadMoreResponse(String response) {
				JsonObject jsonObject = new JsonParser()
						.parse(response).getAsJsonObject();
				Type articleListType = new TypeToken<ArrayList<SearchAllFragment.Article>>() {
				}.getType();
				ArrayList<SearchAllFragment.Article> video_list_ = GsonManager
						.getGson().fromJson(
								jsonObject.get("article_list"),
								articleListType);
				if (video_list_ != null) {
					articles.addAll(video_list_);
				}

				// The list's new total size is returned, for example 30 + 30 = 60 after one extra
				// page. It is handed to the base loadMoreData together with listView and the
				// adapter.
				return articles.size();
			}
		}, listView, adapter, url);
	}

}
