/*
 * Robolectric UI tests that drive the app's tour tab through its views. Each test starts the app
 * with openTourTab, clicks rows, tabs and calendar cells, and waits with AppTestSupport.settle or
 * settleUntil for loads to finish. It then checks list adapters, fragments found by their class
 * name as tag, or the intents of started activities. The helpers read TFItem rows from an adapter
 * by position (item, find, count, firstDay, lastDay), bring a row on screen before touching its
 * child views (rowView), and fake a finger drag on the pull-to-refresh list (pull). Order matters
 * throughout: a view is looked up only after the click or wait that creates it.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.RacingChartActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.fragment.TourAllGameItemListFragment;
import com.torrevik.project.fragment.TourClanderFragment;
import com.torrevik.project.fragment.TourDetailAllTypeFragment;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Tab 1 (赛事铺): the schedule, the calendar, tournaments by game, a tournament, a stage, a match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TourTest {

	/** The subscribed games' matches by day, on today; earlier and later days by pulling; 今天; refresh after 3 min. */
	@Test
	public void scheduleShowsDaysAroundTodayAndPagesBothWays() {
		ContainerActivity main = openTourTab();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.frag_tour_lv);
		ListView lv = ptr.getRefreshableView();
		// The first window's size is kept so the refresh at the end can be recognised by the
		// adapter returning to exactly this count.
		int initial = lv.getAdapter().getCount();
		// item returns null for a row that is not a TFItem, so this needs the first visible row to
		// be a day row; a header there fails with a NullPointerException rather than a clean
		// assertion.
		assertTrue(item(lv, lv.getFirstVisiblePosition()).getDate_str().startsWith("今天"));
		// firstDay reads the first TFItem in the whole adapter and lastDay the last one, so
		// together they bound the loaded span of days, whatever is on screen.
		long first = firstDay(lv);
		long last = lastDay(lv);

		// A drag up at the list's end must append later days, so lastDay grows; the drag down at
		// the top that follows must prepend earlier days, so firstDay shrinks.
		pull(ptr, false);
		assertTrue(AppTestSupport.settleUntil(5000, () -> lastDay(lv) > last));
		pull(ptr, true);
		assertTrue(AppTestSupport.settleUntil(5000, () -> firstDay(lv) < first));
		// The list must also be left showing the newly prepended rows, not the old first day.
		assertTrue(item(lv, lv.getFirstVisiblePosition()).getDate_timestamp() < first);

		// The today button has to be visible here because the list was moved off today by the
		// pulls above.
		View today = main.findViewById(R.id.frag_tour_btm_today_rl);
		assertEquals(View.VISIBLE, today.getVisibility());
		today.performClick();
		AppTestSupport.settle(300);
		assertTrue(item(lv, lv.getFirstVisiblePosition()).getDate_str().startsWith("今天"));

		// The stored tour timestamp is moved 4 minutes back, beyond the 3-minute limit. The pause
		// and resume pair is what the test expects to set off a reload. The reload must drop the
		// paged days, so the count falls back to the first window and the list sits on today
		// again.
		ImbaApp.getInstance().setTourTimeStamp(System.currentTimeMillis() - 4 * 60 * 1000, main);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertTrue(AppTestSupport.settleUntil(5000, () -> lv.getAdapter().getCount() == initial));
		assertTrue(item(lv, lv.getFirstVisiblePosition()).getDate_str().startsWith("今天"));
	}

	/** A day with matches in the calendar closes it and shows that day in the schedule. */
	@Test
	public void calendarDayJumpsTheScheduleThere() {
		ContainerActivity main = openTourTab();
		// The more button opens the calendar, which is looked up by its class name as fragment
		// tag.
		main.findViewById(R.id.frag_tour_base_more_rl).performClick();
		AppTestSupport.settle(300);
		Fragment calendar = main.getSupportFragmentManager().findFragmentByTag(TourClanderFragment.class.getName());
		assertNotNull(calendar);
		ListView cal = ((PullToRefreshListView) calendar.getView().findViewById(R.id.frag_tour_clander_lv)).getRefreshableView();
		// Waiting for more than 10 rows and then settling again lets the list lay out its visible
		// children before they are scanned below.
		assertTrue(AppTestSupport.settleUntil(5000, () -> cal.getAdapter().getCount() > 10));
		AppTestSupport.settle(200);
		boolean thisMonthShown = false;
		// Only the laid-out children are scanned here, so the current month's title has to be on
		// screen. Week rows have no title view and give null.
		for (int i = 0; i < cal.getChildCount(); i++) {
			TextView title = (TextView) cal.getChildAt(i).findViewById(R.id.frag_tour_clander_li_tv);
			thisMonthShown |= title != null && yearMonth(title.getText().toString()).equals(YearMonth.now());
		}
		assertTrue(thisMonthShown);
		// Month titles read like 二零二六年十二月; a day's cell is clickable when that day has matches.
		// The latest such day more than 4 days back lies outside the schedule's first window.
		LocalDate before = LocalDate.now().minusDays(4);
		// One id per weekday column of a week row, in column order.
		int[] cells = {R.id.frag_tour_clander_li_part_tv0, R.id.frag_tour_clander_li_part_tv1, R.id.frag_tour_clander_li_part_tv2,
				R.id.frag_tour_clander_li_part_tv3, R.id.frag_tour_clander_li_part_tv4, R.id.frag_tour_clander_li_part_tv5,
				R.id.frag_tour_clander_li_part_tv6};
		// month carries the last title seen down to the week rows that follow it. A week row
		// before any title would hit a null month.
		YearMonth month = null;
		LocalDate chosen = null;
		int chosenRow = -1;
		int chosenCell = -1;
		// Header and footer positions are skipped. getView(i, null, cal) builds a detached row for
		// every position, including off-screen ones, so the whole calendar is searched.
		for (int i = cal.getHeaderViewsCount(); i < cal.getAdapter().getCount() - cal.getFooterViewsCount(); i++) {
			View row = cal.getAdapter().getView(i, null, cal);
			TextView title = (TextView) row.findViewById(R.id.frag_tour_clander_li_tv);
			if (title != null) {
				month = yearMonth(title.getText().toString());
				continue;
			}
			// The check on the first cell skips rows that are neither a title nor a week row.
			for (int j = 0; j < 7 && row.findViewById(cells[0]) != null; j++) {
				TextView cell = (TextView) row.findViewById(cells[j]);
				// A visible cell with a click listener marks a day that has matches; its text is
				// the day of the month.
				if (cell.getVisibility() == View.VISIBLE && cell.hasOnClickListeners()) {
					LocalDate d = month.atDay(Integer.parseInt(cell.getText().toString().trim()));
					// Each later hit overwrites the earlier one, so the last qualifying day in
					// adapter order wins. For example, if today is the 20th, the cutoff is the
					// 16th, and a clickable 15th beats a clickable 3rd that comes before it.
					if (d.isBefore(before)) {
						chosen = d;
						chosenRow = i;
						chosenCell = cells[j];
					}
				}
			}
		}
		assertNotNull(chosen);
		// The click has to reach the list's real child view, not the detached view from getView,
		// so the row is first scrolled into view.
		rowView(cal, chosenRow).findViewById(chosenCell).performClick();
		// For example, March 5 gives the prefix "03月05日".
		String expected = String.format("%02d月%02d日", chosen.getMonthValue(), chosen.getDayOfMonth());
		AppTestSupport.settle(500);
		// Picking a day must also remove the calendar fragment.
		assertNull(main.getSupportFragmentManager().findFragmentByTag(TourClanderFragment.class.getName()));
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		// The null check comes first because the schedule may still be reloading, and item gives
		// null for a position past the end or a non-TFItem row.
		assertTrue(AppTestSupport.settleUntil(5000,
				() -> item(lv, lv.getFirstVisiblePosition()) != null
						&& item(lv, lv.getFirstVisiblePosition()).getDate_str().startsWith(expected)));
	}

	/** 赛事 lists running tournaments and the games; a game lists its past tournaments by pages of 10; a row opens. */
	@Test
	public void tournamentsByGamePageAndOpen() {
		ContainerActivity main = openTourTab();
		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) main.findViewById(R.id.frag_tour_base_psts);
		// Tab 1 of the strip holds the tournament list.
		tabs.getTabsContainer().getChildAt(1).performClick();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_all_game_list_268_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows(list) > 0));
		// The grid of games sits in the list's footer. performItemClick with a null view picks
		// game position 0.
		GridView games = (GridView) main.findViewById(R.id.foot_gv);
		assertNotNull(games);
		games.performItemClick(null, 0, 0);
		AppTestSupport.settle(300);
		Fragment byGame = main.getSupportFragmentManager().findFragmentByTag(TourAllGameItemListFragment.class.getName());
		assertNotNull(byGame);
		ListView past = ((PullToRefreshListView) byGame.getView().findViewById(R.id.frag_tour_all_game_list_lv)).getRefreshableView();
		// The first page holds 10 rows. Selecting the last data row before the footer makes the
		// list load the next page, and a count of 11 shows that the page was appended.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows(past) == 10));
		past.setSelection(past.getAdapter().getCount() - 1 - past.getFooterViewsCount());
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows(past) == 11));
		// The first data row after the headers is opened through its click area.
		rowView(past, past.getHeaderViewsCount()).findViewById(R.id.frag_info_li_m5_click_ll_268).performClick();
		AppTestSupport.settle(300);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(TourDetailContentFragment.class.getName()));
	}

	/** A tournament with its stages, news and teams; a stage's standings, chart and schedule. */
	@Test
	public void tournamentDetailAndStage() {
		ContainerActivity main = openTourTab();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		// find throws an AssertionError when no info row carries tournament id "501".
		int info = find(lv, o -> o instanceof TFItem && "info".equals(((TFItem) o).getType())
				&& "501".equals(((TFItem) o).getInfo().getTournament_id()));
		rowView(lv, info).findViewById(R.id.frag_tour_li_item_click_rl).performClick();
		AppTestSupport.settle(300);
		Fragment detail = main.getSupportFragmentManager().findFragmentByTag(TourDetailContentFragment.class.getName());
		assertNotNull(detail);
		// A fixed 2-second settle lets the detail page finish its loads before the stage, news and
		// team views are counted.
		AppTestSupport.settle(2000);
		View page = detail.getView();
		ViewGroup stages = (ViewGroup) page.findViewById(R.id.tour_detail_header_team_type_content);
		assertEquals(3, stages.getChildCount());
		ListView news = ((PullToRefreshListView) page.findViewById(R.id.frag_tour_detail_lv)).getRefreshableView();
		assertEquals(3, rows(news));
		GridView teams = (GridView) page.findViewById(R.id.tour_detail_gv);
		assertEquals(8, teams.getAdapter().getCount());

		// Stage 2 (not begun) must not open its fragment; stage 0 must.
		stages.getChildAt(2).findViewById(R.id.tour_detail_rl_this_type).performClick();
		AppTestSupport.settle(300);
		assertNull("a stage not begun does not open", main.getSupportFragmentManager().findFragmentByTag(TourDetailAllTypeFragment.class.getName()));
		stages.getChildAt(0).findViewById(R.id.tour_detail_rl_this_type).performClick();
		AppTestSupport.settle(300);
		Fragment stage = main.getSupportFragmentManager().findFragmentByTag(TourDetailAllTypeFragment.class.getName());
		assertNotNull(stage);
		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) stage.getView().findViewById(R.id.frag_tour_detail_psts);
		// The stage page is usable once its strip holds 3 tabs; the extra settle lets the first
		// tab's content load before the text search.
		assertTrue(AppTestSupport.settleUntil(5000, () -> tabs.getTabsContainer().getChildCount() == 3));
		AppTestSupport.settle(1000);
		assertTrue(texts(stage.getView()).contains("北极光战队"));

		tabs.getTabsContainer().getChildAt(1).performClick();
		AppTestSupport.settle(1500);
		View chart = null;
		// The pager's child fragments can each hold a view, so only the one whose chart row is
		// actually shown is kept. A later match overwrites an earlier one.
		for (Fragment f : stage.getChildFragmentManager().getFragments()) {
			View v = f.getView() == null ? null : f.getView().findViewById(R.id.frag_tour_detail_item_li2_rl);
			chart = v != null && v.isShown() ? v : chart;
		}
		assertNotNull(chart);
		chart.performClick();
		// followStartedActivity builds the chart activity from the started intent, so its title
		// bar can be read.
		RacingChartActivity viewer = AppTestSupport.followStartedActivity(main, RacingChartActivity.class);
		assertEquals("小组赛", ((TextView) viewer.findViewById(R.id.inc_top_bar_title_tv)).getText().toString());

		tabs.getTabsContainer().getChildAt(2).performClick();
		AppTestSupport.settle(1500);
		ListView schedule = null;
		// The shown schedule list is picked the same way as the chart row above.
		for (Fragment f : stage.getChildFragmentManager().getFragments()) {
			View v = f.getView() == null ? null : f.getView().findViewById(R.id.frag_tour_detail_more_schedule_lv);
			schedule = v != null && v.isShown() ? ((PullToRefreshListView) v).getRefreshableView() : schedule;
		}
		assertNotNull(schedule);
		ListView stageMatches = schedule;
		// The stage's schedule must hold exactly 4 match rows; rows of other types are not
		// counted.
		assertEquals(4, count(stageMatches, o -> o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType())));
	}

	/** A live match shows its room; a finished one its videos; both load their comments. */
	@Test
	public void matchPageShowsLiveVideosAndComments() {
		ContainerActivity main = openTourTab();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		// The match with id "6006" is the one expected to be live.
		int live = find(lv, o -> o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType())
				&& "6006".equals(((TFItem) o).getMatchDetail().getId()));
		rowView(lv, live).findViewById(R.id.frag_tour_li_item_match_click_ll).performClick();
		VideoActivity video = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		AppTestSupport.settle(2500);
		Fragment match = video.getSupportFragmentManager().findFragmentByTag(MatchNewFragment.class.getName());
		assertNotNull(match);
		TextView room = (TextView) match.getView().findViewById(R.id.tour_detial_living_title);
		assertEquals("正在直播：DOTA2职业联赛直播", room.getText().toString());
		TextView sum = (TextView) match.getView().findViewById(R.id.new_match_comment_sum);
		assertEquals("(0)", sum.getText().toString());
		((View) room.getParent()).performClick();
		// The live room and the replay video start activities with different "type" extras, 4 and
		// 5.
		Intent next = shadowOf(video).getNextStartedActivity();
		assertEquals(4, next.getIntExtra("type", -1));

		AppTestSupport.settle(1100);
		// The match with id "6001" is the one expected to be finished, with videos.
		int replay = find(lv, o -> o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType())
				&& "6001".equals(((TFItem) o).getMatchDetail().getId()));
		rowView(lv, replay).findViewById(R.id.frag_tour_li_item_match_click_ll).performClick();
		VideoActivity finished = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		AppTestSupport.settle(2500);
		View page = finished.getSupportFragmentManager().findFragmentByTag(MatchNewFragment.class.getName()).getView();
		assertTrue(texts(page).contains("全场回放"));
		page.findViewById(R.id.match_video_li_rl).performClick();
		assertEquals(5, shadowOf(finished).getNextStartedActivity().getIntExtra("type", -1));
	}

	// ---- helpers ----

	private static ContainerActivity openTourTab() {
		// Child 1 of the bottom tab bar is the tour tab. Up to 8 seconds are allowed for more than
		// 5 schedule rows to appear.
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(1).performClick();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(8000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 5));
		AppTestSupport.settle(300);
		return main;
	}

	private static TFItem item(ListView lv, int position) {
		// A position at or past the end gives null instead of an exception, and so does a row that
		// is not a TFItem.
		Object o = position < lv.getAdapter().getCount() ? lv.getAdapter().getItem(position) : null;
		return o instanceof TFItem ? (TFItem) o : null;
	}

	private static long firstDay(ListView lv) {
		// find throws if the adapter holds no TFItem at all.
		return item(lv, find(lv, o -> o instanceof TFItem)).getDate_timestamp();
	}

	private static long lastDay(ListView lv) {
		// last stays 0 when there is no TFItem row; otherwise it ends as the last TFItem's
		// timestamp. For example, rows [header, A at 10, B at 20, footer] give 20.
		long last = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TFItem t = item(lv, i);
			last = t == null ? last : t.getDate_timestamp();
		}
		return last;
	}

	/**
	 * Positions are adapter positions, headers included, so they can go straight to rowView or
	 * item.
	 */
	private static int find(ListView lv, Predicate<Object> p) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (p.test(lv.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no such row");
	}

	private static int count(ListView lv, Predicate<Object> p) {
		int n = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			n += p.test(lv.getAdapter().getItem(i)) ? 1 : 0;
		}
		return n;
	}

	/** 二零二六年十二月 -> 2026-12. */
	private static YearMonth yearMonth(String title) {
		// Each year character is replaced by its index in this digit string, so 二零二六 becomes
		// "2026". The month is its list index plus 1, so 十二月 at index 11 gives 12. An unknown
		// month gives index -1, which becomes month 0, and YearMonth.of throws.
		String digits = "零一二三四五六七八九";
		StringBuilder year = new StringBuilder();
		for (char c : title.substring(0, title.indexOf('年')).toCharArray()) {
			year.append(digits.indexOf(c));
		}
		List<String> months = Arrays.asList("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
				"十月", "十一月", "十二月");
		return YearMonth.of(Integer.parseInt(year.toString()), months.indexOf(title.substring(title.indexOf('年') + 1)) + 1);
	}

	/** Every text shown under the view, one per line. */
	private static String texts(View v) {
		// The recursion stops at TextViews. A view that is neither a TextView nor a ViewGroup adds
		// nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** Rows of the list's own adapter, without its header and footer views. */
	private static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Scrolls the row into view and returns the view the list shows for it. */
	private static View rowView(ListView lv, int position) {
		// setSelection only takes effect at layout, hence the settle. The child index is the
		// position minus the first visible position, and getChildAt returns null if the row is
		// still not laid out.
		lv.setSelection(position);
		AppTestSupport.settle(200);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** A finger drag on the pull-to-refresh view: down at the top of the list, up at its end. */
	private static void pull(PullToRefreshBase<?> ptr, boolean down) {
		ListView lv = (ListView) ptr.getRefreshableView();
		// The list is first driven to the edge, the top or the last data row, and then scrolled up
		// to 20 steps of 300 px until it can go no further. The pull-to-refresh view is expected
		// to take the drag for itself only there.
		lv.setSelection(down ? 0 : lv.getAdapter().getCount() - 1 - lv.getFooterViewsCount());
		for (int i = 0; i < 20 && lv.canScrollVertically(down ? -1 : 1); i++) {
			lv.scrollListBy(down ? -300 : 300);
			AppTestSupport.settle(50);
		}
		// The drag runs down the middle, in 8 moves of 60 px each, so 480 px in all. It starts at
		// a quarter of the height for a pull down and at three quarters for a pull up. A view 1000
		// px tall pulled down goes from y 250 to y 730.
		float x = ptr.getWidth() / 2f;
		float y0 = down ? ptr.getHeight() / 4f : ptr.getHeight() * 3 / 4f;
		float dy = down ? 60 : -60;
		// Event times are spaced 10 ms apart from the down event, with the up event at 100 ms, so
		// the gesture reads as one continuous drag.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 8; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + i * dy, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y0 + 8 * dy, 0));
	}
}
