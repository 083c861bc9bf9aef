/*
 * Robolectric UI tests for the home tab, reached as tab 2: the recommendation list and its
 * carousel, the video channel and its album catalogue, the category video list with its filters,
 * and the lottery page's login bridge. openHome drops the intents left over from start-up, so
 * opened can report what a single tap produced. That report is the started activity's class name
 * or intent action; otherwise opened closes the fragment the tap put in the content frame with
 * Back. Rows are counted with AppTestSupport.dataRows and reached with AppTestSupport.row, and
 * each test waits for data before tapping.
 */
package com.torrevik.project;

import static com.torrevik.project.AppTestSupport.dataRows;
import static com.torrevik.project.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.fragment.LotteryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import backend.BackendServer;

/** Tab 2 (home): recommendations, the video channel, the album catalogue, category videos, the lottery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

	@Test
	public void recommendationsScrollRefreshLoadMoreAndEachKindOpensItsScreen() {
		ContainerActivity main = openHome();
		ListView rows = list(main, R.id.frag_imba_recommend_lv);
		// The first page of recommendations holds 10 rows.
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(rows) == 10));

		ViewPager carousel = (ViewPager) main.findViewById(R.id.frag_imba_recommend_header_vp);
		int shown = carousel.getCurrentItem();
		AppTestSupport.settle(1500);
		// After 1.5 seconds the carousel must have moved on by itself.
		assertNotEquals(shown, carousel.getCurrentItem());
		// The first and last adapter positions are skipped: only positions 1 to count-2 are
		// visited, and the number of distinct titles seen must equal that number.
		int pages = carousel.getAdapter().getCount() - 2;
		TreeSet<String> tapped = new TreeSet<String>();
		TreeSet<String> carouselScreens = new TreeSet<String>();
		for (int i = 1; i <= pages; i++) {
			carousel.setCurrentItem(i, false);
			AppTestSupport.settle(200);
			// The children are copied before any tap, because each tap and the Back inside opened
			// can change the pager's children while they are walked.
			ArrayList<View> shownPages = new ArrayList<View>();
			for (int c = 0; c < carousel.getChildCount(); c++) {
				shownPages.add(carousel.getChildAt(c));
			}
			for (View page : shownPages) {
				// TreeSet.add returns false for a title already seen, so pages laid out next to
				// the current one are tapped only once.
				if (tapped.add(((TextView) page.findViewById(R.id.frag_imba_recommend_header_vp_item_tv)).getText().toString())) {
					page.findViewById(R.id.frag_imba_recommend_header_vp_item_iv).performClick();
					carouselScreens.add(opened(main));
				}
			}
		}
		assertEquals(pages, tapped.size());
		assertEquals(new TreeSet<String>(Arrays.asList("ArticleFragment", "VideoActivity", "TourDetailContentFragment",
				"AricleClickFragment", "VideoAlbumFragment", "InfoAlbumFragment")), carouselScreens);

		TreeSet<String> rowScreens = new TreeSet<String>();
		// dataRows is read again on each pass, so rows added by loading more during the walk are
		// visited too. Starting from 10 rows, the walk ends at 22.
		for (int pos = rows.getHeaderViewsCount(); pos < rows.getHeaderViewsCount() + dataRows(rows); pos++) {
			View row = row(rows, pos);
			View banner = row.findViewById(R.id.frag_imba_recommend_li_activity_iv);
			(banner.getVisibility() == View.VISIBLE ? banner : row.findViewById(R.id.frag_imba_recommend_li_notact_rl)).performClick();
			rowScreens.add(opened(main));
		}
		assertEquals(22, dataRows(rows));
		assertEquals(new TreeSet<String>(Arrays.asList("ArticleFragment", "VideoActivity", "TourDetailFragment",
				"VideoAlbumFragment", "InfoAlbumFragment", "LotteryFragment", Intent.ACTION_VIEW)), rowScreens);

		int headers = rows.getHeaderViewsCount();
		((PullToRefreshListView) main.findViewById(R.id.frag_imba_recommend_lv)).setRefreshing();
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(rows) == 10));
		assertEquals(headers, rows.getHeaderViewsCount());
	}

	@Test
	public void videoChannelOpensItsAlbumsCategoriesAndVideos() {
		ContainerActivity main = openVideoChannel();
		ListView rows = list(main, R.id.frag_imba_column_lv);

		main.findViewById(R.id.frag_imba_column_header_iv1).performClick();
		// The first header image opens a video album.
		assertEquals("VideoAlbumFragment", opened(main));
		// In the 直播回放 row, the first video opens the player, and tapping the row itself opens that
		// category's video list with the name as title.
		View category = categoryRow(rows, "直播回放");
		((ViewGroup) category.findViewById(R.id.frag_find_video_li_video_ll)).getChildAt(0)
				.findViewById(R.id.frag_info_li_m9_click_ll).performClick();
		assertEquals("VideoActivity", opened(main));
		category.findViewById(R.id.frag_find_video_li_click_rl).performClick();
		AppTestSupport.settle(300);
		assertEquals("直播回放", ((TextView) main.findViewById(R.id.inc_top_bar_title_tv)).getText().toString());
		assertEquals("FindVideosFragment", opened(main));
	}

	@Test
	public void albumCatalogueListsEachCategorysAlbums() {
		ContainerActivity main = openVideoChannel();
		main.findViewById(R.id.frag_imba_column_header_findmore_bt).performClick();
		AppTestSupport.settle(300);
		// The tab views are the children of the strip's first child. The catalogue has three
		// categories.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frag_imba_column_more_psts)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("原创节目", ((TextView) tabs.getChildAt(0)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_imba_column_more_viewpager);

		tabs.getChildAt(1).performClick();
		// The second page's fragment has no view until the pager creates it, so the wait checks
		// for null before counting its 6 albums.
		assertTrue(AppTestSupport.settleUntil(5000, () -> albums(pager, 1) != null && dataRows(albums(pager, 1)) == 6));
		ListView second = albums(pager, 1);
		assertEquals("DOTA2周末节目", ((TextView) row(second, second.getHeaderViewsCount()).findViewById(R.id.frag_info_li_m7_tv)).getText().toString());
		row(second, second.getHeaderViewsCount()).findViewById(R.id.frag_info_li_m7_click_ll).performClick();
		assertEquals("VideoAlbumFragment", opened(main));
	}

	@Test
	public void categoryVideosFilterByGameAndTypeAndLoadMore() {
		ContainerActivity main = openVideoChannel();
		categoryRow(list(main, R.id.frag_imba_column_lv), "直播回放").findViewById(R.id.frag_find_video_li_click_rl).performClick();
		AppTestSupport.settle(300);
		ListView videos = list(main, R.id.frag_find_videos_lv);
		// The first load gives 30 videos. Reaching the 30th row (header count plus 29) loads more.
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(videos) == 30));
		row(videos, videos.getHeaderViewsCount() + 29);
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(videos) > 30));

		// Each filter narrows the list: the game alone leaves 7 videos, and the game plus the type
		// leave 1.
		pick(main, R.id.frag_find_videos_game_rl, "DOTA2");
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(videos) == 7));
		assertEquals("DOTA2", ((TextView) main.findViewById(R.id.frag_find_videos_game_tv)).getText().toString());
		pick(main, R.id.frag_find_videos_type_rl, "教学");
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(videos) == 1));
		View only = row(videos, videos.getHeaderViewsCount());
		assertEquals("DOTA2教学：灰烬战队名场面3", ((TextView) only.findViewById(R.id.frag_info_li_m9_tv)).getText().toString());
		only.findViewById(R.id.frag_info_li_m9_click_ll).performClick();
		assertEquals("VideoActivity", opened(main));
	}

	@Test
	public void lotteryPageLogsInThroughItsBridgeAndGetsTheUserId() throws Exception {
		ContainerActivity main = openHome();
		ListView rows = list(main, R.id.frag_imba_recommend_lv);
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(rows) == 10));
		// Walks the rows, tapping only visible banners, until the lottery fragment is on top. The
		// loop has no limit of its own.
		for (int pos = rows.getHeaderViewsCount(); !(top(main) instanceof LotteryFragment); pos++) {
			View banner = row(rows, pos).findViewById(R.id.frag_imba_recommend_li_activity_iv);
			if (banner.getVisibility() == View.VISIBLE) {
				banner.performClick();
				AppTestSupport.settle(300);
			}
		}
		WebView page = (WebView) main.findViewById(R.id.frag_lottery_wv);
		// The page URL must begin with the backend base followed by a username query.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(BackendServer.base() + "/lottery.html?username"));

		// Calling checkUser through the page bridge while logged out opens the login screen. After
		// login the lottery stays on top and receives the user id through a javascript: URL, for
		// example javascript:sendUser('42').
		Object bridge = shadowOf(page).getJavascriptInterface("torrevikLottery");
		Method checkUser = bridge.getClass().getMethod("checkUser");
		checkUser.setAccessible(true);
		checkUser.invoke(bridge);
		AppTestSupport.settle(300);
		((EditText) main.findViewById(R.id.frag_login_username_et)).setText("13800000000");
		((EditText) main.findViewById(R.id.frag_login_pwd_et)).setText("123456");
		main.findViewById(R.id.frag_login_login_bt).performClick();
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		AppTestSupport.settle(300);
		assertEquals("LotteryFragment", top(main).getClass().getSimpleName());
		assertEquals("javascript:sendUser('" + ImbaApp.getInstance().getUser_2().getUid() + "')", shadowOf(page).getLastLoadedUrl());
	}

	private static ContainerActivity openHome() {
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(2).performClick();
		AppTestSupport.settle(300);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what the start asked for (permissions), so opened() sees only the taps' results
		}
		return main;
	}

	private static ContainerActivity openVideoChannel() {
		ContainerActivity main = openHome();
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.frag_imba_psts)).getChildAt(0)).getChildAt(1).performClick();
		ListView rows = list(main, R.id.frag_imba_column_lv);
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(rows) == 6));
		return main;
	}

	private static ListView list(ContainerActivity main, int id) {
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	private static View categoryRow(ListView rows, String name) {
		// No end condition: a missing category fails inside row instead of returning.
		for (int pos = rows.getHeaderViewsCount(); ; pos++) {
			View row = row(rows, pos);
			if (name.equals(((TextView) row.findViewById(R.id.frag_find_video_li_title_tv)).getText().toString())) {
				return row;
			}
		}
	}

	private static ListView albums(ViewPager pager, int page) {
		// Returns null while the page's fragment has no view, so the caller's wait keeps polling.
		Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
		return f.getView() == null ? null : ((PullToRefreshListView) f.getView().findViewById(R.id.frag_imba_column_more_detail_lv)).getRefreshableView();
	}

	/** Opens a filter drop-down and taps the entry with the given name. */
	private static void pick(ContainerActivity main, int filter, String name) {
		main.findViewById(filter).performClick();
		AppTestSupport.settle(200);
		// The drop-down is the newest popup window the shadow application recorded.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup entries = (ViewGroup) pw.getContentView().findViewById(R.id.frag_find_live_pw_ll);
		for (int i = 0; i < entries.getChildCount(); i++) {
			if (name.equals(((TextView) entries.getChildAt(i).findViewById(R.id.frag_find_live_pw_li_tv)).getText().toString())) {
				entries.getChildAt(i).findViewById(R.id.frag_find_live_pw_li_rl).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	private static Fragment top(ContainerActivity main) {
		// The fragment in the tab content frame is the screen currently on top.
		return main.getSupportFragmentManager().findFragmentById(R.id.act_cont_tab_content_frame);
	}

	/**
	 * What the last tap opened: the started activity's class or the intent's action, else the
	 * screen put on top (which is then closed with Back).
	 */
	private static String opened(ContainerActivity main) {
		AppTestSupport.settle(300);
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null) {
			// Strips everything up to the last dot, so com.torrevik.project.activity.VideoActivity
			// becomes VideoActivity. An intent without a component reports its action instead,
			// such as ACTION_VIEW.
			return started.getComponent() != null ? started.getComponent().getClassName().replaceAll(".*\\.", "") : started.getAction();
		}
		Fragment top = top(main);
		// Returns "nothing" when the tap neither started an activity nor put a fragment in the
		// frame.
		if (top == null) {
			return "nothing";
		}
		// Closes the screen so the next tap starts from the same list.
		main.onBackPressed();
		AppTestSupport.settle(300);
		return top.getClass().getSimpleName();
	}
}
