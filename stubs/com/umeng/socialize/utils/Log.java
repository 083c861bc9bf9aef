/*
 * Stand-in for the Umeng social SDK 4.x logger (com.umeng.socialize.utils.Log), which no registry
 * serves: writes to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }
}
