/*
 * Lists a photo article's comments from the Cyan comment SDK below a web-view header that shows
 * the article's title HTML and comment count. The host calls setCommentHeader to rebuild the
 * header and setCommentSidandTitle to store the sid and title and start loading. initData chains
 * three requests (load topic, fetch count, fetch page one), each started inside the previous
 * success callback. Pull-down repeats that chain, the list's load-more footer calls loadMoreData
 * for later pages, and a failure anywhere in the chain switches to the reload layout.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.CommentAdapter;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyWebView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

/**
 * 图片详情页-评论
 * 
 */
public class PhotosCommentFragment extends BaseFragment {
	/**
	 * Host activity, set in onAttach; after each successful count request it receives the count
	 * through checkPhotosBt.
	 */
	private PhotosFragment.PhotosFragmentCallback myCallback;
	private PullToRefreshListView listView;
	/**
	 * Display items built by ListComment.addData2Comments for the adapter; cyComments below keeps
	 * the raw SDK comments, and its size drives the load-more checks.
	 */
	private ArrayList<ListComment> comments = new ArrayList<ListComment>();
	private ArrayList<Comment> cyComments = new ArrayList<Comment>();
	private CommentAdapter adapter;
	private String article_id, sid, title;
	private ViewGroup headerView;
	private MyWebView header_wv;
	/**
	 * Count shown in the header; starts at "0" and is replaced by setCommentCount or by the count
	 * request.
	 */
	private String commentCount = "0";
	/**
	 * Last comment page requested; set to 1 on each full load and raised by loadMoreData.
	 */
	private int curPageNo;
	private TextView header_comment_num_tv;
	/**
	 * Topic id from loadTopic; loadMoreData reuses it, so a topic must be loaded before more pages
	 * are requested.
	 */
	private long topicId;

	public static final PhotosCommentFragment newInstance(String article_id) {
		PhotosCommentFragment f = new PhotosCommentFragment();
		Bundle bdl = new Bundle();
		bdl.putString("article_id", article_id);
		f.setArguments(bdl);
		return f;
	}

	public PhotosCommentFragment() {
		super();
		// Page size of 20 comments per request, also the unit used to decide whether another page
		// may exist.
		loadMoreNum = 20;
		initNum = 20;
		startNum = 0;
	}

	// ================
	// ---LifeCycle----
	// ================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		article_id = getArguments().getString("article_id");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement PhotosFragment.PhotosFragmentCallback, or this cast
		// throws ClassCastException on attach.
		myCallback = (PhotosFragment.PhotosFragmentCallback) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_photos_comment);
		initView();
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		if (header_wv != null) {
			header_wv.removeAllViews();
			header_wv.destroy();
		}
		releaseViewGroup(headerView);
		releaseViewGroup(listView);
		super.onDestroyView();
	}

	private void initView() {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_photos_comment_lv);
		listView.initLoadMore(new LoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotosCommentFragment.this.popBack(null);
			}
		});
		MarqueeTextView inc_top_bar_title_tv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_top_bar_title_tv);
		inc_top_bar_title_tv.setText("");
		adapter = new CommentAdapter(this, comments);
		listView.setAdapter(adapter);
	}

	public long getTopicId() {
		return topicId;
	}

	private void initHeaderView(String title_html) {
		// Removes any earlier header and destroys its web view first, so repeated calls replace
		// the header instead of stacking another.
		listView.getRefreshableView().removeHeaderView(headerView);
		if (header_wv != null) {
			header_wv.removeAllViews();
			header_wv.destroy();
		}
		headerView = (ViewGroup) View.inflate(context, R.layout.frag_comment_header, null);
		header_wv = (MyWebView) headerView.findViewById(R.id.frag_comment_header_wv);
		WebSettings webSettings = header_wv.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		header_wv.setWebChromeClient(new WebChromeClient());
		header_wv.setSaveEnabled(false);
		header_wv.loadDataWithBaseURL(null, title_html, "text/html", "utf-8", null);
		header_wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Content is shown only once the header page finishes, and then the app's
				// font-size string is run through loadJs.
				reload_rl.setVisibility(View.INVISIBLE);
				all_rl.setVisibility(View.VISIBLE);
				loadJs(ImbaApp.getInstance().getFontSize(context));
			}
		});
		header_comment_num_tv = (TextView) headerView.findViewById(R.id.frag_comment_header_comment_num);
		// Uses the count held now; a count that arrives later updates this view through
		// header_comment_num_tv.
		header_comment_num_tv.setText("评论（共" + commentCount + "条）");
		listView.getRefreshableView().addHeaderView(headerView);
	}

	// ================
	// ---Inet Func----
	// ================
	@Override
	public void initData(boolean isRefresh) {
		// sid must hold two parts separated by "|": the first and second go to loadTopic, and a
		// sid without the separator leaves a single element, so sidSplit[1] throws.
		String[] sidSplit = sid.split("\\|");
		Tools.printLog(sidSplit[0] + "===============" + sidSplit[1]);
		CyanSdk.getInstance(context).loadTopic(sidSplit[0], sidSplit[1], title, null, loadMoreNum, curPageNo, null,
				null, 0, 0, new CyanRequestListener<TopicLoadResp>() {

					@Override
					public void onRequestSucceeded(TopicLoadResp data) {
						topicId = data.topic_id;
						CyanSdk.getInstance(context).getCommentCount(null, null, topicId,
								new CyanRequestListener<TopicCountResp>() {

									@Override
									public void onRequestSucceeded(TopicCountResp topicCountResp) {
										commentCount = String.valueOf(topicCountResp.count);
										if (header_comment_num_tv != null) {
											header_comment_num_tv.setText("评论（共" + commentCount + "条）");
										}
										myCallback.checkPhotosBt(commentCount);
										// Paging restarts at the first page on every full load,
										// including pull-down refresh.
										curPageNo = 1;
										CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum,
												curPageNo, null, null, 0, 0,
												new CyanRequestListener<TopicCommentsResp>() {

													@Override
													public void onRequestSucceeded(
															TopicCommentsResp topicCommentsResp) {
														// Lists are cleared only after the first page arrives, so a
														// refresh keeps the old comments on screen until then.
														comments.clear();
														cyComments.clear();
														cyComments.addAll(topicCommentsResp.comments);
														ListComment.addData2Comments(topicCommentsResp.comments, comments);
														hasInitData = true;
														adapter.notifyDataSetChanged();
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																listView.getRefreshableView()
																		.setSelection(0);
															}
														});
														listView.onRefreshComplete();
														// Example: with page size 20, a first page of 20
														// comments equals 20*1 and turns load-more on, while
														// 13 comments leaves it off.
														if (cyComments.size() == loadMoreNum * curPageNo) {
															listView.startLoadMore();
														}
														showAll();
													}

													@Override
													public void onRequestFailed(CyanException e) {
														onCyRequestFailed(e);
													}
												});
									}

									@Override
									public void onRequestFailed(CyanException e) {
										onCyRequestFailed(e);
									}
								});
					}

					@Override
					public void onRequestFailed(CyanException e) {
						onCyRequestFailed(e);
					}

				});
	}

	private void onCyRequestFailed(CyanException e) {
		e.printStackTrace();
		Tools.showShortToast(context, "加载评论网络错误");
		// Cancels pending requests tagged with this fragment's toString before switching to the
		// reload layout.
		IRequest.cancelAll(context, toString());
		setPbVisibility(false);
		all_rl.setVisibility(View.INVISIBLE);
		reload_rl.setVisibility(View.VISIBLE);
	}

	private void loadMoreData() {
		// Raised before the request, so the page asked for is the one after the last one loaded.
		curPageNo++;
		CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0,
				new CyanRequestListener<TopicCommentsResp>() {
					@Override
					public void onRequestSucceeded(TopicCommentsResp data) {
						cyComments.addAll(data.comments);
						ListComment.addData2Comments(data.comments, comments);
						adapter.notifyDataSetChanged();
						listView.setLoadMoreSuccess();
						listView.onRefreshComplete();
						// Example: after page 2, 40 comments equal 20*2 and load-more stays on; 35
						// means the last page was short, so load-more stops.
						if (cyComments.size() != loadMoreNum * curPageNo) {
							listView.stopLoadMore();
						}
					}

					@Override
					public void onRequestFailed(CyanException e) {
						e.printStackTrace();
						Tools.showShortToast(context, "加载更多评论失败");
						listView.stopLoadMore();
					}
				});
	}

	// ================
	// -----Data-------
	// ================
	public void setCommentCount(String commentCount) {
		// The count is stored even before the header exists, so initHeaderView shows it when it
		// builds the header.
		this.commentCount = commentCount;
		if (header_comment_num_tv != null) {
			header_comment_num_tv.setText("评论（共" + commentCount + "条）");
		}
	}

	public String getCommentCount() {
		return commentCount;
	}

	// ================
	// ------UI--------
	// ================
	public void notifyCommentDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载js方法,包括升降字体
	 */
	private void loadJs(String str) {
		if (header_wv != null) {
			// Passes the string straight to the header web view's loadUrl; does nothing until a
			// header has been built.
			header_wv.loadUrl(str);
		}
	}

	public void setCommentHeader(String title_html) {
		initHeaderView(title_html);
	}

	public void setCommentSidandTitle(String sid, String title) {
		// Both values must be set before initData runs, because it splits sid and passes title to
		// loadTopic.
		this.sid = sid;
		this.title = title;
		// 初始化数据
		initData(false);
	}

	public void refreshComments() {
		// Reuses the sid and title from the last setCommentSidandTitle call, so it only works
		// after that call.
		initData(false);
	}

}
