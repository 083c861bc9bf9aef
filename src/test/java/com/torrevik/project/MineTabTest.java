/*
 * Exercises the Mine tab's screens from a fresh app start: collections, history, my comments, the
 * push centre, feedback, about, settings, the logged-out state and the mall. openMine starts the
 * app, selects tab 4 and can log in. It stores the activity in the main field that every other
 * helper reads, so each test calls it first. A screen is opened by clicking its row on Mine and
 * then looked up in the fragment manager under its class name as tag. Some checks query the server
 * directly over HTTP through get, using the torrevik.server system property. Touch helpers
 * dispatch MotionEvents through the decor view, so taps and swipes on list rows arrive as a
 * finger's would.
 */
package com.torrevik.project;

import static com.torrevik.project.AppTestSupport.settle;
import static com.torrevik.project.AppTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.CollFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;

import android.content.Intent;
import android.webkit.WebView;

import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.fragment.AboutFragment;
import com.torrevik.project.fragment.FeedBackNewFragment;
import com.torrevik.project.fragment.MallNewFragment;
import com.torrevik.project.fragment.MyCommentFragment;
import com.torrevik.project.fragment.PushFragment;
import com.torrevik.project.fragment.SettingFragment;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mine tab's screens, run from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {

	/**
	 * Set by openMine and read by every helper; until then it is null.
	 */
	private ContainerActivity main;

	/** A collected article is listed under 资讯, opens on a tap and goes with a swipe. */
	@Test
	public void collectionsListOpenAndSwipeDelete() {
		openMine(true);
		Collect col = new Collect();
		col.setType(0);
		HCArticle a = new HCArticle();
		a.setArticle_id("4101");
		a.setArticle_title("收藏的文章");
		a.setLink(System.getProperty("torrevik.server", "http://127.0.0.1:8731") + "/page/article/4101.html");
		a.setSid("article4101|http://www.torrevik.cn/article/4101");
		col.setHcArticle(a);
		col.setDate(String.valueOf(System.currentTimeMillis()));
		// setId is called after the type and article are set, and the test later expects the id
		// "04101": type 0, then the article id.
		col.setId();
		CollectDao.getInstance().addCollect(col);
		// The size is read after the add, so a deletion must leave size - 1.
		int size = CollectDao.getInstance().getCollectSize();

		CollFragment coll = open(R.id.frag_mine_coll_rl, CollFragment.class);
		ListView list = visibleList(coll);
		View row = rowWithText(list, "收藏的文章");
		// The row is tapped through the window instead of with performClick, so the list handles
		// it as a touch and the article opens.
		tap(row);
		assertEquals("4101", shown(ArticleFragment.class).getArguments().getString("article_id"));
		main.onBackPressed();
		settle(800);

		// The list is looked up again after returning, as the shown page's views may have been
		// rebuilt.
		row = rowWithText(visibleList(coll), "收藏的文章");
		// After the swipe, the test clicks the first child of the row's second child as the delete
		// control.
		swipeLeft(row);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		settle(300);
		assertTrue(!CollectDao.getInstance().isCollectExist("04101"));
		assertEquals(size - 1, CollectDao.getInstance().getCollectSize());
		main.onBackPressed();
		settle(800);
		// Mine's label is "收藏", two spaces, then the count, and must show the reduced count after
		// returning.
		assertEquals("收藏  " + (size - 1), text(R.id.frag_mine_coll_tv));
	}

	/** A watched video is listed under 历史记录 › 视频, opens its player and goes with a swipe. */
	@Test
	public void historyListOpenAndSwipeDelete() {
		openMine(true);
		History his = new History();
		HCVideo v = new HCVideo();
		v.setId("2001");
		v.setTitle("看过的视频");
		his.setType(1);
		his.setHcVideo(v);
		his.setDate(String.valueOf(System.currentTimeMillis()));
		his.setId();
		HistoryDao.getInstance().addHistory(his);

		CollFragment coll = open(R.id.frag_mine_history_rl, CollFragment.class);
		assertEquals("历史记录", ((TextView) coll.getView().findViewById(R.id.inc_top_bar_title_tv)).getText().toString());
		PagerSlidingTabStripInfo tabs = (PagerSlidingTabStripInfo) coll.getView().findViewById(R.id.frag_coll_psts);
		// Child 1 of the tab strip selects the video page of the history.
		tabs.getTabsContainer().getChildAt(1).performClick();
		// Frames let the pager's page change finish, so the video page becomes the user-visible
		// one that visibleList looks for.
		drawFrames();
		// Every recorded start is drained, so the next getNextStartedActivity returns the one the
		// tap causes.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start and the login asked the system for
		}
		tap(rowWithText(visibleList(coll), "看过的视频"));
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("2001", video.getStringExtra("vid"));

		View row = rowWithText(visibleList(coll), "看过的视频");
		// As with collections, the swipe exposes the row's second child, whose first child is
		// clicked to delete.
		swipeLeft(row);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		settle(300);
		for (History h : HistoryDao.getInstance().getAllHistory(1)) {
			// "12001" is type 1 followed by video id 2001; the store must no longer hold it, and
			// no shown row may still show its title.
			assertFalse("12001".equals(h.getId()));
		}
		for (int i = 0; i < visibleList(coll).getChildCount(); i++) {
			assertFalse(contains(visibleList(coll).getChildAt(i), "看过的视频"));
		}
	}

	/** A comment written on an article is listed in 我的评论, and its title opens the article. */
	@Test
	public void myCommentsListAndOpenTheArticle() {
		openMine(true);
		ArticleFragment article = openFirstPush();
		String title = article.getArguments().getString("title");
		// This opens the comment input, which gets 800 ms to appear before text is set and sent.
		article.getView().findViewById(R.id.comment_send_comment).performClick();
		settle(800);
		((EditText) article.getView().findViewById(R.id.comment_content_et)).setText("我的评论测试");
		article.getView().findViewById(R.id.send_comment).performClick();
		settle(800);
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		settle(600);
		// Two backs, each with time to settle, return to Mine so that its comments row can be
		// clicked.
		main.onBackPressed();
		settle(600);

		MyCommentFragment mine = open(R.id.frag_mine_comment_rl, MyCommentFragment.class);
		View row = rowWithText((ListView) mine.getView().findViewById(android.R.id.list), "我的评论测试");
		// The comment's row also shows the article's title, and that title's area opens the same
		// article.
		assertTrue(contains(row, title));
		row.findViewById(R.id.frag_my_comment_li_title_rl).performClick();
		assertTrue(settleUntil(3000, () -> shown(ArticleFragment.class) != null));
		assertEquals(article.getArguments().getString("article_id"),
				shown(ArticleFragment.class).getArguments().getString("article_id"));
	}

	/** The push centre lists the pushed articles page by page; a row opens its article. */
	@Test
	public void pushCentrePagesAndOpensArticle() {
		openMine(false);
		PushFragment push = open(R.id.frag_mine_push_rl, PushFragment.class);
		ListView list = (ListView) push.getView().findViewById(android.R.id.list);
		// Two adapter entries are not articles, so the count minus 2 gives the articles: 30 on the
		// first page.
		assertEquals(30, list.getAdapter().getCount() - 2);
		// Scrolling to the end makes the list load the next page, which brings the total to 35.
		list.setSelection(list.getAdapter().getCount() - 2);
		assertTrue(settleUntil(3000, () -> list.getAdapter().getCount() - 2 == 35));
		list.setSelection(0);
		settle(300);
		// Child 1 is taken as the first article row, and the article it opens must carry that
		// title.
		String first = ((TextView) list.getChildAt(1).findViewById(R.id.frag_push_li_title_tv)).getText().toString();
		list.getChildAt(1).findViewById(R.id.frag_push_li_click_rl).performClick();
		settle(800);
		assertEquals(first, shown(ArticleFragment.class).getArguments().getString("title"));
	}

	/** Feedback needs text; it is sent with the phone and the form is emptied. */
	@Test
	public void feedbackChecksTextAndSends() throws Exception {
		openMine(true);
		FeedBackNewFragment fb = open(R.id.frag_mine_feedback_rl, FeedBackNewFragment.class);
		EditText content = (EditText) fb.getView().findViewById(R.id.fb_et);
		EditText phone = (EditText) fb.getView().findViewById(R.id.fb_phone);
		View submit = fb.getView().findViewById(R.id.fb_submit);
		phone.setText("13900000000");
		submit.performClick();
		settle(800);
		// With only the phone filled in, the form is not sent, so the server's feedback list must
		// not hold the phone number as content.
		assertTrue(!get("/admin/feedback").contains("\"content\":\"13900000000\""));

		content.setText("播放页希望加倍速");
		submit.performClick();
		settle(1000);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", content.getText().toString());
		// Once sent, the text box is emptied, and the server stores the text with the phone number
		// appended.
		assertTrue(get("/admin/feedback").contains("播放页希望加倍速13900000000"));

		// Blank text passes the app's check; the server refuses it (400), and the text stays.
		content.setText("   ");
		submit.performClick();
		settle(1000);
		// The server's refusal shows as 网络错误, and the text is kept for another try.
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertEquals("   ", content.getText().toString());
	}

	/** About shows the app's version and opens the website in the browser. */
	@Test
	public void aboutShowsVersionAndLink() {
		openMine(false);
		AboutFragment about = open(R.id.frag_mine_aboutus_rl, AboutFragment.class);
		assertEquals("V1.0", ((TextView) about.getView().findViewById(R.id.about_varname)).getText().toString());
		View site = about.getView().findViewById(R.id.frag_about_imba_rl);
		// The row must be shown and laid out with a height before its click counts as reachable.
		assertTrue(site.isShown() && site.getHeight() > 0);
		site.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.videosite.example", web.getDataString());
	}

	/** The settings' switches and font size are what the player, live room and comment pages read. */
	@Test
	public void settingsChangeWhatTheScreensRead() {
		openMine(false);
		SettingFragment setting = open(R.id.frag_mine_setting_rl, SettingFragment.class);
		View v = setting.getView();
		// Each switch is clicked once; afterwards wifi autoplay is on, the floating window setting
		// is off and the large font is selected.
		v.findViewById(R.id.frag_setting_wifi_sb).performClick();
		v.findViewById(R.id.frag_setting_float_sb).performClick();
		v.findViewById(R.id.frag_setting_font_large_tv).performClick();
		assertTrue(ImbaApp.getInstance().isWifiAutoPlay());
		assertFalse(ImbaApp.getInstance().isUserOpenFloatWindows());
		assertTrue(v.findViewById(R.id.frag_setting_font_large_tv).isSelected());
		main.onBackPressed();
		settle(600);

		// An article's comment page sizes its header with the chosen font once the pages are shown.
		ArticleFragment article = openFirstPush();
		WebView page = (WebView) article.getView().findViewById(R.id.frag_news_wv);
		// Robolectric loads no pages, so onPageFinished is called by hand with the last URL; only
		// then does the comment header's web view get its content.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		settle(300);
		WebView header = (WebView) article.getView().findViewById(R.id.frag_comment_header_wv);
		shadowOf(header).getWebViewClient().onPageFinished(header, null);
		// After the header finishes, the large font shows as fontSize='120%' in the URL it last
		// loaded.
		assertTrue(shadowOf(header).getLastLoadedUrl().contains("fontSize='120%'"));
	}

	/** Logged out, Mine shows no collections or history and its personal rows ask for a login. */
	@Test
	public void loggedOutMineHidesCountsAndAsksForLogin() {
		openMine(false);
		Collect col = new Collect();
		col.setType(1);
		HCVideo v = new HCVideo();
		v.setId("2002");
		col.setHcVideo(v);
		col.setId();
		// A video collection is added while logged out. Switching to tab 0 and back to tab 4
		// refreshes Mine, whose counts must still be 0.
		CollectDao.getInstance().addCollect(col);
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(0).performClick();
		settle(300);
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		settle(300);
		assertEquals("收藏  0", text(R.id.frag_mine_coll_tv));
		assertEquals("历史0", text(R.id.frag_mine_remind_tv));
		for (int row : new int[]{R.id.frag_mine_coll_rl, R.id.frag_mine_history_rl, R.id.frag_mine_comment_rl,
				R.id.frag_mine_feedback_rl}) {
			// Each personal row opens LoginFragment instead of its screen, and back returns to
			// Mine before the next row.
			assertNotNull(open(row, LoginFragment.class));
			main.onBackPressed();
			settle(600);
		}
		// The added collection is deleted by its id: type 1, then video id 2002.
		CollectDao.getInstance().deleteCollectById("12002");
	}

	/** The mall shows the server's mall page under its title bar. */
	@Test
	public void mallLoadsTheServersPage() throws Exception {
		openMine(false);
		MallNewFragment mall = open(R.id.frag_mine_mall_rl, MallNewFragment.class);
		WebView web = (WebView) mall.getView().findViewById(R.id.frag_mall_new_wv);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(ImbaConfig.serverAdd + "mall", url);
		// The server base is cut from the front of the loaded URL, leaving the path that get
		// fetches from the server.
		assertTrue(get(url.substring(System.getProperty("torrevik.server", "http://127.0.0.1:8731").length())).contains("Imba商城"));
		// The page's finish is called by hand, after which the view under the title bar must be
		// visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, mall.getView().findViewById(R.id.all_rl).getVisibility());
	}

	// ---- helpers ----

	private ArticleFragment openFirstPush() {
		PushFragment push = open(R.id.frag_mine_push_rl, PushFragment.class);
		ListView list = (ListView) push.getView().findViewById(android.R.id.list);
		list.getChildAt(1).findViewById(R.id.frag_push_li_click_rl).performClick();
		// The article gets 1.5 s to open before it is read from the fragment manager.
		settle(1500);
		return shown(ArticleFragment.class);
	}

	/** A GET on the backend stand-in, by path. */
	private static String get(String path) throws Exception {
		String base = System.getProperty("torrevik.server", "http://127.0.0.1:8731");
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// For codes 400 and above, getInputStream throws, so the body is read from the error
		// stream; try-with-resources closes whichever stream is used.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void openMine(boolean login) {
		main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		// Tab 4 gets 800 ms to show Mine before its login button is used.
		settle(800);
		if (login) {
			main.findViewById(R.id.frag_mine_login_bt).performClick();
			settle(600);
			View v = shown(LoginFragment.class).getView();
			((EditText) v.findViewById(R.id.frag_login_username_et)).setText("13800000000");
			((EditText) v.findViewById(R.id.frag_login_pwd_et)).setText("123456");
			v.findViewById(R.id.frag_login_login_bt).performClick();
			// The login is sent to the server, so the test polls isLogin for up to 5 s and then
			// lets Mine refresh.
			assertTrue(settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
			settle(800);
		}
	}

	private <T extends Fragment> T open(int rowId, Class<T> type) {
		main.findViewById(rowId).performClick();
		settle(800);
		return shown(type);
	}

	private <T extends Fragment> T shown(Class<T> type) {
		// Fragments are added with their class name as tag; null comes back when none is shown,
		// and casting null is allowed.
		return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static ListView visibleList(CollFragment coll) {
		// The pager is read only for the failure message.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) coll.getView()
				.findViewById(R.id.frag_coll_viewpager);
		for (Fragment f : coll.getChildFragmentManager().getFragments()) {
			// The shown page is the child fragment whose user-visible hint is set and whose view
			// exists.
			if (f.getUserVisibleHint() && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.frag_coll_list_lv);
			}
		}
		throw new AssertionError("no page shown at " + pager.getCurrentItem());
	}

	/** The list row showing the text, or an AssertionError. */
	private static View rowWithText(ListView list, String text) {
		// Only current children, that is rows laid out on screen, are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contains(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static boolean contains(View v, String text) {
		// Containment, not equality, is tested, so a row matches when any of its texts includes
		// the given one.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (contains(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Draws a few frames, as the screen would, so that scrolls and animations run to their end. */
	private void drawFrames() {
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so it must be laid out; Bitmap.createBitmap
		// throws on a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 frames at 20 ms apiece give about 600 ms of drawing and settling.
		for (int i = 0; i < 30; i++) {
			root.draw(canvas);
			settle(20);
		}
	}

	/** A finger's tap on the middle of the view, through its window. */
	private void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre is in window coordinates because the events go to the decor view, which spans
		// the window.
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		settle(800);
	}

	/** A finger sliding the view from its right edge to its left. */
	private void swipeLeft(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		// The finger starts 10 px inside the right edge. Ten moves step by a twelfth of the width,
		// so a 720 px row moves 60 px a step and ends 600 px left of the start.
		float x = at[0] + v.getWidth() - 10;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x - i * v.getWidth() / 12f, y);
		}
		touch(MotionEvent.ACTION_UP, x - v.getWidth() * 10 / 12f, y);
		settle(300);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is built with meta state 0 and recycled after dispatch, which returns it to
		// the pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		main.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}
}
