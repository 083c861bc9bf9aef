/*
 * Stand-in for com.suke.widget.SwitchButton (zcweng switch-button), whose AAR needs its own
 * resources and so cannot be used in this build. Written from the app's calls only: a switch
 * drawn in code (track and thumb) that a tap toggles.
 */
package com.suke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * Draws a rounded track, green when checked and grey when not, with a white thumb at the matching
 * end; a tap flips the state and the listener hears only real changes. Unlike the library, the
 * thumb jumps without animation and no sb_ XML attributes are read.
 */
public class SwitchButton extends View implements Checkable {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mChecked;
	private OnCheckedChangeListener mListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** Sets the state; a change is reported to the listener. */
	@Override
	public void setChecked(boolean checked) {
		if (checked == mChecked) {
			return;
		}
		mChecked = checked;
		invalidate();
		if (mListener != null) {
			mListener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2;
		mRect.set(left, top, left + w, top + h);
		mPaint.setColor(mChecked ? Color.rgb(0x51, 0xD3, 0x67) : Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		float thumbX = mChecked ? left + w - radius : left + radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, top + radius, radius * 0.85f, mPaint);
	}
}
