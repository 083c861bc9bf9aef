/*
 * Stand-in for com.github.dubulee.coordinatorlayouthelper.HeaderLayout of the customised
 * CoordinatorLayoutHelper library the app was built with, which no registry serves. Written from
 * the app's calls only: the collapsing header of a CoordinatorLayout, whose behavior (the app's
 * HeaderLayoutBehavior) collapses it down to its minimum height.
 */
package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeaderLayout extends LinearLayout {

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Height in pixels at the bottom of the header that stays on screen when it is collapsed; the
	 * behavior collapses the header down to its minimum height.
	 */
	public void setFixedScrollRange(int fixedScrollRange) {
		setMinimumHeight(fixedScrollRange);
	}
}
