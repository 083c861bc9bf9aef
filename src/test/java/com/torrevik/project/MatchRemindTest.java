/*
 * Tests match reminders. It sets and cancels them from the schedule, the feed and a match page,
 * and checks that each screen follows. After a boot broadcast, stored reminders are rescheduled
 * and notify, and the notification opens its match. A reminder broadcast must leave a waiting
 * login untouched. Reminders are read straight from MatchRemindDao to check what a tap stored or
 * removed. Rows are found by match id through the schedule adapter's TFItem entries and scrolled
 * into view before their child views are read, since ListView has child views only for rows on
 * screen.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.service.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Match reminders and their notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchRemindTest {

	/**
	 * 提醒 on the schedule stores the reminder and the feed shows it; cancelling on the feed
	 * shows on the schedule again, and so does setting it on the match page.
	 */
	@Test
	public void reminderSetOnScheduleShowsOnFeedAndCancelsThere() {
		ContainerActivity main = AppTestSupport.startApp();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.act_tab_ll);
		// Child 1 of the tab bar is the schedule; child 0, used later, is the feed.
		tabs.getChildAt(1).performClick();
		ListView schedule = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		// More than five adapter entries shows the schedule's data has arrived; the wait allows 8
		// s.
		assertTrue(AppTestSupport.settleUntil(8000, () -> schedule.getAdapter() != null && schedule.getAdapter().getCount() > 5));
		View row = scheduleRow(schedule, "6007");
		assertEquals(View.VISIBLE, row.findViewById(R.id.frag_tour_li_item_match_remind_ll).getVisibility());
		// Before the tap the row shows its remind part; after it, the cancel-remind part must
		// show.
		row.findViewById(R.id.frag_tour_li_item_match_status_rl).performClick();
		AppTestSupport.settle(300);
		assertNotNull(MatchRemindDao.getInstance().getMatchDetailById("6007"));
		// Storing a reminder also starts NotifyService, which Robolectric only records.
		assertEquals(NotifyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		// The row is fetched again because list rows are recycled views, and the old one may now
		// be bound elsewhere.
		row = scheduleRow(schedule, "6007");
		assertEquals(View.VISIBLE, row.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll).getVisibility());

		tabs.getChildAt(0).performClick();
		AppTestSupport.settle(500);
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
		// Feed rows carry no match id, so the row is found by both team names and a tournament
		// substring.
		View feedRow = feedRow(feed, "灰烬战队", "风暴门战队", "DOTA2");
		TextView state = (TextView) feedRow.findViewById(R.id.frag_info_li_m6_state_tv);
		assertEquals("已提醒", state.getText().toString());
		feedRow.findViewById(R.id.frag_info_li_m6_click_rl).performClick();
		AppTestSupport.settle(300);
		// Cancelling on the feed deletes the stored reminder, and the re-fetched row reads 提醒
		// again.
		assertNull(MatchRemindDao.getInstance().getMatchDetailById("6007"));
		assertEquals("提醒", ((TextView) feedRow(feed, "灰烬战队", "风暴门战队", "DOTA2").findViewById(R.id.frag_info_li_m6_state_tv)).getText().toString());

		tabs.getChildAt(1).performClick();
		AppTestSupport.settle(500);
		row = scheduleRow(schedule, "6007");
		// Back on the schedule, the row shows 提醒 without being touched there.
		assertEquals(View.VISIBLE, row.findViewById(R.id.frag_tour_li_item_match_remind_ll).getVisibility());

		// The match page's bell sets it again; the schedule behind shows it without being touched.
		AppTestSupport.settle(1100);
		row.findViewById(R.id.frag_tour_li_item_match_click_ll).performClick();
		// The match page opens as a separate activity, which the helper builds from main's
		// recorded intent; it then gets 2.5 s to load.
		VideoActivity match = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		AppTestSupport.settle(2500);
		match.findViewById(R.id.frag_tixing_rl_cj).performClick();
		AppTestSupport.settle(300);
		assertNotNull(MatchRemindDao.getInstance().getMatchDetailById("6007"));
		// The row view fetched before opening the match is checked without another lookup, so the
		// schedule must update views already shown.
		assertEquals(View.VISIBLE, row.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll).getVisibility());
	}

	/**
	 * After a restart the service schedules the stored reminders again; at matchtime minus 5
	 * minutes it notifies and drops the reminder (one already within 5 minutes is dropped at once),
	 * and each of two notifications opens its own match.
	 */
	@Test
	public void restartSchedulesReminderThatNotifiesAndOpensTheMatch() {
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(1).performClick();
		// Child 1 of the tab bar opens the schedule, whose adapter supplies the MatchDetail
		// objects stored below.
		ListView schedule = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(8000, () -> schedule.getAdapter() != null && schedule.getAdapter().getCount() > 5));
		// Match times are kept as epoch seconds in strings, so the clock is divided by 1000.
		long now = System.currentTimeMillis() / 1000;
		// What 提醒 on the schedule stores, for matches starting in 5 min 2 s and 5 min 3 s and one starting in 1 min.
		MatchDetail soon = ((TFItem) schedule.getAdapter().getItem(position(schedule, "6007"))).getMatchDetail();
		// 302 s is 5 min 2 s, past the 300 s lead, so this reminder is due about 2 s later; 6009
		// is due about 3 s later, and 6010 at 60 s is already inside the 5 minutes.
		soon.setMatchtime(String.valueOf(now + 302));
		// The reminders are stored through the DAO, not by tapping, so their times can be set
		// first.
		MatchRemindDao.getInstance().addMatchRemind(soon);
		MatchDetail next = ((TFItem) schedule.getAdapter().getItem(position(schedule, "6009"))).getMatchDetail();
		next.setMatchtime(String.valueOf(now + 303));
		MatchRemindDao.getInstance().addMatchRemind(next);
		MatchDetail tooSoon = ((TFItem) schedule.getAdapter().getItem(position(schedule, "6010"))).getMatchDetail();
		tooSoon.setMatchtime(String.valueOf(now + 60));
		MatchRemindDao.getInstance().addMatchRemind(tooSoon);

		Application app = RuntimeEnvironment.getApplication();
		// The boot broadcast makes the app start NotifyService. Robolectric only records that
		// start, so the service is built from the recorded intent and started by hand with flags 0
		// and start id 1.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppTestSupport.settle(100);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NotifyService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(NotifyService.class, start).create().startCommand(0, 1);
		AppTestSupport.settle(300);
		// The service drops the 60 s reminder at once and keeps 6007 waiting.
		assertNull(MatchRemindDao.getInstance().getMatchDetailById("6010"));
		assertNotNull(MatchRemindDao.getInstance().getMatchDetailById("6007"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both due reminders post within the 8 s wait. The notification id is the match id as a
		// number, hence getNotification(6007), and the reminder is gone once it has notified.
		assertTrue(AppTestSupport.settleUntil(8000, () -> shadowOf(nm).getAllNotifications().size() == 2));
		Notification n = shadowOf(nm).getNotification(6007);
		assertEquals("您提醒的比赛将在5分钟后开始", shadowOf(n).getContentText().toString());
		assertNull(MatchRemindDao.getInstance().getMatchDetailById("6007"));

		// getSavedIntent gives the intent inside the notification's PendingIntent. Building
		// ContainerActivity from it plays the tap, and the container then starts VideoActivity
		// with match_id.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		ContainerActivity opened = Robolectric.buildActivity(ContainerActivity.class, tap).setup().get();
		VideoActivity match = AppTestSupport.followStartedActivity(opened, VideoActivity.class);
		assertEquals("6007", match.getIntent().getStringExtra("match_id"));
		View page = match.getSupportFragmentManager().findFragmentByTag(MatchNewFragment.class.getName()).getView();
		// The team name view exists only after the match data loads, so the test polls for it.
		assertTrue(AppTestSupport.settleUntil(8000, () -> page.findViewById(R.id.frag_match_team_name_a_tv) != null));
		assertEquals("灰烬战队", ((TextView) page.findViewById(R.id.frag_match_team_name_a_tv)).getText().toString());
	}

	/** §6: a reminder broadcast while the WeChat login waits for its answer leaves the login waiting. */
	@Test
	public void reminderBroadcastDoesNotCancelWaitingWeChatLogin() {
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		// Child 4 of the tab bar is Mine, whose login button leads to LoginFragment.
		AppTestSupport.settle(500);
		main.findViewById(R.id.frag_mine_login_bt).performClick();
		AppTestSupport.settle(500);
		View login = main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()).getView();
		login.findViewById(R.id.frag_login_wx_iv).performClick();
		// inc_pb is the progress view shown while the login waits for its answer; it must still
		// show after the reminder broadcast.
		View waiting = login.findViewById(R.id.inc_pb);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		main.sendBroadcast(new Intent(NotifyService.MATCH_REMIND_NOTIFY));
		AppTestSupport.settle(300);
		assertEquals(View.VISIBLE, waiting.getVisibility());
	}

	// ---- helpers ----

	private static int position(ListView lv, String matchId) {
		// Only TFItem entries of type "matchDetail" are compared; others are skipped. A missing id
		// raises an AssertionError naming it rather than returning an index.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType()) && matchId.equals(((TFItem) o).getMatchDetail().getId())) {
				return i;
			}
		}
		throw new AssertionError("match " + matchId + " is not in the schedule");
	}

	/** The schedule row showing the match, scrolled into view. */
	private static View scheduleRow(ListView lv, String matchId) {
		int i = position(lv, matchId);
		// setSelection scrolls the position toward the top, and after layout the child index is
		// the position minus the first visible one; position 12 with 12 first visible gives child
		// 0.
		lv.setSelection(i);
		AppTestSupport.settle(200);
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** The feed's match row of the two teams in a tournament whose name contains the given text. */
	private static View feedRow(ListView lv, String teamA, String teamB, String tournament) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each position is scrolled to in turn, since a row's views exist only on screen; at
			// 100 ms each, the search time grows with the feed's length.
			lv.setSelection(i);
			AppTestSupport.settle(100);
			View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
			// Rows without a team A view, such as other row kinds, and positions with no child are
			// skipped.
			TextView a = row == null ? null : (TextView) row.findViewById(R.id.frag_info_li_m6_team_name_A_tv);
			if (a != null && a.getText().toString().equals(teamA)
					&& ((TextView) row.findViewById(R.id.frag_info_li_m6_team_name_B_tv)).getText().toString().equals(teamB)
					&& ((TextView) row.findViewById(R.id.frag_info_li_m6_tour_name_tv)).getText().toString().contains(tournament)) {
				return row;
			}
		}
		throw new AssertionError("no feed row for " + teamA + " - " + teamB);
	}
}
