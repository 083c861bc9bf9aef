/*
 * Stand-in for com.sohu.cyan.android.sdk.http.response.TopicLoadResp of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
	public long topic_id;
	/** The topic's newest comments, as many as the page size asked for. */
	public List<Comment> comments;
}
