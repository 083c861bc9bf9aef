/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of the customised
 * Android-PullToRefresh fork the app was built with (the fork is not published anywhere).
 * Written from the app's calls only. The refreshable view is a PinnedHeaderListView whose row 0
 * is the library's own (empty) header row, as in the fork: the app counts it in its positions.
 * Load-more: once startLoadMore() switched it on, scrolling to the last row shows "正在加载..."
 * in the footer row and calls LoadMoreListener.onLoadMore() once; setLoadMoreSuccess() allows
 * the next one, stopLoadMore() switches it off.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadMoreListener;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private LoadMoreListener mLoadMoreListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	/** Load-more switched on by startLoadMore(). */
	private boolean mLoadMoreState;
	/** onLoadMore() was called and its page has not been reported back yet. */
	private boolean mLoadingMore;
	private TextView mLoadMoreView;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new PinnedHeaderListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	private void init(Context context) {
		ListView listView = getRefreshableView();
		listView.addHeaderView(new FrameLayout(context), null, false);

		FrameLayout footer = new FrameLayout(context);
		mLoadMoreView = new TextView(context);
		mLoadMoreView.setGravity(Gravity.CENTER);
		mLoadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		mLoadMoreView.setPadding(0, padding, 0, padding);
		mLoadMoreView.setVisibility(View.GONE);
		footer.addView(mLoadMoreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footer, null, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					onLastRowVisible();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	private void onLastRowVisible() {
		if (mLoadMoreListener == null || !mLoadMoreState || mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		mLoadMoreView.setText("正在加载...");
		// Not from inside the list's layout pass: the listener may change the list.
		post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingMore && mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** The listener gets the list's scroll events; row 0 is the library's header row. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/** Sets the listener and the mode to PULL_FROM_START: load-more takes the place of pull-up. */
	public void initLoadMore(LoadMoreListener listener) {
		mLoadMoreListener = listener;
		setMode(Mode.PULL_FROM_START);
	}

	public void initLoadMoreNotSetMod(LoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** Switches load-more on; returns true, the new load-more state. */
	public boolean startLoadMore() {
		mLoadMoreState = true;
		mLoadingMore = false;
		mLoadMoreView.setText("加载更多");
		mLoadMoreView.setVisibility(View.VISIBLE);
		return true;
	}

	/** Switches load-more off; returns false, the new load-more state. */
	public boolean stopLoadMore() {
		mLoadMoreState = false;
		mLoadingMore = false;
		mLoadMoreView.setVisibility(View.GONE);
		return false;
	}

	/** The page asked for by onLoadMore() has arrived; the next end of the list asks again. */
	public void setLoadMoreSuccess() {
		mLoadingMore = false;
		if (mLoadMoreState) {
			mLoadMoreView.setText("加载更多");
		}
	}

	public boolean isLoadMoreState() {
		return mLoadMoreState;
	}
}
