package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsing-header behavior of the tournament detail screen; it works as
 * FragMatchHeaderBehavior does.
 */
public class HeaderLayoutBehavior extends FragMatchHeaderBehavior {

	public HeaderLayoutBehavior() {
	}

	public HeaderLayoutBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
