package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The LazyViewPager used by the ad and news-image screens (swipe switch and LazyViewPager
 * listener come from LazyViewPager / MyViewPager).
 */
public class MyViewPager2 extends LazyViewPager {

	public MyViewPager2(Context context) {
		super(context);
	}

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
