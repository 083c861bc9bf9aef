/*
 * Stand-in for com.sohu.cyan.android.sdk.entity.ReplySendComment of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.entity;

/** A comment of the signed-in user, with the topic it was written on (CyanSdk.getUserComments). */
public class ReplySendComment {
	public String topic_title;
	public String topic_url;
	public String ip_location;
	public int support_count;
	/** Milliseconds since the epoch. */
	public long create_time;
	private String content;
	private Passport passport;

	public ReplySendComment(String topic_title, String topic_url, Comment comment) {
		this.topic_title = topic_title;
		this.topic_url = topic_url;
		this.ip_location = comment.ip_location;
		this.support_count = comment.support_count;
		this.create_time = comment.create_time;
		this.content = comment.content;
		this.passport = comment.passport;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public String getContent() {
		return content;
	}

	public Passport getPassport() {
		return passport;
	}
}
