/*
 * Stand-in for com.sohu.cyan.android.sdk.entity.Passport of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

/** The author of a comment. */
public class Passport implements Serializable {
	private static final long serialVersionUID = 1L;

	public String nickname;
	public String img_url;
}
