/*
 * Drives the app under Robolectric from its start to the live tab. It checks the channel list, a
 * live room's playback, the quality switch and the full-screen round trip, and the floating window
 * that keeps a room playing after it is left. Each room is reached through openFirstRoom, which
 * taps the first channel row and then builds VideoActivity from the intent the main activity
 * recorded. It then polls the player's text until it reports playing. The floating window is
 * looked up by the tag "video" through FloatWindow's static calls, so it is shared state that the
 * @After method removes. The view-tree helpers search depth-first by type or by exact text.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.tools.RedirectTools;
import com.yhao.floatwindow.FloatWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import tcking.github.com.giraffeplayer.IjkVideoView;

/** The live tab, a live room, and the room kept in the floating window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveTest {

	/**
	 * Runs after every test so that a window left under the "video" tag is not found by the next
	 * test's FloatWindow.get calls.
	 */
	@After
	public void removeFloatWindow() {
		FloatWindow.destroy("video");
	}

	@Test
	public void liveTabListsChannelsAndOpensOne() {
		ContainerActivity main = AppTestSupport.startApp();
		ListView rows = liveTab(main);

		// The adapter's count includes the list's header and footer views, so both are subtracted
		// to leave the five channel rows.
		assertEquals(5, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Child indexes count the headers too, so the first channel is the child right after them;
		// this holds only while the list is at its top.
		View first = rows.getChildAt(rows.getHeaderViewsCount());
		assertEquals("DOTA2职业联赛直播", text(first, R.id.frag_imba_live_title));
		assertEquals("TORREVIK一台", text(first, R.id.frag_imba_liveing_game_changes));
		assertEquals("12.86万", text(first, R.id.frag_imba_liveing_game_people_sum));
		first.findViewById(R.id.content_ll).performClick();

		// Robolectric only records a started activity; getNextStartedActivity returns and removes
		// the next recorded intent, and nothing runs until a test builds it.
		Intent room = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(VideoActivity.TYPE_NEW_LIVE, room.getIntExtra("type", -1));
		assertEquals("1", room.getStringExtra("live_room_id"));
	}

	@Test
	public void roomPlaysChosenQualityFullScreenAndBack() {
		ContainerActivity main = AppTestSupport.startApp();
		ActivityController<VideoActivity> room = openFirstRoom(main);
		View screen = room.get().getWindow().getDecorView();

		assertEquals("TORREVIK一台", text(screen, R.id.inc_top_bar_title_tv));
		assertEquals("正在直播：DOTA2职业联赛直播", text(screen, R.id.frag_live_header_tv_new));
		assertEquals("DOTA2职业联赛全程直播，赛后有复盘。", text(screen, R.id.frag_live_header_tv_content));
		// The expected URL is the server address with "api/v2_7_4/" cut out, then
		// media/live-1-ld.m3u8. The player's text is the URL, a newline, then its state, so one
		// startsWith checks both the stream and that it plays.
		assertTrue(videoText(screen).startsWith(ImbaConfig.serverAdd.replace("api/v2_7_4/", "") + "media/live-1-ld.m3u8\nplaying"));

		// The tap only requests landscape, and the configuration does not change until rotate is
		// called, so the top bar and flag checks come after the rotation.
		byText(screen, "全屏").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.get().getRequestedOrientation());
		rotate(room, "+land");
		assertEquals(View.GONE, screen.findViewById(R.id.inc_top_bar_rl).getVisibility());
		// The window flags hold many bits, so FLAG_FULLSCREEN is tested with a mask.
		assertTrue((room.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		byText(screen, "超清").performClick();
		// The new stream loads asynchronously, so the test polls for up to 5 s for live-1-hd to be
		// playing before checking that "2" was stored as the user's rate.
		assertTrue(AppTestSupport.settleUntil(5000, () -> videoText(screen).contains("live-1-hd.m3u8\nplaying")));
		assertEquals("2", ImbaApp.getInstance().getUserRate());

		// In full screen, back only asks for portrait; isFinishing staying false shows the room
		// was not closed.
		room.get().onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.get().getRequestedOrientation());
		rotate(room, "+port");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.inc_top_bar_rl).getVisibility());
		assertFalse(room.get().isFinishing());
	}

	@Test
	public void leavingRoomKeepsItFloatingAndTapReturns() {
		// Needs the overlay permission, or no floating window can be shown.
		ContainerActivity main = newPhoneWithOverlayPermission();
		ActivityController<VideoActivity> room = openFirstRoom(main);
		// The player instance is kept so that assertSame can prove the same view moved into the
		// window and back, rather than a new player being built.
		IjkVideoView video = find(room.get().getWindow().getDecorView(), IjkVideoView.class);

		room.get().onBackPressed();
		assertTrue(room.get().isFinishing());
		// Robolectric does not run the lifecycle when an activity finishes, so the test pauses,
		// stops and destroys the room itself, then settles so the window's posted work runs.
		room.pause().stop().destroy();
		AppTestSupport.settle(500);
		View window = FloatWindow.get("video").getView();
		assertTrue(window.isShown());
		assertSame(video, find(window, IjkVideoView.class));
		assertTrue(video.isPlaying());

		window.performClick();
		// The window's tap starts the room again with clickType "0". The intent is recorded on the
		// finished room's shadow, which is why it is read from room.get() and not from main.
		Intent back = shadowOf(room.get()).getNextStartedActivity();
		assertEquals("0", back.getStringExtra("clickType"));
		VideoActivity again = Robolectric.buildActivity(VideoActivity.class, back).setup().get();
		// Building a room from that intent removes the window within 5 s, and the same player must
		// then be inside the new room's view tree, still playing.
		assertTrue(AppTestSupport.settleUntil(5000, () -> FloatWindow.get("video") == null));
		AppTestSupport.settle(500);
		assertSame(video, find(again.getWindow().getDecorView(), IjkVideoView.class));
		assertTrue(video.isPlaying());
	}

	@Test
	public void floatWindowOnlyWithSettingOnAndOlderRoomRemovesIt() {
		ContainerActivity main = newPhoneWithOverlayPermission();
		ImbaApp.getInstance().setUserOpenFloatWindows(false);
		ActivityController<VideoActivity> room = openFirstRoom(main);
		room.get().onBackPressed();
		// With the setting off, back leaves no window and the player is stopped.
		assertNull(FloatWindow.get("video"));
		assertFalse(find(room.get().getWindow().getDecorView(), IjkVideoView.class).isPlaying());
		// The first room is destroyed before the second is opened, so only one room is alive at a
		// time.
		room.pause().stop().destroy();

		// With the window up, the older live room (a live match row's) stops and removes it.
		ImbaApp.getInstance().setUserOpenFloatWindows(true);
		room = openFirstRoom(main);
		room.get().onBackPressed();
		room.pause().stop().destroy();
		IjkVideoView floating = find(FloatWindow.get("video").getView(), IjkVideoView.class);
		// Opens room "4" as a live match row does; the new room must remove the window and stop
		// the floating player before its own header appears.
		RedirectTools.redirectLiveActivity(main, "4", "TORREVIK四台");
		VideoActivity older = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		assertNull(FloatWindow.get("video"));
		assertFalse(floating.isPlaying());
		View screen = older.getWindow().getDecorView();
		// The header view exists only after the room's data arrives, so the test waits for it
		// before reading its text.
		assertTrue(AppTestSupport.settleUntil(5000, () -> screen.findViewById(R.id.frag_live_header_tv) != null));
		assertEquals("绝地求生邀请赛直播间，休息中。", text(screen, R.id.frag_live_header_tv));
	}

	/** A phone with 4 GB of RAM (the splash checks it) that lets the app draw over other apps. */
	private static ContainerActivity newPhoneWithOverlayPermission() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4L << 30 is 4 × 2^30 bytes, 4 GB; with an int 4 << 30 overflows to 0, which is why the
		// literal is long.
		memory.totalMem = 4L << 30;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryInfo(memory);
		ShadowSettings.setCanDrawOverlays(true);
		// Memory and overlay permission are set before startApp because the splash reads them at
		// start; the assertion confirms the app took them.
		ContainerActivity main = AppTestSupport.startApp();
		assertTrue(ImbaApp.getInstance().isNewBuildePhone());
		return main;
	}

	private static ListView liveTab(ContainerActivity main) {
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(3).performClick();
		// Child 3 of the tab bar opens the live tab; its list is the refreshable view inside the
		// pull-to-refresh wrapper.
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.frag_imba_new_live_lv)).getRefreshableView();
		// A child beyond the headers appears only after the channels load and the list lays out,
		// so this waits up to 5 s.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getChildCount() > rows.getHeaderViewsCount()));
		return rows;
	}

	/** Taps the first channel of the live tab and starts the room as the system would. */
	private static ActivityController<VideoActivity> openFirstRoom(ContainerActivity main) {
		ListView rows = liveTab(main);
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.content_ll).performClick();
		ActivityController<VideoActivity> room = Robolectric.buildActivity(VideoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		View screen = room.get().getWindow().getDecorView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> videoText(screen).contains("playing")));
		return room;
	}

	/** Turns the device as the user does; VideoActivity handles the change itself. */
	private static void rotate(ActivityController<VideoActivity> room, String orientation) {
		RuntimeEnvironment.setQualifiers(orientation);
		// setQualifiers with "+land" or "+port" changes only the orientation, and the new
		// Configuration copies the resulting resources configuration. It is delivered to the
		// existing activity, so view references the test holds stay valid.
		room.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		AppTestSupport.settle(300);
	}

	private static String videoText(View screen) {
		IjkVideoView video = find(screen, IjkVideoView.class);
		// Returns "" while no player exists, so polling conditions can call it before the room's
		// view is built. The first TextView found inside the player holds the URL and state.
		return video == null ? "" : String.valueOf(find(video, TextView.class).getText());
	}

	private static String text(View parent, int id) {
		return String.valueOf(((TextView) parent.findViewById(id)).getText());
	}

	private static TextView byText(View view, String text) {
		// contentEquals compares with the CharSequence as is. A missing label returns null, so the
		// caller's click fails with a NullPointerException.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The view itself is checked before its children. With find(video, TextView.class), the player
	 * would be returned if it were itself a TextView.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
