/*
 * Stand-in for com.sohu.cyan.android.sdk.http.response.CommentActionResp of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http.response;

/** Answer to CyanSdk.commentAction; the app reads nothing from it. */
public class CommentActionResp {
}
