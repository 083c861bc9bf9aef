/*
 * Stand-in for com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager of the
 * customised CoordinatorLayoutHelper library the app was built with, which no registry serves.
 * Written from the app's calls only: the content pager under a HeaderLayout, whose swiping can be
 * switched off.
 */
package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CoordinatorLayoutHelperViewPager extends ViewPager {

	private boolean mScanScroll = true;

	public CoordinatorLayoutHelperViewPager(Context context) {
		super(context);
	}

	public CoordinatorLayoutHelperViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false: swiping does not change pages (setCurrentItem still does). */
	public void setScanScroll(boolean scanScroll) {
		mScanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mScanScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mScanScroll && super.onTouchEvent(event);
	}
}
