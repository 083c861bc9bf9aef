/*
 * Stand-in for com.handmark.pulltorefresh.library.PinnedHeaderAdapter of the customised
 * Android-PullToRefresh fork the app was built with (the fork is not published anywhere).
 * Written from the app's calls only.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Implemented by the adapter of a PinnedHeaderListView; position is an adapter position.
 */
public interface PinnedHeaderAdapter {

	/**
	 * 0: no pinned header, 1: header pinned at the top, 2: header being pushed up by the next
	 * section's first row.
	 */
	int getPinnedHeaderState(int position);

	/** Fills the pinned header for the row at position; alpha runs from 0 to 255. */
	void configurePinnedHeader(View headerView, int position, int alpha);
}
