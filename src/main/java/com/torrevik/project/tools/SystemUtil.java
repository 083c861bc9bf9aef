package com.torrevik.project.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/**
 * Facts about the device.
 */
public class SystemUtil {

    /** The phone's total RAM in GB with one decimal, e.g. "3.5GB" ("0.0GB" when unknown). */
    public static String getRAMInfo(Context context) {
        long total = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            total = mi.totalMem;
        }
        return String.format(Locale.US, "%.1fGB", total / (1024.0 * 1024.0 * 1024.0));
    }
}
