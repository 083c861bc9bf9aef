/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of baoyz SwipeMenuListView, which no
 * registry serves. Written from the app's calls only.
 */
package com.baoyz.swipemenulistview;

/** Fills the menu of a row; called once for each row view the list creates. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
