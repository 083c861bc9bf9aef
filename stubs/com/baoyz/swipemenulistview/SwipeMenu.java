/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenu of baoyz SwipeMenuListView, which no
 * registry serves. Written from the app's calls only: the items shown when a row is swiped open.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
