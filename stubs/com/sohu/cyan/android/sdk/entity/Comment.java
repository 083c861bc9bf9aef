/*
 * Stand-in for com.sohu.cyan.android.sdk.entity.Comment of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment of a topic. For a reply, comments holds the replied-to comment first, then the
 * comments that one replied to, back to the first of the thread.
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	public long comment_id;
	public String content;
	/** Milliseconds since the epoch. */
	public long create_time;
	public int support_count;
	public String ip_location;
	public Passport passport;
	public List<Comment> comments = new ArrayList<Comment>();
}
