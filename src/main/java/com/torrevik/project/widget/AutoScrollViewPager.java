package com.torrevik.project.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll() is called
 * (carousels). Automatic page changes are slowed down by the duration factor. A touch pauses
 * the timer until the finger is lifted. With cycle on, the last page is followed by the first.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long DEFAULT_INTERVAL = 1500;
	/** Roughly ViewPager's own animation length for one page, in ms. */
	private static final int DEFAULT_SCROLL_DURATION = 250;

	/** Slide-border mode 1: dragging past the first/last page jumps to the other end. */
	private static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** Slide-border mode 2: dragging past the first/last page is left to the parent view. */
	private static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private long interval = DEFAULT_INTERVAL;
	private boolean isCycle = true;
	private boolean isBorderAnimation = true;
	/** 0: nothing special at the borders (plain ViewPager behaviour). */
	private int slideBorderMode = 0;
	private double autoScrollFactor = 1.0;

	private boolean isAutoScroll = false;
	private boolean isStoppedByTouch = false;
	private float downX = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private DurationScroller scroller;

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isAutoScroll) {
				return;
			}
			scrollOnce();
			sendScrollMessage(interval + autoScrollDuration());
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/** Starts moving pages automatically, the first move after one interval. */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval + autoScrollDuration());
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollRunnable);
	}

	/** Time between two automatic page changes, in ms. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** Whether the automatic scroll goes back to the first page after the last one. */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/** Whether the jump from the last page back to the first one is animated. */
	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	/** What a drag past the first or last page does: 0 none, 1 cycle to the other end, 2 hand to the parent. */
	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	/** Automatic page changes last this many times as long as a normal page change. */
	public void setAutoScrollDurationFactor(double scrollFactor) {
		this.autoScrollFactor = scrollFactor;
	}

	/** About how long one automatic page change takes, in ms. */
	private long autoScrollDuration() {
		return (long) (DEFAULT_SCROLL_DURATION * autoScrollFactor);
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int totalCount = adapter == null ? 0 : adapter.getCount();
		if (totalCount <= 1) {
			return;
		}
		int nextItem = getCurrentItem() + 1;
		scroller.setFactor(autoScrollFactor);
		if (nextItem >= totalCount) {
			if (isCycle) {
				setCurrentItem(0, isBorderAnimation);
			}
		} else {
			setCurrentItem(nextItem, true);
		}
		scroller.setFactor(1.0);
	}

	/**
	 * Puts a Scroller with adjustable duration into the ViewPager. ViewPager has no public hook
	 * for the animation length, so its private scroller field is replaced; if that fails, page
	 * changes keep ViewPager's own duration.
	 */
	private void setViewPagerScroller() {
		scroller = new DurationScroller(getContext());
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStoppedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
			isStoppedByTouch = false;
			startAutoScroll();
		}

		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE || slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
			float touchX = ev.getX();
			if (action == MotionEvent.ACTION_DOWN) {
				downX = touchX;
			}
			int currentItem = getCurrentItem();
			PagerAdapter adapter = getAdapter();
			int pageCount = adapter == null ? 0 : adapter.getCount();
			// Dragging right on the first page or left on the last one.
			if ((currentItem == 0 && downX < touchX) || (currentItem == pageCount - 1 && downX > touchX)) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (action == MotionEvent.ACTION_UP && pageCount > 1) {
					setCurrentItem(pageCount - currentItem - 1, isBorderAnimation);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			sendScrollMessage(interval);
		}
	}

	/** Scroller whose animation length is multiplied by a factor. */
	private static class DurationScroller extends Scroller {

		private double factor = 1.0;

		DurationScroller(Context context) {
			super(context);
		}

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setFactor(double factor) {
			this.factor = factor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
