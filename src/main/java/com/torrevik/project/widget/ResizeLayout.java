package com.torrevik.project.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its own size changes (OnResizeListener) and whether the soft
 * keyboard is shown (onKybdsChangeListener). The keyboard state is read from the part of the
 * window left visible, so it works whether the window resizes or pans for the keyboard.
 */
public class ResizeLayout extends RelativeLayout {

	/** First state reported, once the layout is on screen. */
	private static final int KEYBOARD_STATE_INIT = -1;
	/** The keyboard has been hidden. */
	private static final int KEYBOARD_STATE_HIDE = -2;
	/** The keyboard has been shown. */
	private static final int KEYBOARD_STATE_SHOW = -3;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private OnResizeListener mListener;
	private onKybdsChangeListener mKbdListener;
	/** 0 until the first state is reported, then the last state reported. */
	private int keyboardState = 0;
	private final Rect visibleFrame = new Rect();

	private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkKeyboard();
		}
	};

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mKbdListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
		super.onDetachedFromWindow();
	}

	/**
	 * The keyboard counts as shown when more than a quarter of the window's height is hidden
	 * below the visible frame. Only changes are reported, the first time as KEYBOARD_STATE_INIT.
	 */
	private void checkKeyboard() {
		View root = getRootView();
		int rootHeight = root.getHeight();
		if (rootHeight == 0) {
			return;
		}
		root.getWindowVisibleDisplayFrame(visibleFrame);
		int covered = rootHeight - visibleFrame.bottom;
		int state = covered > rootHeight / 4 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
		if (keyboardState == 0) {
			keyboardState = state;
			notifyKeyboard(state == KEYBOARD_STATE_SHOW ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_INIT);
		} else if (state != keyboardState) {
			keyboardState = state;
			notifyKeyboard(state);
		}
	}

	private void notifyKeyboard(int state) {
		if (mKbdListener != null) {
			mKbdListener.onKeyBoardStateChange(state);
		}
	}
}
