/*
 * Turns each live room's name into one tab title, in list order, and hands them to the base
 * strip's data binding.
 */
package com.torrevik.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrevik.project.fragment.LiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-bound tab strip of live rooms: one tab per room name, none selected until setSelection.
 */
public class PagerSlidingTabStrip6 extends PagerSlidingTabStripInfo {

	public PagerSlidingTabStrip6(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip6(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setLiveRooms(ArrayList<LiveFragment.LiveRoom> liveRooms) {
		List<String> names = new ArrayList<String>();
		for (LiveFragment.LiveRoom room : liveRooms) {
			names.add(room.getLive_room());
		}
		// With -1 no tab is highlighted, no indicator is drawn and nothing is reported. The first
		// setSelection with a valid index then selects that tab and reports it.
		setTabs(names, -1);
	}
}
