/*
 * Stand-in for com.sohu.cyan.android.sdk.http.CyanRequestListener of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Result of a CyanSdk request, delivered on the main thread. */
public interface CyanRequestListener<T> {
	void onRequestSucceeded(T response);

	void onRequestFailed(CyanException e);
}
