package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ViewPager-bound tab strip of the tournament detail screens; it works as
 * PagerSlidingTabStripInfo does.
 */
public class PagerSlidingTabStripTour extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStripTour(Context context) {
		super(context);
	}

	public PagerSlidingTabStripTour(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStripTour(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
