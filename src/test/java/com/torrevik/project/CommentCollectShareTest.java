/*
 * Robolectric UI tests for writing and liking comments, collecting articles and albums, and
 * sharing through the share panel. Each test starts the app into the main field. logIn fills in
 * the demo account, either on a login screen a protected action just opened or on one reached from
 * the Mine tab; in the second case it returns to the news tab afterwards. Results are checked in
 * the views, the latest toast, the collect store (keyed by a kind digit plus an id), the
 * clipboard, and the share service's recorded entity, which is read by reflection.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.CollFragment;
import com.torrevik.project.fragment.CommentFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Comments, collecting and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentCollectShareTest {

	/**
	 * Set by each test before helpers such as shown, logIn and newsList read it.
	 */
	private ContainerActivity main;

	/** On an article, writing asks for a login; then a comment is posted, another's is liked and answered. */
	@Test
	public void articleCommentsPostLikeAndReply() throws Exception {
		main = AppTestSupport.startApp();
		ArticleFragment article = openArticle(R.id.frag_info_li_m3_click_ll);
		View page = article.getView();
		page.findViewById(R.id.inc_top_bar_comment_rl).performClick();
		AppTestSupport.settle(300);
		// The count is read from the header text before another user's comment is added to the
		// same topic. Later counts are compared against this value.
		int before = count(page);
		long topic = ((CommentFragment) child(article, CommentFragment.class)).getTopicId();
		AppTestSupport.othersComment(main, topic, "路人甲", "这场打得漂亮");

		// This first tap comes before any login, so it opens the login screen, which logIn then
		// completes. The second tap opens the writing box.
		page.findViewById(R.id.comment_send_comment).performClick();
		AppTestSupport.settle(500);
		logIn();
		page.findViewById(R.id.comment_send_comment).performClick();
		AppTestSupport.settle(500);
		((EditText) page.findViewById(R.id.comment_content_et)).setText("说得好");
		page.findViewById(R.id.send_comment).performClick();
		AppTestSupport.settle(800);
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		// Two more than before: the other user's comment and this one.
		assertEquals(before + 2, count(page));
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.frag_comment_lv)).getRefreshableView();
		assertNotNull(AppTestSupport.rowWithText(list, R.id.frag_comment_li_content_content_tv, "说得好"));

		View others = AppTestSupport.rowWithText(list, R.id.frag_comment_li_top_nick_tv, "路人甲");
		// Liking rebuilds the list, so the row is looked up again before its count is read.
		others.findViewById(R.id.frag_comment_li_top_ding_rl).performClick();
		AppTestSupport.settle(300);
		others = AppTestSupport.rowWithText(list, R.id.frag_comment_li_top_nick_tv, "路人甲");
		assertEquals("1", ((TextView) others.findViewById(R.id.frag_comment_li_top_ding_num_tv)).getText().toString());
		others.findViewById(R.id.frag_comment_li_top_click_rl).performClick();
		// The row's menu dialog offers reply. Choosing it sets the send box hint to the quoted
		// nickname.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_more_tv).performClick();
		EditText box = (EditText) page.findViewById(R.id.frag_article_comment_send_et);
		assertEquals("回复:@路人甲", box.getHint().toString());
		box.setText("同意");
		// The editor's send action posts the reply. The reply row then quotes the original comment
		// as its floor content, and the original's like count stays at 1.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppTestSupport.settle(800);
		assertEquals(before + 3, count(page));
		assertNotNull(AppTestSupport.rowWithText(list, R.id.frag_comment_li_floor_content_tv, "这场打得漂亮"));
		others = AppTestSupport.rowWithText(list, R.id.frag_comment_li_top_nick_tv, "路人甲");
		assertEquals("1", ((TextView) others.findViewById(R.id.frag_comment_li_top_ding_num_tv)).getText().toString());
		AppTestSupport.screenshot(main, "article-comments-posted");
	}

	/** Logged in, a comment is posted on a photo set from its bottom box and on a match from its comment list. */
	@Test
	public void photoSetAndMatchComments() throws Exception {
		main = AppTestSupport.startApp();
		logIn();
		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m15_click_rl).performClick();
		AppTestSupport.settle(2000);
		View photos = shown(PhotosFragment.class).getView();
		TextView count = (TextView) photos.findViewById(R.id.frag_photos_gocomment_tv);
		// When the sofa placeholder is shown there are no comments yet, so 0 is used instead of
		// parsing the count text.
		int before = photos.findViewById(R.id.frag_photos_gocomment_sofa_ll).isShown() ? 0 : Integer.parseInt(count.getText().toString());
		EditText box = (EditText) photos.findViewById(R.id.frag_photos_comment_send_et);
		box.setText("图不错");
		// Posts through the keyboard send action; the bottom count must then read one more than
		// before.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppTestSupport.settle(800);
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		photos.findViewById(R.id.frag_photos_bt_rl).performClick();
		AppTestSupport.settle(500);
		ListView list = ((PullToRefreshListView) photos.findViewById(R.id.frag_photos_comment_lv)).getRefreshableView();
		assertNotNull(AppTestSupport.rowWithText(list, R.id.frag_comment_li_content_content_tv, "图不错"));
		main.onBackPressed();
		AppTestSupport.settle(500);

		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(1).performClick();
		ListView tour = ((PullToRefreshListView) main.findViewById(R.id.frag_tour_lv)).getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(8000, () -> tour.getAdapter() != null && tour.getAdapter().getCount() > 5));
		// Scans the adapter until the match detail with id 6005 is found. The loop has no upper
		// bound, so a missing match ends in getItem failing.
		for (int i = 0; ; i++) {
			Object o = tour.getAdapter().getItem(i);
			if (o instanceof TFItem && "matchDetail".equals(((TFItem) o).getType()) && "6005".equals(((TFItem) o).getMatchDetail().getId())) {
				// Once the selection brings the match into view, its child index is its adapter
				// position minus the first visible position. For example, position 12 with 9 first
				// visible is child 3.
				tour.setSelection(i);
				AppTestSupport.settle(200);
				tour.getChildAt(i - tour.getFirstVisiblePosition()).findViewById(R.id.frag_tour_li_item_match_click_ll).performClick();
				break;
			}
		}
		// The match opens in a separate activity, which is followed through the recorded intent.
		VideoActivity match = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		assertTrue(AppTestSupport.settleUntil(5000, () -> match.findViewById(R.id.new_match_comment_sum) != null));
		TextView sum = (TextView) match.findViewById(R.id.new_match_comment_sum);
		// The sum reads like "(12)". Stripping the parentheses gives 12, and after posting it must
		// read "(13)".
		int matchBefore = Integer.parseInt(sum.getText().toString().replaceAll("[()]", ""));
		match.findViewById(R.id.new_match_comment_bt).performClick();
		((EditText) match.findViewById(R.id.match_comment_write_et)).setText("加油");
		assertTrue(match.findViewById(R.id.new_match_comment_write_bt).isShown());
		match.findViewById(R.id.new_match_comment_write_bt).performClick();
		AppTestSupport.settle(800);
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("(" + (matchBefore + 1) + ")", ((TextView) match.findViewById(R.id.new_match_comment_sum)).getText().toString());
	}

	/**
	 * An article (after the login its 收藏 asks for), an info album and a video album are
	 * collected (the article un-collected once) and listed in Mine; the news list stays in place.
	 */
	@Test
	public void collectEachKindShowsInMine() throws Exception {
		main = AppTestSupport.startApp();
		ArticleFragment article = openArticle(R.id.frag_info_li_m3_click_ll);
		// Collect keys are a kind digit followed by the id: 0 for an article, 3 for an info album
		// and 2 for a video album.
		String articleKey = "0" + article.getArguments().getString("article_id");
		View collect = article.getView().findViewById(R.id.inc_top_bar_collect_rl);
		// Before login this tap opens the login screen. After logIn the same view toggles the
		// state: collect, un-collect, collect.
		collect.performClick();
		AppTestSupport.settle(500);
		logIn();
		collect.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(CollectDao.getInstance().isCollectExist(articleKey));
		collect.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(CollectDao.getInstance().isCollectExist(articleKey));
		// The fourth tap collects the article again, so Mine lists it at the end.
		collect.performClick();
		main.onBackPressed();
		AppTestSupport.settle(500);

		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m13_click_ll).performClick();
		AppTestSupport.settle(1500);
		InfoAlbumFragment infoAlbum = (InfoAlbumFragment) shown(InfoAlbumFragment.class);
		infoAlbum.getView().findViewById(R.id.frag_info_album_header_coll_ll).performClick();
		// Once the album is collected, its header label reads 取消.
		assertEquals("取消", ((TextView) infoAlbum.getView().findViewById(R.id.frag_info_album_header_coll_tv)).getText().toString());
		assertTrue(CollectDao.getInstance().isCollectExist("3" + infoAlbum.getArguments().getString("info_album_id")));
		main.onBackPressed();
		AppTestSupport.settle(500);

		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m7_click_ll).performClick();
		AppTestSupport.settle(1500);
		VideoAlbumFragment videoAlbum = (VideoAlbumFragment) shown(VideoAlbumFragment.class);
		videoAlbum.getView().findViewById(R.id.frag_video_album_header_coll_ll).performClick();
		assertTrue(CollectDao.getInstance().isCollectExist("2" + videoAlbum.getArguments().getString("album_id")));
		main.onBackPressed();
		AppTestSupport.settle(500);

		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		AppTestSupport.settle(500);
		main.findViewById(R.id.frag_mine_coll_rl).performClick();
		AppTestSupport.settle(1000);
		Fragment coll = shown(CollFragment.class);
		// Articles are listed on the first page shown. Both albums must appear on the TAB_ALBUM
		// page.
		assertNotNull(AppTestSupport.rowWithText(visibleList(coll), 0, article.getArguments().getString("title")));
		((PagerSlidingTabStripInfo) coll.getView().findViewById(R.id.frag_coll_psts)).getTabsContainer().getChildAt(CollFragment.TAB_ALBUM).performClick();
		AppTestSupport.settle(500);
		assertNotNull(AppTestSupport.rowWithText(visibleList(coll), 0, infoAlbum.getArguments().getString("info_album_name")));
		assertNotNull(AppTestSupport.rowWithText(visibleList(coll), 0, videoAlbum.getArguments().getString("album_name")));
		AppTestSupport.screenshot(main, "collections-albums");
	}

	/** An article, a web page and a video are shared from their panels; the panel closes when the share is done. */
	@Test
	public void shareArticleWebPageAndVideo() throws Exception {
		main = AppTestSupport.startApp();
		ArticleFragment article = openArticle(R.id.frag_info_li_m14_click_rl);
		WebView body = (WebView) article.getView().findViewById(R.id.frag_news_wv);
		// The page must report finished before the share panel is opened.
		shadowOf(body).getWebViewClient().onPageFinished(body, body.getUrl());
		// The shared text is the title, a space and the share link, as recorded under WEIXIN.
		String text = article.getArguments().getString("title") + " " + article.getArguments().getString("share_link");
		Dialog panel = openPanel(article.getView().findViewById(R.id.inc_top_bar_shar_rl));
		panel.findViewById(R.id.share_image_wx).performClick();
		AppTestSupport.settle(300);
		assertFalse(panel.isShowing());
		assertTrue(shared(), shared().contains("WEIXIN=" + text));
		panel = openPanel(article.getView().findViewById(R.id.inc_top_bar_shar_rl));
		panel.findViewById(R.id.share_image_copy).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text has two spaces wherever the share text has one; for example, "T L"
		// becomes "T  L".
		assertEquals(text.replace(" ", "  "), clip.getText().toString());
		assertEquals("链接已复制至粘贴板", ShadowToast.getTextOfLatestToast());
		// Copying leaves the panel open, so it is cancelled before going back.
		panel.cancel();
		main.onBackPressed();
		AppTestSupport.settle(500);

		AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m16_click_ll).performClick();
		AppTestSupport.settle(1000);
		View web = shown(AricleClickFragment.class).getView();
		WebView wv = (WebView) web.findViewById(R.id.frag_news_wv);
		// QQ shares the web page's title, so the title is delivered before the panel opens.
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "外链页面");
		shadowOf(wv).getWebViewClient().onPageFinished(wv, wv.getUrl());
		panel = openPanel(web.findViewById(R.id.inc_top_bar_more_rl));
		panel.findViewById(R.id.share_image_qq).performClick();
		AppTestSupport.settle(300);
		assertFalse(panel.isShowing());
		assertTrue(shared(), shared().contains("QQ=外链页面"));
		main.onBackPressed();
		AppTestSupport.settle(500);

		View row = AppTestSupport.rowWith(newsList(), R.id.frag_info_li_m1_click_rl);
		// The row's title is read before the tap so it can be matched against the video header and
		// the WEIXIN_CIRCLE share.
		String title = ((TextView) row.findViewById(R.id.frag_info_li_m1_tv)).getText().toString();
		row.performClick();
		VideoActivity video = AppTestSupport.followStartedActivity(main, VideoActivity.class);
		assertTrue(AppTestSupport.settleUntil(5000, () -> video.findViewById(R.id.frag_video_header_title_tv) != null));
		assertEquals(title, ((TextView) video.findViewById(R.id.frag_video_header_title_tv)).getText().toString());
		panel = openPanel(video.findViewById(R.id.inc_top_bar_shar_rl));
		panel.findViewById(R.id.share_image_wxp).performClick();
		AppTestSupport.settle(300);
		assertFalse(panel.isShowing());
		assertTrue(shared(), shared().contains("WEIXIN_CIRCLE=" + title));
	}

	// ---- helpers ----

	private ArticleFragment openArticle(int rowClickId) {
		// Taps the row, waits for the article and reports its page finished, so callers get an
		// article whose bars are ready.
		AppTestSupport.rowWith(newsList(), rowClickId).performClick();
		AppTestSupport.settle(1500);
		ArticleFragment article = (ArticleFragment) shown(ArticleFragment.class);
		WebView body = (WebView) article.getView().findViewById(R.id.frag_news_wv);
		shadowOf(body).getWebViewClient().onPageFinished(body, body.getUrl());
		AppTestSupport.settle(300);
		return article;
	}

	/** Logs in with the demo account: from Mine when no login page is open, else on the one shown. */
	private void logIn() {
		// A login screen that is already shown was opened by a protected action. Otherwise the
		// Mine tab's login button opens one, and the news tab (0) is reopened afterwards.
		boolean fromMine = shown(LoginFragment.class) == null;
		if (fromMine) {
			((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
			AppTestSupport.settle(500);
			main.findViewById(R.id.frag_mine_login_bt).performClick();
			AppTestSupport.settle(500);
		}
		View login = shown(LoginFragment.class).getView();
		((EditText) login.findViewById(R.id.frag_login_username_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.frag_login_pwd_et)).setText("123456");
		login.findViewById(R.id.frag_login_login_bt).performClick();
		// A successful login is seen as the login screen closing within 5 seconds.
		assertTrue(AppTestSupport.settleUntil(5000, () -> shown(LoginFragment.class) == null));
		if (fromMine) {
			((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(0).performClick();
			AppTestSupport.settle(500);
		}
	}

	/** The number in the comment page's "评论（共N条）". */
	private static int count(View page) {
		String text = ((TextView) page.findViewById(R.id.frag_comment_header_comment_num)).getText().toString();
		// The pattern uses the same full-width parentheses as the header, and matches() needs the
		// whole text; "评论（共7条）" yields 7.
		Matcher m = Pattern.compile("评论（共(\\d+)条）").matcher(text);
		assertTrue(text, m.matches());
		return Integer.parseInt(m.group(1));
	}

	private static Dialog openPanel(View button) {
		button.performClick();
		AppTestSupport.settle(300);
		// The panel is the latest dialog the tap showed. It must be showing before callers tap a
		// target in it.
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		return panel;
	}

	/** What the share service recorded of the shares made through it. */
	private static String shared() throws Exception {
		// The share service keeps what was shared in its private entity field. Its toString holds
		// entries such as QQ=title, which the tests search.
		Field entity = UMSocialService.class.getDeclaredField("entity");
		entity.setAccessible(true);
		return entity.get(UMServiceFactory.getUMSocialService("com.umeng.share")).toString();
	}

	private Fragment shown(Class<? extends Fragment> type) {
		return main.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private static Fragment child(Fragment parent, Class<? extends Fragment> type) {
		// Returns the first child fragment of that type and fails the test when there is none.
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private ListView newsList() {
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
		// Waits up to 5 seconds for more than ten items before any row is searched.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		return rows;
	}

	/** The list of the collections' page now shown. */
	private static ListView visibleList(Fragment coll) {
		for (Fragment f : coll.getChildFragmentManager().getFragments()) {
			// Returns the list of the collections page that is visible to the user and already has
			// a view.
			if (f.getUserVisibleHint() && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.frag_coll_list_lv);
			}
		}
		throw new AssertionError("no page shown");
	}
}
