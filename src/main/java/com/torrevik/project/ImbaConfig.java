package com.torrevik.project;

/**
 * App-wide settings. Every server address comes from one setting, the Java system property
 * "torrevik.server" (default "http://127.0.0.1:8731", where the backend stand-in listens); WeChat's
 * web API from "torrevik.wechat" (default: that same server, whose stand-in answers WeChat's routes).
 */
public class ImbaConfig {

	/** Base of every server address, without a trailing slash. */
	private static final String server = trimSlash(System.getProperty("torrevik.server", "http://127.0.0.1:8731"));

	/** The v2.7.4 API; routes are appended, e.g. serverAdd + "getAds". */
	public static final String serverAdd = server + "/api/v2_7_4/";
	/** The v4 API. */
	public static final String serverAdd_v4 = server + "/api/v4/";
	/** PUBG scoreboard; callers append type + "/" + days + "/" + tourid. */
	public static final String scoreboard = server + "/api/scoreboard/";
	/** Complete URL of the version check. */
	public static final String upDateAdd = server + "/api/update";
	/** WeChat's web API (https://api.weixin.qq.com in use); callers append e.g. "oauth2/access_token?...". */
	public static final String wxApi = trimSlash(System.getProperty("torrevik.wechat", server)) + "/sns/";

	/** Delay (ms) before a page's first request, so the page's enter animation runs smoothly. */
	public static final int initDelay = 300;

	/** Whether page and event statistics go to Umeng. */
	public static final boolean usingUmeng = true;

	/** WeChat open platform app id and secret. */
	public static final String WXAppID = "wx3a6b1c0d9e8f7a21";
	public static final String WXAppSecret = "5f0c2e1d4b3a69788c7d6e5f4a3b2c1d";
	/** Weibo app key. */
	public static final String WBAppKey = "2861534879";

	private static String trimSlash(String s) {
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
