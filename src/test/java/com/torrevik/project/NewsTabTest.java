package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.fragment.SubscribeFragment;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.fragment.TourFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.realm.InfoCacheDao;
import com.torrevik.project.realm.InfoCacheSubRefreshTimeDao;
import com.torrevik.project.realm.SubDao;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab 0 (资讯): the per-game feed and the subscription picker behind its "+". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTabTest {

	/** A game's tab pages by addtime at the end of its list, refreshes on a pull and fills from its cache on the next start. */
	@Test
	public void feedPagesRefreshesAndStartsFromCache() {
		ContainerActivity main = AppTestSupport.startApp();
		assertEquals(Arrays.asList("全部", "DOTA2", "CS GO", "绝地求生", "英雄联盟", "炉石传说", "守望先锋"), tabTitles(main));
		ListView dota = openGameTab(main, 1);
		assertTrue(texts(dota).contains("DOTA2") && !texts(dota).contains("CS GO"));
		rowAt(dota, 30);
		assertTrue(AppTestSupport.settleUntil(5000, () -> feedSize(dota) == 46));
		assertTrue(rows(dota).contains("正在直播"));

		// back to the first rows; the finger brings the list to its top, then pulls it down
		dota.setSelection(0);
		AppTestSupport.settle(200);
		PullToRefreshListView pull = (PullToRefreshListView) dota.getParent();
		for (int i = 0; i < 3 && pull.getState() == PullToRefreshBase.State.RESET; i++) {
			drag(pull, 100, 150, 300, 450, 600);
		}
		assertTrue(AppTestSupport.settleUntil(5000, () -> feedSize(dota) == 30 && pull.getState() == PullToRefreshBase.State.RESET));
		assertEquals(30, InfoCacheDao.getInstance().getInfoCacheSizeFromSub("5"));

		// the next start shows the cached "全部" list before any answer, and refreshes it when it is over an hour old
		InfoCacheSubRefreshTimeDao times = InfoCacheSubRefreshTimeDao.getInstance();
		long stale = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
		times.setSubRefreshTime("-1", stale);
		ContainerActivity again = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		assertEquals(30, feedSize(currentFeed(again)));
		assertTrue(AppTestSupport.settleUntil(5000, () -> times.getSubRefreshTime("-1") > stale));
	}

	/** A tap on each kind of feed row opens its screen; an upcoming match's row sets and cancels a reminder. */
	@Test
	public void eachKindOfRowOpensItsScreen() {
		ContainerActivity main = AppTestSupport.startApp();
		ListView dota = openGameTab(main, 1);
		rowAt(dota, 30);
		assertTrue(AppTestSupport.settleUntil(5000, () -> feedSize(dota) == 46));
		String[][] kinds = {
				{"1", "frag_info_li_m1_click_rl", "video 0"}, {"3", "frag_info_li_m3_click_ll", ArticleFragment.class.getName()},
				{"5", "frag_info_li_m5_click_ll", TourDetailContentFragment.class.getName()},
				{"7", "frag_info_li_m7_click_ll", VideoAlbumFragment.class.getName()}, {"9", "frag_info_li_m9_click_ll", "video 0"},
				{"13", "frag_info_li_m13_click_ll", InfoAlbumFragment.class.getName()},
				{"14", "frag_info_li_m14_click_rl", ArticleFragment.class.getName()},
				{"15", "frag_info_li_m15_click_rl", PhotosFragment.class.getName()},
				{"16", "frag_info_li_m16_click_ll", AricleClickFragment.class.getName()},
				{"6 回看", "frag_info_li_m6_click_rl", "video 0"}, {"6 正在直播", "frag_info_li_m6_click_rl", "video 1"}};
		for (String[] kind : kinds) {
			View row = rowAt(dota, positionOf(dota, kind[0]));
			row.findViewById(main.getResources().getIdentifier(kind[1], "id", main.getPackageName())).performClick();
			AppTestSupport.settle(500);
			if (kind[2].startsWith("video")) {
				Intent started = shadowOf(main).getNextStartedActivity();
				assertEquals(kind[0], VideoActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(kind[0], Integer.parseInt(kind[2].substring(6)), started.getIntExtra("type", -1));
			} else {
				assertNotNull(kind[0], main.getSupportFragmentManager().findFragmentByTag(kind[2]));
				main.onBackPressed();
				AppTestSupport.settle(500);
				assertNull(kind[0], main.getSupportFragmentManager().findFragmentByTag(kind[2]));
			}
		}
		int upcoming = positionOf(dota, "6 提醒");
		rowAt(dota, upcoming).findViewById(R.id.frag_info_li_m6_click_rl).performClick();
		assertTrue(texts(rowAt(dota, upcoming)).contains("|已提醒|"));
		rowAt(dota, upcoming).findViewById(R.id.frag_info_li_m6_click_rl).performClick();
		assertTrue(texts(rowAt(dota, upcoming)).contains("|提醒|"));
	}

	/** Unsubscribing CS GO and subscribing 王者荣耀 changes the news tabs, the push tags and the schedule. */
	@Test
	public void subscribingChangesTabsTagsAndSchedule() {
		ContainerActivity main = AppTestSupport.startApp();
		main.findViewById(R.id.frag_info_sub_rl).performClick();
		AppTestSupport.settle(300);
		SubscribeFragment picker = (SubscribeFragment) main.getSupportFragmentManager()
				.findFragmentByTag(SubscribeFragment.class.getName());
		ListView games = ((PullToRefreshListView) picker.getView().findViewById(R.id.frag_subscribe_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> games.getAdapter().getCount() > 9));
		// rows follow the game list (DOTA2, CS GO, 绝地求生, 英雄联盟, 炉石传说, 守望先锋, 王者荣耀, ...) after the library's header row
		rowAt(games, 1 + 1).findViewById(R.id.frag_subscribe_li_iv).performClick();
		rowAt(games, 1 + 6).findViewById(R.id.frag_subscribe_li_iv).performClick();
		picker.getView().findViewById(R.id.frag_subscribe_top_rl).performClick();
		assertTrue(AppTestSupport.settleUntil(3000, () -> main.getSupportFragmentManager()
				.findFragmentByTag(SubscribeFragment.class.getName()) == null));

		assertEquals(Arrays.asList("全部", "DOTA2", "绝地求生", "英雄联盟", "炉石传说", "守望先锋", "王者荣耀"), tabTitles(main));
		assertEquals("5,38,7,6,37,40", Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub()));
		List<String> tags = new ArrayList<>();
		PushAgent.getInstance(main).getTagManager().list((ok, result) -> tags.addAll(result));
		assertEquals(Arrays.asList("5", "38", "7", "6", "37", "40"), tags);

		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(1).performClick();
		TourFragment tour = (TourFragment) find(main.getSupportFragmentManager().getFragments(), TourFragment.class);
		ListView schedule = ((PullToRefreshListView) tour.getView().findViewById(R.id.frag_tour_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(10000, () -> scheduleGames(schedule).contains("王者荣耀")));
		String shown = rows(schedule);
		assertTrue(shown.contains("王者荣耀春季联赛"));
		assertTrue(!shown.contains("CS GO"));
	}

	/** Leaving the subscription picker with the Back key keeps the push tags of the subscribed games. */
	@Test
	public void backFromPickerKeepsPushTags() {
		ContainerActivity main = AppTestSupport.startApp();
		main.findViewById(R.id.frag_info_sub_rl).performClick();
		SubscribeFragment picker = AppTestSupport.shown(main, SubscribeFragment.class);
		ListView games = ((PullToRefreshListView) picker.getView().findViewById(R.id.frag_subscribe_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> games.getAdapter().getCount() > 9));
		main.onBackPressed();
		assertTrue(AppTestSupport.settleUntil(3000, () -> main.getSupportFragmentManager()
				.findFragmentByTag(SubscribeFragment.class.getName()) == null));

		List<String> tags = new ArrayList<>();
		PushAgent.getInstance(main).getTagManager().list((ok, result) -> tags.addAll(result));
		assertEquals(Arrays.asList("5", "32", "38", "7", "6", "37"), tags);
	}

	/** Taps the tab of the news strip and returns that game's list once its first page is shown. */
	private static ListView openGameTab(ContainerActivity main, int tab) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frag_info_psts)).getChildAt(0);
		strip.getChildAt(tab).performClick();
		AppTestSupport.settle(300);
		ListView list = currentFeed(main);
		assertTrue(AppTestSupport.settleUntil(5000, () -> feedSize(list) == 30));
		return list;
	}

	/** The list of the news page that shows. */
	private static ListView currentFeed(ContainerActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_info_viewpager);
		Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		return ((PullToRefreshListView) page.getView().findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
	}

	/** The feed's rows, without the library's header and footer rows. */
	private static int feedSize(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** The list position of the first row of the model type ("6 <state text>" for a match row). */
	private static int positionOf(ListView list, String kind) {
		String[] k = kind.split(" ");
		int layout = list.getResources().getIdentifier("frag_info_li_m" + k[0], "layout", list.getContext().getPackageName());
		for (int i = 1; i <= feedSize(list); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getTag(layout) != null && (k.length == 1 || texts(row).contains("|" + k[1] + "|"))) {
				return i;
			}
		}
		throw new AssertionError("no row of kind " + kind);
	}

	/** A finger put down at the first y and moved through the others, then lifted. */
	private static void drag(View v, int... ys) {
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 20, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}

	/** Scrolls the list to the row at the position and returns the row's view. */
	private static View rowAt(ListView list, int position) {
		list.setSelection(position);
		AppTestSupport.settle(200);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static List<String> tabTitles(ContainerActivity main) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frag_info_psts)).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** The games of the schedule's tournament rows. */
	private static List<String> scheduleGames(ListView schedule) {
		List<String> games = new ArrayList<>();
		for (int i = 0; i < schedule.getAdapter().getCount(); i++) {
			Object item = schedule.getAdapter().getItem(i);
			if (item instanceof TFItem && ((TFItem) item).getInfo() != null) {
				games.add(((TFItem) item).getInfo().getGame_name());
			}
		}
		return games;
	}

	/** The texts of all the list's rows. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** Every text the view and the views in it show, each followed by "|". */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static Fragment find(List<Fragment> fragments, Class<?> type) {
		for (Fragment f : fragments) {
			if (type.isInstance(f)) {
				return f;
			}
			Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
