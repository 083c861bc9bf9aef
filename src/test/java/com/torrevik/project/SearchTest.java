/*
 * Exercises the search screen opened from the third bottom tab, with its pager of four result
 * lists, through the same UI calls a user makes. openSearch starts the app, switches tabs,
 * discards any activity starts made during startup, and taps the search bar through reopenSearch.
 * search fills the field and fires the keyboard's search action. page and pageFragment get a page
 * from the pager's FragmentStatePagerAdapter and pick its list by PAGE_LISTS. opened reads one
 * result at a time, so each tap's screen is used up before the next tap.
 */
package com.torrevik.project;

import static com.torrevik.project.AppTestSupport.dataRows;
import static com.torrevik.project.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.fragment.SearchFragment;
import com.torrevik.project.realm.HisKeyDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search from tab 2, its four result pages, no results, and the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

	/**
	 * List ids in pager order (all, article, video, album); page() indexes this array by page
	 * number, so the order must match the adapter's pages.
	 */
	private static final int[] PAGE_LISTS = {R.id.frag_search_all_lv, R.id.frag_search_article_lv, R.id.frag_search_video_lv,
			R.id.frag_search_album_lv};

	@Test
	public void searchShowsEachKindOfResultAndKeepsHistory() {
		ContainerActivity main = openSearch();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_search_his_rl).getVisibility());
		search(main, "DOTA2");
		assertEquals(View.VISIBLE, main.findViewById(R.id.frag_search_viewpager).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_search_his_rl).getVisibility());
		ListView all = page(main, 0);
		// The all page holds one section row per kind of result, so a search with results in all
		// three kinds gives three data rows.
		assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(all) == 3));

		String[] kinds = {"资讯", "视频", "专辑"};
		int[] titles = {R.id.frag_info_li_m3_tv, R.id.frag_info_li_m9_tv, R.id.frag_info_li_m7_tv};
		int[] clicks = {R.id.frag_info_li_m3_click_ll, R.id.frag_info_li_m9_click_ll, R.id.frag_info_li_m7_click_ll};
		String[] screens = {"ArticleFragment", "VideoActivity", "VideoAlbumFragment"};
		// For each kind: read its section heading on page 0, tap it, expect the pager on page k +
		// 1, and expect that page to hold exactly the count from the heading.
		for (int k = 0; k < 3; k++) {
			((ViewPager) main.findViewById(R.id.frag_search_viewpager)).setCurrentItem(0);
			AppTestSupport.settle(300);
			ListView sections = page(main, 0);
			// Skipping the list's header rows makes k index the data rows; section k must be the
			// one for kinds[k].
			View section = row(sections, sections.getHeaderViewsCount() + k);
			String heading = ((TextView) section.findViewById(R.id.frag_search_all_li_title_tv)).getText().toString();
			assertTrue(heading, heading.matches("全部\\d+条" + kinds[k]));
			section.findViewById(R.id.frag_search_all_li_title_rl).performClick();
			AppTestSupport.settle(300);
			assertEquals(k + 1, ((ViewPager) main.findViewById(R.id.frag_search_viewpager)).getCurrentItem());
			ListView rows = page(main, k + 1);
			// Strips every non-digit from the heading, so "全部12条视频" yields "12" and a count of 12.
			int count = Integer.parseInt(heading.replaceAll("\\D", ""));
			assertTrue(AppTestSupport.settleUntil(5000, () -> dataRows(rows) == count));
			View first = row(rows, rows.getHeaderViewsCount());
			assertTrue(((TextView) first.findViewById(titles[k])).getText().toString().contains("DOTA2"));
			first.findViewById(clicks[k]).performClick();
			// opened() uses up the started intent, or pops the fragment with Back, so the next
			// pass begins again from the search screen.
			assertEquals(screens[k], opened(main));
		}

		main.onBackPressed();
		AppTestSupport.settle(300);
		// Each Back leaves the search screen, so it is reopened before the next search and before
		// the history is read.
		search(main = reopenSearch(main), "风暴英雄");
		main.onBackPressed();
		main = reopenSearch(main);
		ViewGroup labels = (ViewGroup) main.findViewById(R.id.frag_search_XCFlowLayout);
		assertEquals(View.VISIBLE, main.findViewById(R.id.frag_search_his_rl).getVisibility());
		// The test expects history labels newest first: the later search, 风暴英雄, comes before
		// DOTA2.
		assertEquals(Arrays.asList("风暴英雄", "DOTA2"), Arrays.asList(label(labels, 0), label(labels, 1)));
		labels.getChildAt(1).findViewById(R.id.frag_search_label_tv).performClick();
		AppTestSupport.settle(300);
		assertEquals("DOTA2", ((EditText) main.findViewById(R.id.frag_search_et)).getText().toString());
		// Tapping a label searches that key again, so it moves to the front of the stored history.
		assertEquals(Arrays.asList("DOTA2", "风暴英雄"), HisKeyDao.getInstance().getAllHistorySearchKey());

		main.onBackPressed();
		main = reopenSearch(main);
		// Clearing removes every label, hides the history block and empties HisKeyDao.
		main.findViewById(R.id.frag_search_clear_tv).performClick();
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.frag_search_XCFlowLayout)).getChildCount());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_search_his_rl).getVisibility());
		assertTrue(HisKeyDao.getInstance().getAllHistorySearchKey().isEmpty());
	}

	@Test
	public void searchWithoutResultsShowsNoDataOnEveryPage() {
		ContainerActivity main = openSearch();
		// A key of only spaces is rejected with a toast, and the result pager stays GONE.
		search(main, "   ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.frag_search_viewpager).getVisibility());

		search(main, "zzzz");
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_search_viewpager);
		// Each of the four pages must show the empty view with no data rows.
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			// The page's view is captured once, so the wait condition keeps reading the same view.
			View shown = pageFragment(main, i).getView();
			assertTrue(AppTestSupport.settleUntil(5000, () -> shown.findViewById(R.id.inc_empty_tv).getVisibility() == View.VISIBLE));
			assertEquals(0, dataRows(page(main, i)));
			assertEquals("暂无数据", ((TextView) shown.findViewById(R.id.inc_empty_tv)).getText().toString());
		}
	}

	private static ContainerActivity openSearch() {
		ContainerActivity main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(2).performClick();
		AppTestSupport.settle(300);
		// The loop body is empty on purpose: each call takes one queued intent until none are
		// left.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what the start asked for (permissions), so opened() sees only the taps' results
		}
		return reopenSearch(main);
	}

	private static ContainerActivity reopenSearch(ContainerActivity main) {
		AppTestSupport.settle(300);
		main.findViewById(R.id.frag_imba_seatch_rl).performClick();
		AppTestSupport.settle(300);
		return main;
	}

	/** Types the key and presses the keyboard's search key. */
	private static void search(ContainerActivity main, String key) {
		EditText et = (EditText) main.findViewById(R.id.frag_search_et);
		et.setText(key);
		// Calling onEditorAction directly triggers the field's listener with the search action, as
		// the keyboard key would.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTestSupport.settle(300);
	}

	private static Fragment pageFragment(ContainerActivity main, int page) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_search_viewpager);
		return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
	}

	private static ListView page(ContainerActivity main, int page) {
		return ((PullToRefreshListView) pageFragment(main, page).getView().findViewById(PAGE_LISTS[page])).getRefreshableView();
	}

	private static String label(ViewGroup labels, int i) {
		return ((TextView) labels.getChildAt(i).findViewById(R.id.frag_search_label_tv)).getText().toString();
	}

	/** The started activity's class, else the screen put on top (then closed with Back). */
	private static String opened(ContainerActivity main) {
		AppTestSupport.settle(300);
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null) {
			return started.getComponent().getClassName().replaceAll(".*\\.", "");
		}
		// The fragment is taken from the content frame before Back pops it, so its class can still
		// be reported.
		Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.act_cont_tab_content_frame);
		main.onBackPressed();
		AppTestSupport.settle(300);
		return top.getClass().getSimpleName();
	}
}
