/*
 * Stand-in for com.yhao.floatwindow.IFloatWindow of the customised FloatWindow library the app was
 * built with, which no registry serves. Written from the app's calls only: the app's view in a
 * frame added to the WindowManager on the first show(), shown and hidden by the app and by the
 * activity filter, dragged by touch within the top and bottom bars, and moved from code. Once
 * shown, the view's layout params hold the window's size (the builder's width and height): the
 * app reads them and resizes the window by changing them and calling requestLayout().
 */
package com.yhao.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IFloatWindow {

	static final int MOVE_TYPE_FIXED = 1;
	static final int MOVE_TYPE_SLIDE = 3;

	private final FloatWindow.Builder mB;
	private final WindowManager mWindowManager;
	private final WindowManager.LayoutParams mParams;
	private final Set<Activity> mStartedActivities = new HashSet<Activity>();
	private final Application.ActivityLifecycleCallbacks mLifecycle;
	private DragFrame mFrame;
	private boolean mShown;
	private boolean mDestroy;
	private ValueAnimator mSlide;

	IFloatWindow(FloatWindow.Builder builder) {
		mB = builder;
		mDestroy = builder.destroy;
		mWindowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		mParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		mParams.format = PixelFormat.RGBA_8888;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mParams.gravity = Gravity.TOP | Gravity.START;
		// The window wraps the view, whose own layout params carry the size.
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.x = builder.x;
		mParams.y = builder.y;

		mLifecycle = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				mStartedActivities.add(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				mStartedActivities.add(activity);
				applyFilter(activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				mStartedActivities.remove(activity);
				if (mStartedActivities.isEmpty()) {
					onAppInBackground();
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				mStartedActivities.remove(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		};
		Context app = builder.context.getApplicationContext();
		if (app instanceof Application) {
			((Application) app).registerActivityLifecycleCallbacks(mLifecycle);
		}
	}

	/** Puts the window on screen (added to the WindowManager the first time). */
	public void show() {
		if (mFrame == null) {
			mFrame = new DragFrame(mB.context);
			if (mB.view.getParent() instanceof ViewGroup) {
				((ViewGroup) mB.view.getParent()).removeView(mB.view);
			}
			mFrame.addView(mB.view, new FrameLayout.LayoutParams(
					mB.width > 0 ? mB.width : ViewGroup.LayoutParams.WRAP_CONTENT,
					mB.height > 0 ? mB.height : ViewGroup.LayoutParams.WRAP_CONTENT));
			mWindowManager.addView(mFrame, mParams);
		}
		if (mShown) {
			return;
		}
		mShown = true;
		mFrame.setVisibility(View.VISIBLE);
		if (mB.viewStateListener != null) {
			mB.viewStateListener.onShow();
		}
	}

	public void hide() {
		if (!mShown) {
			return;
		}
		mShown = false;
		mFrame.setVisibility(View.INVISIBLE);
		if (mB.viewStateListener != null) {
			mB.viewStateListener.onHide();
		}
	}

	public int getX() {
		return mParams.x;
	}

	public int getY() {
		return mParams.y;
	}

	public void updateX(int x) {
		moveTo(x, mParams.y);
	}

	public void updateY(int y) {
		moveTo(mParams.x, y);
	}

	public void updateXY(int x, int y) {
		moveTo(x, y);
	}

	/** The view given to the builder. */
	public View getView() {
		return mB.view;
	}

	public String getMactchId() {
		return mB.match;
	}

	public String getRoomID() {
		return mB.room;
	}

	public void setDestory(boolean destroy) {
		mDestroy = destroy;
	}

	public boolean getDestory() {
		return mDestroy;
	}

	void dismiss() {
		if (mSlide != null) {
			mSlide.cancel();
		}
		Context app = mB.context.getApplicationContext();
		if (app instanceof Application) {
			((Application) app).unregisterActivityLifecycleCallbacks(mLifecycle);
		}
		if (mFrame != null) {
			mWindowManager.removeView(mFrame);
			mFrame.removeView(mB.view);
			mFrame = null;
		}
		mShown = false;
		if (mB.viewStateListener != null) {
			mB.viewStateListener.onDismiss();
		}
	}

	private void applyFilter(Activity activity) {
		if (mFrame == null || mB.filterActivities == null) {
			return;
		}
		boolean listed = Arrays.asList(mB.filterActivities).contains(activity.getClass());
		if (listed == mB.filterShow) {
			show();
		} else {
			hide();
		}
	}

	private void onAppInBackground() {
		if (mFrame == null) {
			return;
		}
		if (mB.desktopShow) {
			if (mShown && mB.viewStateListener != null) {
				mB.viewStateListener.onBackToDesktop();
			}
		} else {
			hide();
		}
	}

	private void moveTo(int x, int y) {
		mParams.x = x;
		mParams.y = y;
		if (mFrame != null) {
			mWindowManager.updateViewLayout(mFrame, mParams);
		}
		if (mB.viewStateListener != null) {
			mB.viewStateListener.onPositionUpdate(x, y);
		}
	}

	/** Keeps a dragged window between the top bar and the bottom bar. */
	private int clampY(int y) {
		DisplayMetrics dm = mB.context.getResources().getDisplayMetrics();
		int height = mFrame != null && mFrame.getHeight() > 0 ? mFrame.getHeight() : Math.max(0, mB.view.getLayoutParams().height);
		int max = dm.heightPixels - mB.bottomBar - height;
		return Math.max(mB.toolBar, Math.min(y, Math.max(mB.toolBar, max)));
	}

	private void slideToSide() {
		DisplayMetrics dm = mB.context.getResources().getDisplayMetrics();
		int width = mFrame.getWidth() > 0 ? mFrame.getWidth() : Math.max(0, mB.view.getLayoutParams().width);
		int target = mParams.x + width / 2 < dm.widthPixels / 2 ? mB.slideLeftMargin
				: dm.widthPixels - width - mB.slideRightMargin;
		if (target == mParams.x) {
			return;
		}
		mSlide = ValueAnimator.ofInt(mParams.x, target);
		mSlide.setDuration(mB.moveDuration);
		mSlide.setInterpolator(mB.moveInterpolator != null ? mB.moveInterpolator : new DecelerateInterpolator());
		mSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mFrame != null) {
					moveTo((Integer) animation.getAnimatedValue(), mParams.y);
				}
			}
		});
		mSlide.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mSlide = null;
				if (mB.viewStateListener != null) {
					mB.viewStateListener.onMoveAnimEnd();
				}
			}
		});
		if (mB.viewStateListener != null) {
			mB.viewStateListener.onMoveAnimStart();
		}
		mSlide.start();
	}

	/**
	 * The window's root: a touch that moves past the slop drags the window; taps reach the app's
	 * view.
	 */
	private class DragFrame extends FrameLayout {
		private final int mTouchSlop;
		private float mDownRawX;
		private float mDownRawY;
		private int mStartX;
		private int mStartY;
		private boolean mDragging;

		DragFrame(Context context) {
			super(context);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					down(event);
					return false;
				case MotionEvent.ACTION_MOVE:
					return startDragIfMoved(event);
				default:
					return false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					down(event);
					return mB.moveType != MOVE_TYPE_FIXED;
				case MotionEvent.ACTION_MOVE:
					if (startDragIfMoved(event)) {
						moveTo(mStartX + Math.round(event.getRawX() - mDownRawX),
								clampY(mStartY + Math.round(event.getRawY() - mDownRawY)));
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mDragging) {
						mDragging = false;
						if (mB.moveType == MOVE_TYPE_SLIDE) {
							slideToSide();
						}
					}
					return true;
				default:
					return true;
			}
		}

		private void down(MotionEvent event) {
			if (mSlide != null) {
				mSlide.cancel();
			}
			mDownRawX = event.getRawX();
			mDownRawY = event.getRawY();
			mStartX = mParams.x;
			mStartY = mParams.y;
			mDragging = false;
		}

		private boolean startDragIfMoved(MotionEvent event) {
			if (!mDragging && mB.moveType != MOVE_TYPE_FIXED) {
				float dx = event.getRawX() - mDownRawX;
				float dy = event.getRawY() - mDownRawY;
				mDragging = dx * dx + dy * dy > mTouchSlop * mTouchSlop;
			}
			return mDragging;
		}
	}
}
