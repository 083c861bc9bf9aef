/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the customised
 * Android-PullToRefresh fork the app was built with (the fork is not published anywhere).
 * Written from the app's calls only: a vertical LinearLayout holding the refreshable view between
 * two pull indicators. A drag down while the view is at its start fires
 * OnRefreshListener2.onPullDownToRefresh; in Mode.BOTH a drag up while it is at its end fires
 * onPullUpToRefresh. onRefreshComplete() ends the refreshing state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** No pulling. */
		DISABLED,
		/** Pull down at the start to refresh. */
		PULL_FROM_START,
		/** Pull down at the start, or pull up at the end. */
		BOTH
	}

	public enum State {
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		/** Refreshing after a pull gesture. */
		REFRESHING,
		/** Refreshing after setRefreshing(). */
		MANUAL_REFRESHING
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The indicator grows by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final TextView mStartIndicator;
	private final TextView mEndIndicator;
	private final int mTouchSlop;
	/** Pull distance needed to refresh, also the indicator's height while refreshing. */
	private final int mRefreshDistance;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener2<T> mOnRefreshListener;

	private float mInitialY;
	private boolean mIsBeingDragged;
	private boolean mPullingFromStart;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
				getResources().getDisplayMetrics());

		mStartIndicator = createIndicator(context);
		mEndIndicator = createIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The view gets the XML attributes of its own kind (dividers, scrollbars...); what the
		// outer layout already applies is taken off it again.
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableView.setBackground(null);
		mRefreshableView.setPadding(0, 0, 0, 0);

		addView(mStartIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mEndIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Creates the view that is pulled. Called from the constructor, before subclass fields are
	 * set.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		if (mode == Mode.DISABLED && mIsBeingDragged) {
			mIsBeingDragged = false;
			reset();
		}
	}

	public State getState() {
		return mState;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Starts a refresh from code, as a pull from the start would: the indicator shows and
	 * onPullDownToRefresh is called.
	 */
	public void setRefreshing() {
		if (!isRefreshing()) {
			startRefreshing(true, State.MANUAL_REFRESHING);
		}
	}

	/** Ends a refresh: the indicators are hidden and the state goes back to RESET. */
	public void onRefreshComplete() {
		if (mState != State.RESET) {
			reset();
		}
	}

	private boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	private boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			mIsBeingDragged = false;
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mIsBeingDragged = false;
				return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(event.getY());
				}
				if (mIsBeingDragged) {
					pullTo(event.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefreshing(mPullingFromStart, State.REFRESHING);
					} else {
						reset();
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void startDragIfPulled(float y) {
		float dy = y - mInitialY;
		if (Math.abs(dy) <= mTouchSlop) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			mPullingFromStart = true;
		} else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mPullingFromStart = false;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mInitialY = y;
	}

	private void pullTo(float y) {
		int distance = Math.round((y - mInitialY) / FRICTION);
		if (!mPullingFromStart) {
			distance = -distance;
		}
		distance = Math.max(0, distance);
		TextView indicator = mPullingFromStart ? mStartIndicator : mEndIndicator;
		setIndicatorHeight(indicator, distance);
		if (distance >= mRefreshDistance) {
			mState = State.RELEASE_TO_REFRESH;
			indicator.setText(mPullingFromStart ? "松开刷新" : "松开加载");
		} else {
			mState = State.PULL_TO_REFRESH;
			indicator.setText(mPullingFromStart ? "下拉刷新" : "上拉加载");
		}
	}

	private void startRefreshing(boolean fromStart, State state) {
		mState = state;
		TextView indicator = fromStart ? mStartIndicator : mEndIndicator;
		indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
		setIndicatorHeight(indicator, mRefreshDistance);
		setIndicatorHeight(fromStart ? mEndIndicator : mStartIndicator, 0);
		if (mOnRefreshListener != null) {
			if (fromStart) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void reset() {
		mState = State.RESET;
		setIndicatorHeight(mStartIndicator, 0);
		setIndicatorHeight(mEndIndicator, 0);
	}

	private static TextView createIndicator(Context context) {
		TextView indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		indicator.setVisibility(View.GONE);
		return indicator;
	}

	private static void setIndicatorHeight(TextView indicator, int height) {
		ViewGroup.LayoutParams lp = indicator.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			indicator.setLayoutParams(lp);
		}
		indicator.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}
}
