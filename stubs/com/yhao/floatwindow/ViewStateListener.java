/*
 * Stand-in for com.yhao.floatwindow.ViewStateListener of the customised FloatWindow library the
 * app was built with, which no registry serves. Written from the app's calls only.
 */
package com.yhao.floatwindow;

/** Told what happens to a floating window, on the main thread. */
public interface ViewStateListener {
	/** The window moved to x, y (screen pixels of its top-left corner). */
	void onPositionUpdate(int x, int y);

	void onShow();

	void onHide();

	/** The window was destroyed (FloatWindow.destroy). */
	void onDismiss();

	/** The window starts sliding to the side it was released nearer to. */
	void onMoveAnimStart();

	void onMoveAnimEnd();

	/** The app went to the background and the window stays on the desktop. */
	void onBackToDesktop();
}
