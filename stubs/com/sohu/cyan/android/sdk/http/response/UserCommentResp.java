/*
 * Stand-in for com.sohu.cyan.android.sdk.http.response.UserCommentResp of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.util.List;

public class UserCommentResp {
	/** One page of the signed-in user's comments, newest first. */
	public List<ReplySendComment> comments;
}
