/*
 * Drives the app from its main news list into three kinds of album screens and checks what each
 * one shows. Each test starts a first run through AppTestSupport, scrolls the news list to the
 * first row holding a given clickable view, clicks it, settles, and looks up the opened fragment
 * by a tag equal to its class name. The photo-set test checks paged captions, a swipe and a saved
 * file. The info-album and video-album tests compare the title bar with the fragment's arguments,
 * check the newest history id, collect row titles for two tabs, and then open one row.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.adapter.FragPhotosDetailPagerAdapter;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;
import com.torrevik.project.widget.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Photo sets, info albums and video albums, opened from the news list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTest {

	/**
	 * Set at the start of each test; newsList and shown read it, so it must be assigned before
	 * either is called.
	 */
	private ContainerActivity main;

	/** A photo-set row shows its photos with "n/N" captions; a swipe moves on, a long press saves one. */
	@Test
	public void photoSetSwipesAndSavesAPhoto() throws Exception {
		main = AppTestSupport.startApp();
		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m15_click_rl).performClick();
		AppTestSupport.settle(2000);
		// Unlike AppTestSupport.shown, this neither settles nor checks for null, so the settle
		// above is what lets the fragment appear, and a missing fragment fails with
		// NullPointerException on getView.
		View page = shown(PhotosFragment.class).getView();
		TextView desc = (TextView) page.findViewById(R.id.frag_photos_desc_tv);
		String caption = desc.getText().toString();
		// The backreference ties both totals together, so "1/8 text（1/8）" matches and "1/8
		// text（1/9）" does not; the caption is passed as the message so a failure shows the actual
		// text.
		assertTrue(caption, caption.matches("1/(\\d+).+（1/\\1）"));
		AppTestSupport.screenshot(main, "photos");

		ViewPager photos = (ViewPager) page.findViewById(R.id.frag_photos_detail_imgvp);
		// swipeLeft also draws frames so the pager's settling scroll finishes; without them the
		// caption would still be on page 1.
		AppTestSupport.swipeLeft(photos);
		assertTrue(desc.getText().toString(), desc.getText().toString().matches("2/(\\d+).+（2/\\1）"));

		ZoomImageView photo = ((FragPhotosDetailPagerAdapter) photos.getAdapter()).getZIV();
		// The long press is made only after a network bitmap exists, waiting up to five seconds
		// for it.
		assertTrue(AppTestSupport.settleUntil(5000, () -> photo.getNetworkBitmap() != null));
		photo.performLongClick();
		// Robolectric records the latest PopupWindow shown through the application, so the popup
		// is found without searching views.
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("是否要保存图片？", ((TextView) ask.getContentView().findViewById(R.id.two_button_pw_title_tv)).getText().toString());
		File dir = ImbaApp.getInstance().getTorreVikDir();
		// The file count taken before the positive click must grow by exactly one, and the toast
		// must name the directory's absolute path.
		int before = dir.list().length;
		ask.getContentView().findViewById(R.id.two_button_pw_positive_bt).performClick();
		assertEquals("图片已保存至" + dir.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, dir.list().length);
	}

	/** An info-album row shows the album's articles, is recorded in the history, and switches by subtitle. */
	@Test
	public void infoAlbumListsArticlesBySubtitle() throws Exception {
		main = AppTestSupport.startApp();
		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m13_click_ll).performClick();
		AppTestSupport.settle(2000);
		InfoAlbumFragment album = (InfoAlbumFragment) shown(InfoAlbumFragment.class);
		String id = album.getArguments().getString("info_album_id");
		assertEquals(album.getArguments().getString("info_album_name"), text(album.getView(), R.id.inc_top_bar_title_tv));
		// The history id is "3" prefixed to the album id, so album id "17" must give "317" as the
		// first entry that getAllHistory(2) returns.
		assertEquals("3" + id, HistoryDao.getInstance().getAllHistory(2).get(0).getId());
		ListView list = ((PullToRefreshListView) album.getView().findViewById(R.id.frag_video_album_lv)).getRefreshableView();
		// Three text ids are passed because rows can use different layouts; an empty result means
		// no title was seen.
		String firstTab = rowTitles(list, R.id.frag_info_li_m3_tv, R.id.frag_info_li_m14_tv, R.id.frag_info_li_m15_tv);
		assertTrue(firstTab, !firstTab.isEmpty());
		AppTestSupport.screenshot(main, "infoalbum");

		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) album.getView().findViewById(R.id.frag_info_album_header_psts);
		// The tab strip's second child is clicked, which needs at least two tabs.
		tabs.getTabsContainer().getChildAt(1).performClick();
		AppTestSupport.settle(1500);
		String secondTab = rowTitles(list, R.id.frag_info_li_m3_tv, R.id.frag_info_li_m14_tv, R.id.frag_info_li_m15_tv);
		assertTrue(secondTab, !secondTab.isEmpty());
		// Different row titles are the evidence that the list reloaded for the other subtitle.
		assertNotEquals(firstTab, secondTab);

		AppTestSupport.rowWith(list, R.id.frag_info_li_m14_click_rl).performClick();
		AppTestSupport.settle(1000);
		assertNotNull(shown(ArticleFragment.class));
	}

	/** A video-album row lists the album's videos, switches sub-albums, and a video opens the player. */
	@Test
	public void videoAlbumListsVideosBySubAlbum() throws Exception {
		main = AppTestSupport.startApp();
		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m7_click_ll).performClick();
		AppTestSupport.settle(2000);
		VideoAlbumFragment album = (VideoAlbumFragment) shown(VideoAlbumFragment.class);
		String id = album.getArguments().getString("album_id");
		assertEquals(album.getArguments().getString("album_name"), text(album.getView(), R.id.inc_top_bar_title_tv));
		// Video albums use the prefix "2" on the album id in the history record.
		assertEquals("2" + id, HistoryDao.getInstance().getAllHistory(2).get(0).getId());
		ListView list = ((PullToRefreshListView) album.getView().findViewById(R.id.frag_video_album_lv)).getRefreshableView();
		String firstTab = rowTitles(list, R.id.video_li2_tv);
		assertTrue(firstTab, !firstTab.isEmpty());
		AppTestSupport.screenshot(main, "videoalbum");

		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) album.getView().findViewById(R.id.frag_video_album_header_psts);
		tabs.getTabsContainer().getChildAt(1).performClick();
		AppTestSupport.settle(1500);
		String secondTab = rowTitles(list, R.id.video_li2_tv);
		assertTrue(secondTab, !secondTab.isEmpty());
		assertNotEquals(firstTab, secondTab);

		AppTestSupport.rowWith(list, R.id.video_li2_click_rl).performClick();
		// followStartedActivity fails unless the next started intent targets VideoActivity, then
		// builds that activity from the intent.
		VideoActivity video = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		assertNotNull(video.getIntent().getStringExtra("vid"));
	}

	// ---- helpers ----

	private ListView newsList() {
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
		// Waits up to five seconds for more than ten adapter entries, which marks the first tab as
		// loaded.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		return rows;
	}

	private Fragment shown(Class<? extends Fragment> type) {
		return main.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts the list's rows show in the given view, joined. */
	private static String rowTitles(ListView rows, int... textIds) {
		// A TreeMap keyed by absolute position removes duplicates from rows seen across scroll
		// steps and keeps list order.
		java.util.Map<Integer, CharSequence> seen = new java.util.TreeMap<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each position is scrolled to and given 30 ms so the list lays out the rows now
			// visible.
			rows.setSelection(i);
			AppTestSupport.settle(30);
			for (int c = 0; c < rows.getChildCount(); c++) {
				for (int id : textIds) {
					View v = rows.getChildAt(c).findViewById(id);
					if (v != null && v.isShown()) {
						// The absolute position is the first visible position plus the child index
						// (first visible 4, child 2 gives 6); when a row shows several of the ids,
						// the last one in textIds wins.
						seen.put(rows.getFirstVisiblePosition() + c, ((TextView) v).getText());
					}
				}
			}
		}
		return String.join("\n", seen.values());
	}
}
