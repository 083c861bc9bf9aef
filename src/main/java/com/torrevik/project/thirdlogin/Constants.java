package com.torrevik.project.thirdlogin;

import com.torrevik.project.ImbaConfig;

/**
 * Weibo login constants.
 */
public class Constants {
	/** The Weibo app key, the same one ImbaConfig holds. */
	public static final String APP_KEY = ImbaConfig.WBAppKey;
}
