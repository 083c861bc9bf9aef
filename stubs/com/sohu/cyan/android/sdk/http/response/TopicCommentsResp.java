/*
 * Stand-in for com.sohu.cyan.android.sdk.http.response.TopicCommentsResp of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicCommentsResp {
	public long topic_id;
	/** One page of the topic's comments, newest first. */
	public List<Comment> comments;
}
