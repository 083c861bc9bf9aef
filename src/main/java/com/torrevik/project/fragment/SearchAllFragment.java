/*
 * Runs a combined keyword search and shows its results as grouped rows in a pull-to-refresh list.
 * The search key comes from the hosting context, cast to SearchFragment.SearchFragmentCallback.
 * initData sends one request with type=all, reads three count strings and up to three lists from
 * the JSON reply, and wraps each non-null list in a SearchAll row tagged with its kind. Loading
 * starts when the view is built while the page is visible, or later when setUserVisibleHint
 * reports it visible. hasInitData stops a loaded page from fetching again, so only a pull-down
 * forces a new request.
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
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragSearchAllAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchAllFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private FragSearchAllAdapter adapter;
	/**
	 * The adapter is built on this list, so it is cleared and refilled in place and never
	 * reassigned; notifyDataSetChanged then redraws from it.
	 */
	private ArrayList<SearchAll> searchAlls = new ArrayList<SearchAllFragment.SearchAll>();
	private TextView empty_tv;
	/**
	 * The three counts are kept as the reply's raw strings and stay null until the first
	 * successful response.
	 */
	private String count_articles;
	private String count_videos;
	private String count_album;

	public static final SearchAllFragment newInstance() {
		SearchAllFragment ef = new SearchAllFragment();
		return ef;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseInit(R.layout.frag_search_all);
		setPbVisibility(false);
		initView();
		initViewpagerPassData();
		return fragmentView;
	}

	/**
	 * Until data exists, the progress state is shown first. The fetch runs only if the page is
	 * already visible when its view is built; a hidden page waits for setUserVisibleHint.
	 */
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
		// This acts only once isInit is set. A visibility change that comes before that leaves the
		// first fetch to initViewpagerPassData.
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
				.findViewById(R.id.frag_search_all_lv);
		// A pull-down reloads with isRefresh true. Pull-up does nothing, because every result
		// arrives in a single response.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		adapter = new FragSearchAllAdapter(this, searchAlls);
		listView.setAdapter(adapter);

		empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
	}

	@Override
	public void initData(boolean isRefresh) {
		// With an empty key no request is sent, and the page keeps whatever it currently shows.
		if (Tools.stringIsEmpty(((SearchFragment.SearchFragmentCallback) context)
				.getSearchKey())) {

		} else {
			// The key is appended to the URL as given. The argument after the error listener is
			// true for a first load and false for a pull-down.
			request(ImbaConfig.serverAdd + "search?keywords="
					+ ((SearchFragment.SearchFragmentCallback) context).getSearchKey()
					+ "&type=all", null, new OnResponseListener() {

				public void onResponse(String response, String code) {
					JsonObject jsonObject = new JsonParser().parse(response)
							.getAsJsonObject();
					// Each count is read as a String; a key missing from the reply gives a null
					// element, which Gson turns into null.
					Type stringType = new TypeToken<String>() {
					}.getType();
					count_articles = (String) GsonManager.getGson().fromJson(
							jsonObject.get("count_articles"), stringType);
					count_videos = (String) GsonManager.getGson().fromJson(
							jsonObject.get("count_videos"), stringType);
					count_album = (String) GsonManager.getGson().fromJson(
							jsonObject.get("count_album"), stringType);
					// The rows are cleared after the counts are read but before the lists are
					// parsed, so no row from an earlier search survives a successful reply.
					searchAlls.clear();

					Type articleListType = new TypeToken<ArrayList<Article>>() {
					}.getType();
					ArrayList<Article> article_list_ = GsonManager.getGson()
							.fromJson(jsonObject.get("article_list"),
									articleListType);
					// A list is skipped only when it is null, so an empty array still adds a row.
					// For example, a reply with article_list and album_list but no video_list
					// gives two rows, ARTICLE then ALBUM. A row's type, not its position, tells
					// what it holds.
					if (article_list_ != null) {
						SearchAll searchAll = new SearchAll();
						searchAll.setType(SearchAll.TYPE_ARTICLE);
						searchAll.setArticles(article_list_);
						searchAlls.add(searchAll);
					}

					Type videoListType = new TypeToken<ArrayList<Video>>() {
					}.getType();
					ArrayList<Video> video_list_ = GsonManager.getGson()
							.fromJson(jsonObject.get("video_list"),
									videoListType);

					if (video_list_ != null) {
						SearchAll searchAll = new SearchAll();
						searchAll.setType(SearchAll.TYPE_VIDEO);
						searchAll.setVideos(video_list_);
						searchAlls.add(searchAll);
					}

					Type albumListType = new TypeToken<ArrayList<Album>>() {
					}.getType();
					ArrayList<Album> album_list_ = GsonManager.getGson()
							.fromJson(jsonObject.get("album_list"),
									albumListType);
					if (album_list_ != null) {
						SearchAll searchAll = new SearchAll();
						searchAll.setType(SearchAll.TYPE_ALBUM);
						searchAll.setAlbums(album_list_);
						searchAlls.add(searchAll);
					}
					// The data is marked as loaded before showAll, so later visibility changes
					// only show the page again and do not fetch.
					hasInitData = true;
					showAll();
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}

			}, new OnNetWorkErrorListener() {

				public void onNetWorkErrorListener(Exception e) {
					listView.onRefreshComplete();
					// NoDataException counts as an empty result. The empty text appears only if no
					// rows remain from an earlier load. Any other error goes to the base class's
					// default handler.
					if (e instanceof NoDataException) {
						if (searchAlls.isEmpty()) {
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
			}, !isRefresh, ImbaConfig.initDelay);
		}

	}

	/**
	 * 数据类
	 */

	public class SearchAll {
		/**
		 * Each row sets exactly one of the three lists, the one matching its type; the other two
		 * stay null.
		 */
		public static final int TYPE_ARTICLE = 0;
		public static final int TYPE_VIDEO = 1;
		public static final int TYPE_ALBUM = 2;

		private int type;

		private ArrayList<Article> articles;

		private ArrayList<Video> videos;

		private ArrayList<Album> albums;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ArrayList<Article> getArticles() {
			return articles;
		}

		public void setArticles(ArrayList<Article> articles) {
			this.articles = articles;
		}

		public ArrayList<Video> getVideos() {
			return videos;
		}

		public void setVideos(ArrayList<Video> videos) {
			this.videos = videos;
		}

		public ArrayList<Album> getAlbums() {
			return albums;
		}

		public void setAlbums(ArrayList<Album> albums) {
			this.albums = albums;
		}

	}

	/**
	 * Gson fills these fields by name, so each field name must match its JSON key; renaming a
	 * field leaves it null. SearchArticleFragment reuses this class for its own results.
	 */
	public class Article {
		private String article_id;
		private String article_title;
		private String article_img;
		private String link;
		private String article_addtime;
		private String share_link;
		private String cate_img;
		private String sid;

		public String getArticle_id() {
			return article_id;
		}

		public void setArticle_id(String article_id) {
			this.article_id = article_id;
		}

		public String getArticle_title() {
			return article_title;
		}

		public void setArticle_title(String article_title) {
			this.article_title = article_title;
		}

		public String getArticle_img() {
			return article_img;
		}

		public void setArticle_img(String article_img) {
			this.article_img = article_img;
		}

		public String getArticle_addtime() {
			return article_addtime;
		}

		public void setArticle_addtime(String article_addtime) {
			this.article_addtime = article_addtime;
		}

		public String getCate_img() {
			return cate_img;
		}

		public void setCate_img(String cate_img) {
			this.cate_img = cate_img;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getShare_link() {
			return share_link;
		}

		public void setShare_link(String share_link) {
			this.share_link = share_link;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

	}

	/**
	 * Also filled by name from the video_list entries. Every value, duration included, stays a
	 * string as sent.
	 */
	public class Video {
		private String video_id;
		private String video_title;
		private String duration;
		private String img;
		private String addtime;
		private String cate_img;

		public String getVideo_id() {
			return video_id;
		}

		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}

		public String getVideo_title() {
			return video_title;
		}

		public void setVideo_title(String video_title) {
			this.video_title = video_title;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getCate_img() {
			return cate_img;
		}

		public void setCate_img(String cate_img) {
			this.cate_img = cate_img;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

	}

	/**
	 * Also filled by name from the album_list entries; album_name is this type's title field.
	 */
	public class Album {
		private String album_id;
		private String album_name;
		private String img;
		private String addtime;
		private String cate_img;

		public String getAlbum_id() {
			return album_id;
		}

		public void setAlbum_id(String album_id) {
			this.album_id = album_id;
		}

		public String getAlbum_name() {
			return album_name;
		}

		public void setAlbum_name(String album_name) {
			this.album_name = album_name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getCate_img() {
			return cate_img;
		}

		public void setCate_img(String cate_img) {
			this.cate_img = cate_img;
		}
	}

	/**
	 * These getters return the raw count strings, which are null before the first reply or when
	 * the key is absent.
	 */
	public String getCount_articles() {
		return count_articles;
	}

	public String getCount_videos() {
		return count_videos;
	}

	public String getCount_album() {
		return count_album;
	}

}
