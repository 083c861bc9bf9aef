package com.torrevik.project.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Behavior for a collapsing header at the top of a CoordinatorLayout (layout_behavior of the
 * header). The CoordinatorLayout child at the scroll-root position (setScrollRootViewPosition,
 * usually the pager of the content) is laid out right below the header and moves with it.
 *
 * When the content is scrolled up, the header first moves up by its scroll range, then the
 * content scrolls; scrolled down, the content first returns to its top, then the header comes
 * back. The scroll range is the collapsing height (setmScrollRootViewHeight, else the header's
 * height) minus the header's minimum height, which stays visible. Callers may also move the
 * header themselves with setTopAndBottomOffset (0 = fully shown, negative = moved up).
 *
 * A view given to setTop_white_bg_rl fades as the header moves up:
 * alpha = 1 - |offset| / (1.5 * collapsing height).
 */
public class FragMatchHeaderBehavior extends CoordinatorLayout.Behavior<View> {

	private CoordinatorLayout parent;
	private View header;
	/** Top of the header as laid out by the CoordinatorLayout, before the offset. */
	private int layoutTop;
	private int topAndBottomOffset;

	private int scrollRootViewPosition = -1;
	private int mScrollRootViewHeight;
	private View top_white_bg_rl;

	public FragMatchHeaderBehavior() {
	}

	public FragMatchHeaderBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Index, among the CoordinatorLayout's children, of the content that follows the header. */
	public void setScrollRootViewPosition(int position) {
		scrollRootViewPosition = position;
		if (parent != null) {
			parent.requestLayout();
		}
	}

	/** Height over which the header collapses (the header's upper part). */
	public void setmScrollRootViewHeight(int height) {
		mScrollRootViewHeight = height;
		if (parent != null) {
			parent.requestLayout();
		}
		updateFade();
	}

	/** View whose alpha follows the header offset. */
	public void setTop_white_bg_rl(View view) {
		top_white_bg_rl = view;
		updateFade();
	}

	public int getTopAndBottomOffset() {
		return topAndBottomOffset;
	}

	/** Moves the header to offset (0 = laid-out position); the content follows. */
	public boolean setTopAndBottomOffset(int offset) {
		if (offset == topAndBottomOffset) {
			return false;
		}
		topAndBottomOffset = offset;
		applyOffset();
		return true;
	}

	@Override
	public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		this.parent = parent;
		this.header = child;
		installScrollRootBehavior();
		return false;
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		this.parent = parent;
		this.header = child;
		installScrollRootBehavior();
		parent.onLayoutChild(child, layoutDirection);
		layoutTop = child.getTop();
		applyOffset();
		return true;
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
			View target, int axes, int type) {
		return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
			int[] consumed, int type) {
		// Content moving up: the header goes first.
		int minOffset = -getScrollRange(child.getHeight());
		if (dy > 0 && topAndBottomOffset > minOffset) {
			int newOffset = Math.max(minOffset, topAndBottomOffset - dy);
			consumed[1] = topAndBottomOffset - newOffset;
			setTopAndBottomOffset(newOffset);
		}
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
			int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		// Content at its top and still pulled down: the header comes back.
		if (dyUnconsumed < 0 && topAndBottomOffset < 0) {
			setTopAndBottomOffset(Math.min(0, topAndBottomOffset - dyUnconsumed));
		}
	}

	/** How far the header of the given height may move up. */
	private int getScrollRange(int headerHeight) {
		int collapsing = mScrollRootViewHeight > 0 ? Math.min(mScrollRootViewHeight, headerHeight) : headerHeight;
		int pinned = header != null ? ViewCompat.getMinimumHeight(header) : 0;
		return Math.max(0, collapsing - pinned);
	}

	private void applyOffset() {
		if (header == null) {
			return;
		}
		ViewCompat.offsetTopAndBottom(header, layoutTop + topAndBottomOffset - header.getTop());
		if (parent != null) {
			parent.dispatchDependentViewsChanged(header);
		}
		updateFade();
	}

	private void updateFade() {
		if (top_white_bg_rl == null) {
			return;
		}
		int collapsing = mScrollRootViewHeight > 0 ? mScrollRootViewHeight : (header != null ? header.getHeight() : 0);
		if (collapsing <= 0) {
			return;
		}
		float alpha = 1.0f - Math.abs(topAndBottomOffset) / (collapsing * 1.5f);
		top_white_bg_rl.setAlpha(Math.max(0f, Math.min(1f, alpha)));
	}

	/**
	 * Gives the scroll root a behavior that keeps it below the header, unless the layout gave it
	 * one of its own. A behavior set during a layout pass takes full effect from the next pass,
	 * so one more layout is requested.
	 */
	private void installScrollRootBehavior() {
		if (parent == null || scrollRootViewPosition < 0 || scrollRootViewPosition >= parent.getChildCount()) {
			return;
		}
		View root = parent.getChildAt(scrollRootViewPosition);
		if (root == header || !(root.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
			return;
		}
		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) root.getLayoutParams();
		if (lp.getBehavior() == null) {
			lp.setBehavior(new ScrollRootBehavior(this));
			final CoordinatorLayout coordinatorLayout = parent;
			coordinatorLayout.post(new Runnable() {
				@Override
				public void run() {
					coordinatorLayout.requestLayout();
				}
			});
		}
	}

	/**
	 * Places the scroll root right below the header and sizes it to fill the space left under
	 * the fully collapsed header.
	 */
	private static class ScrollRootBehavior extends CoordinatorLayout.Behavior<View> {

		private final FragMatchHeaderBehavior headerBehavior;

		ScrollRootBehavior(FragMatchHeaderBehavior headerBehavior) {
			this.headerBehavior = headerBehavior;
		}

		@Override
		public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
			return dependency == headerBehavior.header;
		}

		@Override
		public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
				int parentHeightMeasureSpec, int heightUsed) {
			View header = headerBehavior.header;
			int available = View.MeasureSpec.getSize(parentHeightMeasureSpec);
			if (header == null || available == 0 || child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
				return false;
			}
			int headerHeight = header.getMeasuredHeight();
			int visibleHeader = headerHeight - headerBehavior.getScrollRange(headerHeight);
			int height = Math.max(0, available - visibleHeader);
			parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), 0);
			return true;
		}

		@Override
		public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
			if (headerBehavior.header == null) {
				return false;
			}
			parent.onLayoutChild(child, layoutDirection);
			ViewCompat.offsetTopAndBottom(child, headerBehavior.header.getBottom() - child.getTop());
			return true;
		}

		@Override
		public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
			int dy = dependency.getBottom() - child.getTop();
			if (dy == 0) {
				return false;
			}
			ViewCompat.offsetTopAndBottom(child, dy);
			return true;
		}
	}
}
