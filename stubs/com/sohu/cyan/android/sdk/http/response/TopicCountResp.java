/*
 * Stand-in for com.sohu.cyan.android.sdk.http.response.TopicCountResp of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
	/** Number of comments of the topic, replies included. */
	public int count;
}
