package com.torrevik.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.domain.User;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.realm.AdDao;
import com.torrevik.project.realm.ArticleDataDao;
import com.torrevik.project.realm.BackArticleDao;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HisKeyDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.InfoCacheDao;
import com.torrevik.project.realm.InfoCacheSubRefreshTimeDao;
import com.torrevik.project.realm.LotteryDao;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.realm.RealmManager;
import com.torrevik.project.realm.SubDao;

import java.io.File;

/**
 * The application. It opens the Realm every DAO shares, creates the QQ and WeChat handles used
 * for third-party login, and keeps the login state, the user and the app's flags. Everything that
 * must outlive the process (login, first-run flags, the user's settings) lives in the
 * SharedPreferences file "imba_sp", next to the user that domain.User reads from there; flags that
 * are worked out again on every start stay in memory.
 */
public class ImbaApp extends Application {

	private static final String SP_NAME = "imba_sp";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private static ImbaApp instance;

	/** QQ Connect, for QQ login and binding. */
	public Tencent mTencent;
	/** WeChat, for WeChat login and binding. */
	public IWXAPI mIwapi;

	/** Whether the overlay permission allows the floating player; checked again by each player page. */
	private boolean floatWindow;
	/** The window brightness from before a player page changed it (-1: follow the system). */
	private float oldBrightness = -1f;

	public static ImbaApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		RealmManager.init(this);
		SubDao.getInstance().init(this);
		InfoCacheDao.getInstance().init(this);
		InfoCacheSubRefreshTimeDao.getInstance().init(this);
		CollectDao.getInstance().init(this);
		HistoryDao.getInstance().init(this);
		HisKeyDao.getInstance().init(this);
		MatchRemindDao.getInstance().init(this);
		AdDao.getInstance().init(this);
		ArticleDataDao.getInstance().init(this);
		LotteryDao.getInstance().init(this);
		BackArticleDao.getInstance().init(this);

		mTencent = Tencent.createInstance(QQ_APP_ID, this);
		mIwapi = WXAPIFactory.createWXAPI(this, ImbaConfig.WXAppID, true);
		mIwapi.registerApp(ImbaConfig.WXAppID);
	}

	private SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public Resources getRes() {
		return getResources();
	}

	// ===================================== user =====================================

	/** The user as stored in "imba_sp"; every getter reads the current value. */
	public User getUser_2() {
		return new User(this);
	}

	/**
	 * Stores the user a login, binding or profile reply carries. Every user key is written; one
	 * the reply lacks (or sends as null) is stored as "".
	 */
	public void setUserByUserModel(UserModel userModel) {
		if (userModel == null) {
			return;
		}
		JsonObject jo = GsonManager.getGson().toJsonTree(userModel).getAsJsonObject();
		User user = getUser_2();
		user.setUid(value(jo, "uid"));
		user.setUsername(value(jo, "username"));
		user.setPhone(value(jo, "phone"));
		user.setWx(value(jo, "wx"));
		user.setWx_nickname(value(jo, "wx_nickname"));
		user.setWb(value(jo, "wb"));
		user.setWb_nickname(value(jo, "wb_nickname"));
		user.setQq(value(jo, "qq"));
		user.setQq_nickname(value(jo, "qq_nickname"));
		user.setSex(value(jo, "sex"));
		user.setBirthday(value(jo, "birthday"));
		user.setCheck_key(value(jo, "check_key"));
		user.setUser_img(value(jo, "user_img"));
		user.setNickname(value(jo, "nickname"));
		user.setToken(value(jo, "token"));
	}

	private static String value(JsonObject jo, String key) {
		JsonElement e = jo.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public boolean isLogin() {
		return getSp(this).getBoolean("login", false);
	}

	public void setLogin(boolean login) {
		getSp(this).edit().putBoolean("login", login).commit();
	}

	// ================================ first-run flags ================================

	public boolean isFirstTime(Context context) {
		return getSp(context).getBoolean("first_time", true);
	}

	public void setFirstTime(boolean firstTime, Context context) {
		getSp(context).edit().putBoolean("first_time", firstTime).commit();
	}

	/** True until the first start of version 2.5.2 (or later) has reset the stored state. */
	public boolean isFirstInV2_5_2(Context context) {
		return getSp(context).getBoolean("first_in_v2_5_2", true);
	}

	public void setFirstInV2_5_2(boolean firstIn, Context context) {
		getSp(context).edit().putBoolean("first_in_v2_5_2", firstIn).commit();
	}

	/** True until the subscription page has been shown once. */
	public boolean isFirstSub(Context context) {
		return getSp(context).getBoolean("first_sub", true);
	}

	public void setFirstSub(boolean firstSub, Context context) {
		getSp(context).edit().putBoolean("first_sub", firstSub).commit();
	}

	/** True until a video page has asked whether to autoplay on WiFi. */
	public boolean isFirstInVideoPage() {
		return getSp(this).getBoolean("first_in_video_page", true);
	}

	public void setisFirstInVideoPage(boolean firstIn) {
		getSp(this).edit().putBoolean("first_in_video_page", firstIn).commit();
	}

	// ================================== settings ==================================

	public boolean isWifiAutoPlay() {
		return getSp(this).getBoolean("wifi_auto_play", false);
	}

	public void setWifiAutoPlay(boolean wifiAutoPlay) {
		getSp(this).edit().putBoolean("wifi_auto_play", wifiAutoPlay).commit();
	}

	/** The user's live-stream quality: "" (not chosen yet), "0", "1" or "2". */
	public String getUserRate() {
		return getSp(this).getString("user_rate", "");
	}

	public void setUsetRate(String rate) {
		getSp(this).edit().putString("user_rate", rate).commit();
	}

	/** The user's choice to play on in a floating window when leaving a player; on by default. */
	public boolean isUserOpenFloatWindows() {
		return getSp(this).getBoolean("user_open_float_windows", true);
	}

	public void setUserOpenFloatWindows(boolean open) {
		getSp(this).edit().putBoolean("user_open_float_windows", open).commit();
	}

	/**
	 * The script that applies the article font size the user chose (a CSS size, "100%" by
	 * default) to the page in a WebView.
	 */
	public String getFontSize(Context context) {
		String size = getSp(context).getString("font_size", "100%");
		return "javascript:(function(){if(document.body){document.body.style.fontSize='" + size + "';}})()";
	}

	/** Stores the article font size, a CSS size such as "85%", "100%" or "120%". */
	public void setFontSize(Context context, String size) {
		getSp(context).edit().putString("font_size", size).commit();
	}

	/** When the tournament tab last loaded its data (ms), so it reloads when that is stale. */
	public long getTourTimeStamp(Context context) {
		return getSp(context).getLong("tour_time_stamp", 0);
	}

	public void setTourTimeStamp(long timeStamp, Context context) {
		getSp(context).edit().putLong("tour_time_stamp", timeStamp).commit();
	}

	/** Whether the phone is fast enough for the floating player (set by the splash from RAM and API level). */
	public boolean isNewBuildePhone() {
		return getSp(this).getBoolean("new_build_phone", false);
	}

	public void setNewBuildePhone(boolean newBuildePhone) {
		getSp(this).edit().putBoolean("new_build_phone", newBuildePhone).commit();
	}

	// ============================ screen and storage ============================

	public boolean isFloatWindow() {
		return floatWindow;
	}

	public void setFloatWindow(boolean floatWindow) {
		this.floatWindow = floatWindow;
	}

	/** Remembers the activity's window brightness before a player changes it. */
	public void setOldBrightness(Activity activity) {
		oldBrightness = activity.getWindow().getAttributes().screenBrightness;
	}

	/** The window brightness to restore when a player closes (-1: follow the system). */
	public float getOldBrightness() {
		return oldBrightness;
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/** The app's folder on external storage (saved images, the update package, avatar photos). */
	public File getTorreVikDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TorreVik");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
