/*
 * Lists every news article for one tournament in a pull-to-refresh list and opens a chosen
 * article. The tournament id travels through the fragment arguments set by newInstance and is read
 * in onCreate, before onCreateView starts the first load. Each load fetches
 * getTournamentMoreArticle for that id and refills newsBeans, which the adapter reads.
 * redirectArticle fetches one article's details and navigates to ArticleFragment with them.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.TourDetailContentAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.domain.NewsBean;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/*
* 查看全部news时候的fragment
* */
public class TourDetailAllNewsListFragment extends BaseFragment{
	/**
	 * Read from the arguments in onCreate; the list request URL is built from it.
	 */
	private String tounament_id;

	private PullToRefreshListView listView;
	private TourDetailContentAdapter adapter;
	/**
	 * Shared with the adapter and refilled in place, so the adapter's reference stays valid.
	 */
	private ArrayList<NewsBean> newsBeans;

	public static final TourDetailAllNewsListFragment newInstance(String tounament_id) {
		TourDetailAllNewsListFragment tnf = new TourDetailAllNewsListFragment();
		Bundle bundle = new Bundle();
		// Keeping the id in arguments instead of a field lets it survive the system recreating the
		// fragment.
		bundle.putString("tounament_id", tounament_id);
		tnf.setArguments(bundle);
		return tnf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tounament_id = getArguments().getString("tounament_id");
		newsBeans = new ArrayList<NewsBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_tour_detail_all_news_list);
		initview();
		initData(false);
		return fragmentView;
	}

	private void initview() {
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("全部新闻");

		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_tour_detail_all_news_lv);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the whole list; the pull-up handler is empty, so no further
				// pages load.
				initData(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		adapter = new TourDetailContentAdapter(newsBeans, this, "all");
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(boolean isRefresh) {
		request(ImbaConfig.serverAdd + "getTournamentMoreArticle/"+tounament_id, null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
						Type news_= new TypeToken<ArrayList<NewsBean>>(){}.getType();
						ArrayList<NewsBean> newsBeans_= GsonManager.getGson().fromJson(jsonObject.get("news"), news_);
						// An empty or missing "news" array leaves the current items in place
						// instead of clearing the list.
						if(newsBeans_ != null && newsBeans_.size()>0){
							newsBeans.clear();
							newsBeans.addAll(newsBeans_);
						}
						// Runs even when nothing changed, so the refresh indicator stops after
						// every successful response.
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						showAll();
					}
				}, getDefaultOnNetWorkErrorListener(true), isRefresh);
	}

	public void redirectArticle(final String article_id){
		request(ImbaConfig.serverAdd + "newsIndex?article_id=" + article_id, null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
						Type articleType  = new TypeToken<ArticleDetail>(){}.getType();
						ArticleDetail articleDetail = GsonManager.getGson().fromJson(jsonObject.get("article"), articleType);
						// Every ArticleFragment argument comes from the fetched detail, so opening
						// an article costs one extra request before navigation.
						redirect(ArticleFragment.newInstance(article_id, articleDetail.getLink(), articleDetail.getCate_img(), articleDetail.getAddtime(), articleDetail.getTitle(), articleDetail.getArticle_img(), articleDetail.getShare_link(), articleDetail.getSid()));
					}
				}, getDefaultOnNetWorkErrorListener(false), true);
	}
}
