/*
 * Stand-in for com.sohu.cyan.android.sdk.entity.AccountInfo of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.entity;

/** The app's user as given to CyanSdk.setAccountInfo; isv_refer_id identifies the account. */
public class AccountInfo {
	public String isv_refer_id;
	public String nickname;
	public String img_url;
}
