/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.LoadMoreListener of the customised
 * Android-PullToRefresh fork the app was built with (the fork is not published anywhere).
 * Written from the app's calls only.
 */
package com.handmark.pulltorefresh.library.internal;

/**
 * Called by PullToRefreshListView when the list, with load-more switched on by startLoadMore(),
 * is scrolled to its last row.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
