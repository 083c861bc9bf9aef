/*
 * Shows a match's comments in a pull-to-refresh list, fetched through the Cyan comment SDK.
 * initData chains three asynchronous calls: it loads the topic from the two parts of sid, then
 * gets the comment count and reports it to the host through MatchFragmentCallback, then fetches
 * page one. loadMoreData fetches later pages into the same lists. Raw SDK comments are kept in
 * cyComments and converted into ListComment entries in comments, which the adapter displays. A
 * failure anywhere in the initData chain replaces the content with the reload panel.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMatchCommentAdapter;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.fragment.MatchFragment.MatchFragmentCallback;
import com.torrevik.project.tools.Tools;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

public class MatchCommentFragment extends BaseFragment{

	private PullToRefreshRecyclerView listView;
	private FragMatchCommentAdapter adapter;
	/**
	 * The same instance is handed to the adapter in initView, so it is only ever mutated in place
	 * (clear/addAll) and never reassigned; it is also what onSaveInstanceState stores.
	 */
	private ArrayList<ListComment> comments;
	/**
	 * Holds the raw SDK comments for every loaded page; its size, compared with
	 * loadMoreNum*curPageNo, decides whether pull-up loading stays enabled.
	 */
	private ArrayList<Comment> cyComments;

	private LinearLayout nothingness_ll;

	// 分页
	private int curPageNo;
	/**
	 * Expected to hold two parts joined by "|"; initData reads sidSplit[1], which throws
	 * ArrayIndexOutOfBoundsException when no "|" is present.
	 */
	private String sid;
	private long topicId;
	private String title;
	private MatchFragmentCallback myCallback;
	/**
	 * Stays "0" until the count request succeeds; exposed to the host through getCommentCount.
	 */
	private String commentCount = "0";

	/**
	 * sid and title travel in the arguments Bundle and are read back in onCreate.
	 */
	public static final MatchCommentFragment newInstance(String sid, String title){
		MatchCommentFragment f = new MatchCommentFragment();
		Bundle b = new Bundle();
		b.putString("sid", sid);
		b.putString("title", title);
		f.setArguments(b);
		return f;
	}

	public MatchCommentFragment() {
		loadMoreNum = 20;
		initNum  = 20;
		startNum = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		loadMoreNum = 20;
		initNum = 20;
		startNum = 0;
		comments = new ArrayList<ListComment>();
		cyComments = new ArrayList<Comment>();
		// Must run after the lists are allocated above, because restoring appends saved entries
		// into comments.
		onRestoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
		sid = getArguments().getString("sid");
		title = getArguments().getString("title");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement MatchFragmentCallback, otherwise this cast throws
		// ClassCastException.
		myCallback = (MatchFragmentCallback) context;
	}
	
	private void setRecyclerViewHeight(){
		// Fills the screen below the top bar and status bar; for example, 1920 px screen minus a
		// 144 px bar minus a 72 px status bar gives 1704 px.
		listView.getLayoutParams().height = Tools.getScreenHeight((Activity)context) - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp) - Tools.getStatusBarHeightContext(context);
	}
	
	@Override
	public void onResume() {
		setRecyclerViewHeight();
        super.onResume();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("comments", comments);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState !=null){
			super.onRestoreInstanceState(savedInstanceState);
			// Restored entries are appended, so comments is expected to be empty at this point.
			if(savedInstanceState.getSerializable("comments") !=null){
				comments.addAll((ArrayList<ListComment>) savedInstanceState
						.getSerializable("comments"));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.baseInit(R.layout.frag_match_comment);
		fragmentView.setBackgroundColor(context.getResources().getColor(R.color.frag_comment_back_gray));
		this.initView();
		this.initViewpagerPassData();
		return fragmentView;
	}

	/**
	 * Already-loaded data is shown whether or not the page is visible; a fetch only starts when
	 * the page is visible and nothing is loaded yet, so hidden pages wait for setUserVisibleHint.
	 */
	private void initViewpagerPassData() {
		if (!getUserVisibleHint()) {
			if (hasInitData) {
				this.checkEmpty();
				this.showAll();
			}
		} else {
			if (hasInitData) {
				this.checkEmpty();
				this.showAll();
			} else {
				initData(false);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isInit guards against touching listView before onCreateView has built the views.
		if (isVisibleToUser && isInit) {
			setRecyclerViewHeight();
			if (hasInitData) {
				this.checkEmpty();
				this.showAll();
			} else {

				initData(false);
			}
		}
	}

	private void initView() {
		listView = (PullToRefreshRecyclerView) fragmentView
				.findViewById(R.id.frag_match_item_lv);
		listView.setNeedBothRefresh(true);
		listView.setOnRefreshListener(new OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {
				loadMoreData();
			}
		});
		adapter = new FragMatchCommentAdapter(this, comments);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		nothingness_ll = (LinearLayout) fragmentView
				.findViewById(R.id.frag_match_comment_nothingness_ll);
	}
	
	public String getCommentCount(){
		return commentCount;
	}
	
	public long getTopicId(){
		return topicId;
	}

	@Override
	public void initData(boolean isRefresh) {
		// The pipe is escaped because split takes a regular expression, where a bare "|" means
		// alternation.
		String[] sidSplit = sid.split("\\|");
		Tools.printLog(sidSplit[0] + "================" + sidSplit[1]);
		CyanSdk.getInstance(context).loadTopic(sidSplit[0], sidSplit[1], title, null, 0, 0, null, null, 0, 0, new CyanRequestListener<TopicLoadResp>() {

			@Override
			public void onRequestSucceeded(TopicLoadResp data) {
				// topicId is needed by the count and page requests below and by loadMoreData, so
				// pull-up paging only makes sense after this succeeds.
				topicId = data.topic_id;
				CyanSdk.getInstance(context).getCommentCount(null, null, topicId, new CyanRequestListener<TopicCountResp>(){

					@Override
					public void onRequestSucceeded(
							TopicCountResp topicCountResp) {
						commentCount = String.valueOf(topicCountResp.count);
						myCallback.checkMatchBt(commentCount);
						// A refresh always restarts paging from page one.
						curPageNo = 1;
						CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new CyanRequestListener<TopicCommentsResp>() {

							@Override
							public void onRequestSucceeded(TopicCommentsResp data) {
								Tools.printLog(data.comments.size() + "================" + data.topic_id + "==============" + sid);
								// The lists are cleared only once the first page has arrived, so a
								// failed refresh leaves the old comments on screen.
								comments.clear();
								cyComments.clear();
								cyComments.addAll(data.comments);
								// 转换成内部评论对象
								ListComment.addData2Comments(data.comments, comments);
								checkEmpty();
								hasInitData = true;
								adapter.notifyDataSetChanged();
								// The scroll back to the top is posted to the UI thread because it
								// moves the RecyclerView.
								runOnUiThread(new Runnable(){

									@Override
									public void run() {
										listView.getRefreshableView().scrollToPosition(0);
									}
									
								});
								listView.onRefreshComplete();
								// A full first page means more may exist, so pull-up is enabled:
								// 20 comments on page 1 equals 20*1 and switches to BOTH, while 13
								// leaves the mode unchanged.
								if (cyComments.size() == loadMoreNum*curPageNo) {
									listView.setMode(Mode.BOTH);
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
					public void onRequestFailed(
							CyanException cyanException) {
						onCyRequestFailed(cyanException);
					}
					
				});
			}

			@Override
			public void onRequestFailed(CyanException e) {
				onCyRequestFailed(e);
			}
		});
	}

	private void loadMoreData() {
		// The page number advances before the request; the failure branch decrements it so the
		// same page is requested again.
		curPageNo++;
		CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new CyanRequestListener<TopicCommentsResp>() {

			@Override
			public void onRequestSucceeded(TopicCommentsResp data) {
				cyComments.addAll(data.comments);
				// 转换成内部评论对象
				ListComment.addData2Comments(data.comments, comments);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// A short page means the end was reached: after page 2, 40 total equals 20*2 and
				// keeps pull-up, but 27 total switches to pull-down only.
				if (cyComments.size() != loadMoreNum*curPageNo) {
					listView.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onRequestFailed(CyanException e) {
				e.printStackTrace();
				// 页码未加载成功，回退以便重试同一页
				curPageNo--;
				Tools.showShortToast(context, "加载更多评论失败");
				listView.onRefreshComplete();
			}
		});
	}

	private void onCyRequestFailed(CyanException e) {
		Tools.printLog(e.error_code + "===" + e.error_msg);
		e.printStackTrace();
		Tools.showShortToast(context, "加载评论网络错误");
		// Cancels pending requests tagged with this fragment's toString() before showing the
		// reload panel.
		IRequest.cancelAll(context, toString());
		this.setPbVisibility(false);
		all_rl.setVisibility(View.INVISIBLE);
		reload_rl.setVisibility(View.VISIBLE);
	}
	
	public void refreshComments(){
		initData(true);
	}

	private void checkEmpty() {
		// An empty list shows the placeholder layout; a null list falls through to the non-empty
		// branch.
		if (comments != null && comments.isEmpty()) {
			if (nothingness_ll != null) {
				nothingness_ll.setVisibility(View.VISIBLE);
			}
			if (listView != null) {
				listView.setEmpty(true);
			}
		} else {
			if (nothingness_ll != null) {
				nothingness_ll.setVisibility(View.INVISIBLE);
			}
			if (listView != null) {
				listView.setEmpty(false);
			}
		}
		checkOffset();
	}

	private void checkOffset() {
		if (myCallback != null) {
			// Pull-down refresh is offered only while the host reports an offset of 0; any other
			// offset disables pulling.
			if (myCallback.getMFOffset() == 0) {
				listView.checkEmptySetMode(Mode.PULL_FROM_START);
			} else {
				listView.checkEmptySetMode(Mode.DISABLED);
			}
		}
	}
}
