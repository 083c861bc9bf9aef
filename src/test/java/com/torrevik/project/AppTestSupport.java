package com.torrevik.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.SplashActivity;
import com.torrevik.project.activity.WelcomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * Runs the app as a user starts it, against the backend stand-in: the launcher activity, the
 * splash's hand-over, and the main screen. The main looper runs on Robolectric's clock, Volley on
 * real threads, so settle() lets both move on together.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static void startBackend() {
		BackendServer.start();
	}

	/** Lets about realMillis pass on both clocks, running what the main looper has due. */
	public static void settle(long realMillis) {
		long end = System.currentTimeMillis() + realMillis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Settles until the condition holds or maxMillis have passed; returns whether it holds. */
	public static boolean settleUntil(long maxMillis, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			settle(100);
		}
		return true;
	}

	/** Prints each activity and fragment of the app as it opens. */
	public static void traceScreens() {
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				System.out.println("activity opened: " + activity.getClass().getName());
				if (activity instanceof FragmentActivity) {
					((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
							new FragmentManager.FragmentLifecycleCallbacks() {
								@Override
								public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
									System.out.println("fragment opened: " + f.getClass().getName());
								}
							}, true);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Launches the manifest's launcher activity on a first run: the splash hands over to the
	 * guide, whose last page opens the main screen, which is returned with its first tab loaded.
	 */
	public static ContainerActivity startApp() {
		startBackend();
		WelcomeActivity guide = followStartedActivity(launch(), WelcomeActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.act_welcome_vp);
		pages.setCurrentItem(2, false);
		settle(100);
		pages.getChildAt(2).performClick();
		return openMain(guide);
	}

	/** Launches the manifest's launcher activity and returns the splash once it has handed over. */
	public static Activity launch() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		settle(2000);
		splash.pause().stop().destroy();
		return splash.get();
	}

	/** The main screen the given activity started, with its first tab loaded. */
	public static ContainerActivity openMain(Activity from) {
		ContainerActivity main = followStartedActivity(from, ContainerActivity.class);
		settle(1500);
		return main;
	}

	/** Starts an activity with the intent the given one started, as the system would. */
	public static <T extends Activity> T followStartedActivity(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " to be started, got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Saves what the activity's window shows as a PNG (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
		return file;
	}

	/** The fragment of that class the activity shows, once settled; fails when none is open. */
	public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
		settle(300);
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
		if (f == null) {
			throw new AssertionError(type.getSimpleName() + " is not open");
		}
		return type.cast(f);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle(200);
	}

	public static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		settle(200);
	}

	public static void type(Fragment f, int id, String s) {
		((EditText) f.getView().findViewById(id)).setText(s);
	}

	/** The SMS code the backend stand-in last sent to the phone. */
	public static String smsCode(String phone) throws Exception {
		try (InputStream in = new URL(BackendServer.base() + "/admin/yzm?username=" + phone).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		}
	}

	/** The rows the adapter holds beside the list's headers and footers; -1 before it has one. */
	public static int dataRows(ListView rows) {
		return rows.getAdapter() == null ? -1 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** Scrolls the list to the given position and returns its row view. */
	public static View row(ListView rows, int pos) {
		rows.setSelection(pos);
		settle(150);
		return rows.getChildAt(pos - rows.getFirstVisiblePosition());
	}

	/** The first row's view with the given id, scrolled into sight. */
	public static View rowWith(ListView rows, int clickId) {
		for (int i = 0; i < rows.getCount(); i++) {
			rows.setSelection(i);
			settle(50);
			for (int c = 0; c < rows.getChildCount(); c++) {
				View v = rows.getChildAt(c).findViewById(clickId);
				if (v != null && v.isShown()) {
					return v;
				}
			}
		}
		throw new AssertionError("no row with " + clickId);
	}

	/** The first row showing the text (in the view with textId, or anywhere when 0), scrolled into sight. */
	public static View rowWithText(ListView rows, int textId, String text) {
		for (int i = 0; i < rows.getCount(); i++) {
			rows.setSelection(i);
			settle(30);
			for (int c = 0; c < rows.getChildCount(); c++) {
				View row = rows.getChildAt(c);
				if (textId == 0 ? hasText(row, text) : row.findViewById(textId) instanceof TextView
						&& text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
					return row;
				}
			}
		}
		return null;
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A finger sliding across the view from its right side to its left, and the frames that follow. */
	public static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		float from = v.getWidth() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * v.getWidth() * 0.1f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
		// Frames drawn, as the screen would, let a pager's settling scroll run to its end.
		View root = v.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			root.draw(canvas);
			settle(20);
		}
	}

	/** Someone else's comment on the topic, written through the comment service while no one is logged in. */
	public static void othersComment(Context context, long topic, String nickname, String content) throws CyanException {
		AccountInfo other = new AccountInfo();
		other.isv_refer_id = "13900000001";
		other.nickname = nickname;
		CyanSdk cy = CyanSdk.getInstance(context);
		cy.setAccountInfo(other, null);
		cy.submitComment(topic, content, 0, null, 42, 0f, "metadata", new CyanRequestListener<SubmitResp>() {
			@Override
			public void onRequestSucceeded(SubmitResp resp) {
			}

			@Override
			public void onRequestFailed(CyanException e) {
				throw new AssertionError(e.error_msg);
			}
		});
		cy.logOut();
		settle(100);
	}
}
