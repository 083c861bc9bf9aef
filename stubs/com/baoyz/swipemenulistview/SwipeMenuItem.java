/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem of baoyz SwipeMenuListView, which no
 * registry serves. Written from the app's calls only: one button of a row's menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private Drawable mBackground;
	private int mWidth;
	private int mIcon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		mWidth = width;
	}

	/** Drawable resource of the app shown in the middle of the button. */
	public void setIcon(int resId) {
		mIcon = resId;
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getWidth() {
		return mWidth;
	}

	int getIcon() {
		return mIcon;
	}
}
