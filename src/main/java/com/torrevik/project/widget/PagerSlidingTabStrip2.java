package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tab strip of the PagerSlidingTabStripInfo family; callers use only its date formatter.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStrip2(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Formats a date as "yyyy-MM-dd". Accepts a timestamp in seconds (10 digits) or milliseconds
	 * (13 digits), or "yyyyMMdd"; anything else is returned unchanged ("" for null).
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		String s = date.trim();
		if (!s.matches("\\d+")) {
			return s;
		}
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		if (s.length() == 10) {
			return out.format(new Date(Long.parseLong(s) * 1000L));
		}
		if (s.length() == 13) {
			return out.format(new Date(Long.parseLong(s)));
		}
		if (s.length() == 8) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
		}
		return s;
	}
}
