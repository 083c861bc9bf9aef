/*
 * Stand-in for com.handmark.pulltorefresh.library.extras.PullToRefreshRecyclerView of the
 * customised Android-PullToRefresh fork the app was built with (the fork is not published
 * anywhere). Written from the app's calls only: pull-to-refresh around a RecyclerView, with the
 * fork's empty-list and both-directions switches.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	private boolean mEmpty;
	private boolean mNeedBothRefresh;
	/** The app last asked for BOTH (pull-up to load more) through setMode. */
	private boolean mPullUpWanted;

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView = new RecyclerView(context, attrs);
		recyclerView.setId(android.R.id.list);
		return recyclerView;
	}

	@Override
	public void setMode(Mode mode) {
		if (mode != Mode.DISABLED) {
			mPullUpWanted = mode == Mode.BOTH;
		}
		super.setMode(mode);
	}

	/** Tells the view whether its list has no rows. */
	public void setEmpty(boolean empty) {
		mEmpty = empty;
	}

	/**
	 * The list pulls up to load more (with setMode(BOTH)): checkEmptySetMode(PULL_FROM_START)
	 * then keeps pull-up on while the list has rows.
	 */
	public void setNeedBothRefresh(boolean needBothRefresh) {
		mNeedBothRefresh = needBothRefresh;
	}

	/**
	 * Sets the mode from the page's state. An empty list never pulls up; a list with
	 * setNeedBothRefresh(true) that was in BOTH stays in BOTH when PULL_FROM_START is asked.
	 */
	public void checkEmptySetMode(Mode mode) {
		Mode newMode = mode;
		if (mode == Mode.BOTH && mEmpty) {
			newMode = Mode.PULL_FROM_START;
		} else if (mode == Mode.PULL_FROM_START && mNeedBothRefresh && mPullUpWanted && !mEmpty) {
			newMode = Mode.BOTH;
		}
		super.setMode(newMode);
	}
}
