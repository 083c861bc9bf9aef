/*
 * Stand-in for com.sohu.cyan.android.sdk.exception.CyanException of the Sohu Changyan (Cyan) comment SDK, which no registry serves.
 * Written from the app's calls only; CyanSdk keeps the data in memory for the running app.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	/** The call needs a signed-in account (CyanSdk.setAccountInfo). */
	public static final int CE_NOT_LOGIN = 10001;

	public int error_code;
	public String error_msg;

	public CyanException(int errorCode, String errorMsg) {
		super(errorCode + ": " + errorMsg);
		this.error_code = errorCode;
		this.error_msg = errorMsg;
	}
}
