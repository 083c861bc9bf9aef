/*
 * Stand-in for com.github.dubulee.coordinatorlayouthelper.HeaderLayout of the customised
 * CoordinatorLayoutHelper library the app was built with, which no registry serves. Written from
 * the app's calls only: the collapsing header of a CoordinatorLayout, whose behavior (the app's
 * HeaderLayoutBehavior) reads how far it may scroll.
 */
package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeaderLayout extends LinearLayout {

	private int mFixedScrollRange;

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Height in pixels at the bottom of the header that stays on screen when it is collapsed. */
	public void setFixedScrollRange(int fixedScrollRange) {
		mFixedScrollRange = fixedScrollRange;
	}

	/** How far the header scrolls up: its height less the part that stays on screen. */
	public int getScrollRange() {
		return Math.max(0, getHeight() - mFixedScrollRange);
	}
}
