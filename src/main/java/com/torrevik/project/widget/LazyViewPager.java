package com.torrevik.project.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager with its own page-change listener type, set through setOnPageChangeListener. One
 * listener at a time: setting a new one replaces the previous one. Swiping can be switched off
 * as in MyViewPager.
 */
public class LazyViewPager extends MyViewPager {

	/** Same three callbacks as ViewPager's listener. */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/** Forwards the pager's events to the listener set last; null when none is set. */
	private ViewPager.OnPageChangeListener forwarder;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		if (forwarder != null) {
			removeOnPageChangeListener(forwarder);
			forwarder = null;
		}
		if (listener == null) {
			return;
		}
		forwarder = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		};
		addOnPageChangeListener(forwarder);
	}
}
