package com.torrevik.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows press feedback: while pressed, the image is drawn darkened.
 */
public class ClickImageView extends ImageView {

	/** Half-transparent black laid over the image while it is pressed. */
	private static final int PRESSED_SHADE = Color.argb(0x55, 0, 0, 0);

	public ClickImageView(Context context) {
		super(context);
	}

	public ClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
