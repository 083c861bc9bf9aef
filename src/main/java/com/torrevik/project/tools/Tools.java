package com.torrevik.project.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * The app's general helpers: toasts and logs, screen metrics, date formats, input method,
 * statistics, permission and ROM checks.
 */
@SuppressLint("SimpleDateFormat")
public class Tools {

    private static final String TAG = "torrevik";

    /** Time of day of a match, e.g. "19:30". */
    public static final SimpleDateFormat remindMatchTimeSdf = new SimpleDateFormat("HH:mm");
    /** Day of a match, e.g. "07-21" (compared with today's to show "今天"). */
    public static final SimpleDateFormat remindMatchDateSdf = new SimpleDateFormat("MM-dd");
    /** Day of the month with two digits, e.g. "07". */
    public static final SimpleDateFormat ddsdf = new SimpleDateFormat("dd");
    /** Date and time of a notification, e.g. "2017-07-21 19:30". */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final SimpleDateFormat monthDaySdf = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat yearMonthDaySdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat monthDayTimeSdf = new SimpleDateFormat("MM-dd HH:mm");

    /** Clicks closer together than this are ignored by isFastClick. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    // ===================================== toasts and logs =====================================

    public static void showShortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void printLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Lifecycle traces of the player pages, kept apart from printLog's tag. */
    public static void printLog2(String msg) {
        Log.d(TAG + "2", String.valueOf(msg));
    }

    // ======================================== strings ========================================

    /** True for null, "" and the text "null". */
    public static boolean stringIsEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    /** An 11-digit mainland mobile number (1, then 3-9, then 9 digits). */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
    }

    // ===================================== dates and times =====================================

    /** Midnight at the start of today, in ms. */
    public static long get0TimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Column of the date in a week that starts on Sunday: Sunday 0 ... Saturday 6. */
    public static int getWeekPositionOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Number of rows needed for allSize cells, lineSize per row. */
    public static int getLineCount(int allSize, int lineSize) {
        return (allSize + lineSize - 1) / lineSize;
    }

    /** Number of cells in row line (0-based) when allSize cells fill rows of lineSize. */
    public static int getZiCount(int allSize, int line, int lineSize) {
        int left = allSize - line * lineSize;
        if (left <= 0) {
            return 0;
        }
        return left < lineSize ? left : lineSize;
    }

    /**
     * A publish time (Unix seconds as text; 13 digits are taken as ms) as list rows show it:
     * "刚刚", "5分钟前", "3小时前", "昨天", "07-21" this year, "2016-07-21" before. Text that is no
     * number gives "".
     */
    public static String millisFormat3(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            return "";
        }
        String recent = sinceToday(millis);
        if (recent != null) {
            return recent;
        } else if (millis >= get0TimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天";
        }
        return isThisYear(millis) ? monthDaySdf.format(new Date(millis)) : yearMonthDaySdf.format(new Date(millis));
    }

    /**
     * A comment time (ms as text; 10 digits are taken as seconds): "刚刚", "5分钟前", "3小时前"
     * today, otherwise "07-21 19:30" this year and "2016-07-21" before.
     */
    public static String millisFormat4(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            return "";
        }
        String recent = sinceToday(millis);
        if (recent != null) {
            return recent;
        }
        return isThisYear(millis) ? monthDayTimeSdf.format(new Date(millis)) : yearMonthDaySdf.format(new Date(millis));
    }

    /** "刚刚" within a minute, "5分钟前" within the hour, "3小时前" since midnight; null before. */
    private static String sinceToday(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (millis >= get0TimeInMillis()) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return null;
    }

    /** Seconds or ms as text to ms; -1 when the text is no number. */
    private static long toMillis(String time) {
        if (stringIsEmpty(time)) {
            return -1;
        }
        try {
            long t = Long.parseLong(time.trim());
            return time.trim().length() >= 13 ? t : t * 1000L;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isThisYear(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    /** True when the last accepted click is at least a second ago; the click is then recorded. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    // ======================================= screen =======================================

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /** Height divided by width of the screen in portrait terms (long side over short side). */
    public static float getScreenRatio(Context context) {
        DisplayMetrics dm = getMetrics(context);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide == 0 ? 0 : (float) longSide / shortSide;
    }

    /** The screen's density scale (px per dp), whole: 2 on xhdpi, 3 on xxhdpi. */
    public static int getScreenDensity_ByWindowManager(Activity activity) {
        return (int) getMetrics(activity).density;
    }

    public static int getStatusBarHeightContext(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A plain light-gray bitmap, shown while an image loads and when it fails. */
    public static Bitmap getGrayBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }

    // ======================================= network =======================================

    /** The retry policy of the app's requests: 10 s timeout, no retry. */
    public static DefaultRetryPolicy getDrp() {
        return new DefaultRetryPolicy(10000, 0, 1.0f);
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ================================= app and device =================================

    public static String getVerCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getVerName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isActivityAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Counts an event with Umeng, when statistics are on. */
    public static void umengOnEvent(Context context, String eventId, String value) {
        if (ImbaConfig.usingUmeng) {
            MobclickAgent.onEvent(context, eventId, value);
        }
    }

    /** Gives the audio focus back, so music another app paused for the player plays on. */
    public static void playBackMusic(Context context) {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Writes bitmap as fileName (JPEG) into the app's folder and adds it to the system gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File file = new File(ImbaApp.getInstance().getTorreVikDir(), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String inserted = null;
        try {
            inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inserted == null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    // ================================ ROM and permissions ================================

    /** The MIUI version name, e.g. "V9"; "" on other systems. */
    public static String getProperty() {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    /** True on MIUI, where the floating-window permission is an app op. */
    public static boolean rom() {
        return !stringIsEmpty(getProperty());
    }

    static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the app op for drawing over other apps (floating windows) is allowed. */
    public static boolean getAppOps(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(activity);
        }
        try {
            AppOpsManager aom = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // 24 is OP_SYSTEM_ALERT_WINDOW
            int mode = (Integer) check.invoke(aom, 24, Binder.getCallingUid(), activity.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** The overlay permission on other ROMs: granted by Settings from API 23, implied before. */
    public static boolean commonROMPermissionCheck(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(activity);
        }
        return true;
    }
}
