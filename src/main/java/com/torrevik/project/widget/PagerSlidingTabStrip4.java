package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevik.project.domain.VideoAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-bound tab strip of a video album's sub-albums: one tab per sub-album name, the first
 * one selected.
 */
public class PagerSlidingTabStrip4 extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStrip4(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip4(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAlbumSon(ArrayList<VideoAlbum> albumSon) {
		List<String> names = new ArrayList<String>();
		for (VideoAlbum album : albumSon) {
			names.add(album.getAlbum_name());
		}
		setTabs(names, 0);
	}
}
