/*
 * Turns each subtitle item's text into one tab title, in list order, and hands the titles to the
 * base strip's data binding, which rebuilds its tabs from them.
 */
package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevik.project.fragment.InfoAlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-bound tab strip of an info album's subtitles: one tab per subtitle, the first one
 * selected.
 */
public class PagerSlidingTabStrip5 extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStrip5(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip5(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setinfoAlbum_subtitle(ArrayList<InfoAlbumFragment.infoAlbum_subtitle> subtitles) {
		List<String> names = new ArrayList<String>();
		for (InfoAlbumFragment.infoAlbum_subtitle subtitle : subtitles) {
			names.add(subtitle.getInfoalbum_subtitle());
		}
		// Selecting 0 reports tab 0 to the OnTabSelectListener at once, so set the listener first.
		// An empty list makes 0 invalid, so nothing is selected or reported.
		setTabs(names, 0);
	}
}
