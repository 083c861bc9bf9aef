/*
 * Stand-in for com.sohu.cyan.android.sdk.api.CallBack of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Result of CyanSdk.setAccountInfo, delivered on the main thread. */
public interface CallBack {
	void success();

	void error(CyanException e);
}
