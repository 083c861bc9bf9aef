package com.torrevik.project;

/**
 * Device parameters the layouts size themselves by.
 */
public class NativeParameter {

	private static NativeParameter instance;

	private NativeParameter() {
	}

	public static synchronized NativeParameter getInstance() {
		if (instance == null) {
			instance = new NativeParameter();
		}
		return instance;
	}

	/** The current screen width in px (it follows rotation). */
	public int getScreenWidth() {
		return ImbaApp.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
