package com.torrevik.project.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off, e.g. while a video plays in
 * landscape or a header is being dragged.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

	private boolean isScrollEnabled = true;

	public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return isScrollEnabled && super.canScrollVertically();
	}

	@Override
	public boolean canScrollHorizontally() {
		return isScrollEnabled && super.canScrollHorizontally();
	}
}
