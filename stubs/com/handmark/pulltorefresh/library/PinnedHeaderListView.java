/*
 * Stand-in for com.handmark.pulltorefresh.library.PinnedHeaderListView of the customised
 * Android-PullToRefresh fork the app was built with (the fork is not published anywhere).
 * Written from the app's calls only: a ListView that draws a section header pinned over its top
 * edge, filled and positioned through the adapter's PinnedHeaderAdapter methods.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		if (view != null) {
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/**
	 * Shows, hides or pushes the pinned header for the adapter row at position, the first
	 * visible data row.
	 */
	public void controlPinnedHeader(int position) {
		PinnedHeaderAdapter adapter = pinnedHeaderAdapter();
		if (mHeaderView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
			case 1: {
				adapter.configurePinnedHeader(mHeaderView, position, 255);
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
				}
				mHeaderVisible = true;
				break;
			}
			case 2: {
				View firstView = getChildAt(0);
				int y = 0;
				int alpha = 255;
				if (firstView != null && mHeaderHeight > 0) {
					int bottom = firstView.getBottom();
					if (bottom < mHeaderHeight) {
						y = bottom - mHeaderHeight;
						alpha = 255 * (mHeaderHeight + y) / mHeaderHeight;
					}
				}
				adapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
				}
				mHeaderVisible = true;
				break;
			}
			default:
				mHeaderVisible = false;
				break;
		}
		invalidate();
	}

	private PinnedHeaderAdapter pinnedHeaderAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
