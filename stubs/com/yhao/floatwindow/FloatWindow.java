/*
 * Stand-in for com.yhao.floatwindow.FloatWindow of the customised FloatWindow library the app was
 * built with, which no registry serves. Written from the app's calls only: a builder that
 * registers an IFloatWindow under a tag, and the static registry the app reaches it through.
 */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {

	private static final Map<String, IFloatWindow> sWindows = new HashMap<String, IFloatWindow>();

	private FloatWindow() {
	}

	public static Builder with(Context applicationContext) {
		return new Builder(applicationContext);
	}

	/** The window built with this tag (matched exactly), or null. */
	public static IFloatWindow get(String tag) {
		return sWindows.get(tag);
	}

	/** Removes the window from the screen; onDismiss is called while get(tag) still finds it. */
	public static void destroy(String tag) {
		IFloatWindow window = sWindows.get(tag);
		if (window != null) {
			window.dismiss();
			sWindows.remove(tag);
		}
	}

	public static class Builder {
		final Context context;
		View view;
		String tag = "default_float_window_tag";
		int width;
		int height;
		int x;
		int y;
		boolean filterShow = true;
		Class<?>[] filterActivities;
		int moveType = IFloatWindow.MOVE_TYPE_SLIDE;
		int slideLeftMargin;
		int slideRightMargin;
		long moveDuration = 300;
		TimeInterpolator moveInterpolator;
		ViewStateListener viewStateListener;
		boolean desktopShow;
		String match;
		String room;
		boolean destroy;
		int toolBar;
		int bottomBar;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		public Builder setX(int x) {
			this.x = x;
			return this;
		}

		public Builder setY(int y) {
			this.y = y;
			return this;
		}

		/**
		 * show true: the window is shown while one of these activities is in front and hidden in
		 * the others; show false: the other way round. Classes are matched exactly.
		 */
		public Builder setFilter(boolean show, Class<?>... activities) {
			this.filterShow = show;
			this.filterActivities = activities;
			return this;
		}

		/**
		 * moveType 1: fixed; 3: draggable, slides to the nearer side on release, keeping the
		 * margin; any other: draggable, stays where released.
		 */
		public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
			this.moveType = moveType;
			this.slideLeftMargin = slideLeftMargin;
			this.slideRightMargin = slideRightMargin;
			return this;
		}

		public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
			this.moveDuration = duration;
			this.moveInterpolator = interpolator;
			return this;
		}

		public Builder setViewStateListener(ViewStateListener listener) {
			this.viewStateListener = listener;
			return this;
		}

		/** true: the window stays shown while the app is in the background. */
		public Builder setDesktopShow(boolean show) {
			this.desktopShow = show;
			return this;
		}

		/** The stream the window plays, read back with getMactchId(). */
		public Builder setMatch(String match) {
			this.match = match;
			return this;
		}

		/** The live room the window belongs to, read back with getRoomID(). */
		public Builder setRoom(String room) {
			this.room = room;
			return this;
		}

		/** Initial value of the window's destroy flag (getDestory/setDestory). */
		public Builder isDestory(boolean destroy) {
			this.destroy = destroy;
			return this;
		}

		/** Height of the top bar the window may not be dragged over. */
		public Builder setToolBar(int toolBar) {
			this.toolBar = toolBar;
			return this;
		}

		/** Height of the bottom bar the window may not be dragged over. */
		public Builder setBottomBar(int bottomBar) {
			this.bottomBar = bottomBar;
			return this;
		}

		/** Registers the window under its tag; it is put on screen by its first show(). */
		public void build() {
			if (view == null) {
				throw new IllegalArgumentException("FloatWindow needs a view");
			}
			if (sWindows.containsKey(tag)) {
				throw new IllegalArgumentException("a FloatWindow with tag \"" + tag + "\" exists already");
			}
			sWindows.put(tag, new IFloatWindow(this));
		}
	}
}
