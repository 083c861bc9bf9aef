/*
 * Robolectric UI tests that start the app, tap rows of the news list and check what opens: an
 * article with its comment page, the article's images in a full-screen gallery, and a link row's
 * in-app web page. Each test sets the shared main field through AppTestSupport.startApp before any
 * helper reads it, because shown and rowWith both depend on it. No page really loads, so the tests
 * fire the WebView client callbacks by hand through the Robolectric shadow. They then let the
 * looper settle before checking views, toasts and stored history.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.News2Fragment;
import com.torrevik.project.fragment.NewsImgFragment;
import com.torrevik.project.realm.HistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/** Reading from the news list: an article, its images full screen, a link row's web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleTest {

	/**
	 * The running container activity. It is null until a test or openArticle starts the app, so
	 * helpers that read it must run after that.
	 */
	private ContainerActivity main;

	/** An article row opens the article: its page, history, the comment page with the title, the bars. */
	@Test
	public void articleRowOpensPageCommentsAndBars() throws Exception {
		ArticleFragment article = openArticle();
		// The article id from the fragment arguments gives both the expected page URL and the
		// history key checked below.
		String id = article.getArguments().getString("article_id");
		View page = article.getView();
		WebView body = (WebView) page.findViewById(R.id.frag_news_wv);
		assertTrue(shadowOf(body).getLastLoadedUrl().endsWith("/page/article/" + id + ".html"));
		// History stores the article under its id with a "0" prefix, so article 42 is saved as
		// "042". Opening the article alone must have written it as the first entry of
		// getAllHistory(0).
		assertEquals("0" + id, HistoryDao.getInstance().getAllHistory(0).get(0).getId());
		// The bars are used only after the page reports finished, the state a real load would
		// leave.
		finishPage(body);
		AppTestSupport.screenshot(main, "article");

		// With no comments yet, tapping the bottom bar shows a toast instead of opening a screen.
		// The toast's text is read from the first child of its custom view.
		page.findViewById(R.id.frag_article_bt_rl).performClick();
		assertEquals("暂无评论，请抢占沙发呦~", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
		page.findViewById(R.id.inc_top_bar_comment_rl).performClick();
		AppTestSupport.settle(300);
		ViewPager pager = (ViewPager) page.findViewById(R.id.frag_article_viewpager);
		// The comment button moves the article pager from page 0 to page 1, where the send box and
		// the comment header are.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(page.findViewById(R.id.comment_send_comment).isShown());
		TextView count = (TextView) page.findViewById(R.id.frag_comment_header_comment_num);
		assertEquals("评论（共0条）", count.getText().toString());
		WebView header = (WebView) page.findViewById(R.id.frag_comment_header_wv);
		// The header WebView is filled through loadDataWithBaseURL, so the title is looked for in
		// the HTML data, not in a URL.
		assertTrue(shadowOf(header).getLastLoadDataWithBaseURL().data.contains(article.getArguments().getString("title")));
		AppTestSupport.screenshot(main, "article-comments");

		// The write-comment back button returns the pager to the article page. The plain back
		// button then removes the article fragment itself.
		page.findViewById(R.id.inc_top_bar_back_rl_write_comment).performClick();
		AppTestSupport.settle(300);
		assertEquals(0, pager.getCurrentItem());
		page.findViewById(R.id.inc_top_bar_back_rl).performClick();
		AppTestSupport.settle(500);
		assertNull(shown(ArticleFragment.class));
	}

	/** A tap on an image of the page opens the gallery there; a swipe, a save, and back at that image. */
	@Test
	public void articleImagesFullScreenSaveAndBack() throws Exception {
		ArticleFragment article = openArticle();
		WebView body = (WebView) article.getView().findViewById(R.id.frag_news_wv);
		String img = article.getArguments().getString("img");
		// Three image sources are built from the article image, for example a.png, a-2.png and
		// a-3.png. They stand for the images the page script would register.
		String[] srcs = {img, img.replace(".png", "-2.png"), img.replace(".png", "-3.png")};
		// The bridge object registered under "imagelistener" is driven by reflection, as the page
		// script would call it: addImg once for each image, then openImage for the second.
		Object js = shadowOf(body).getJavascriptInterface("imagelistener");
		for (String src : srcs) {
			call(js, "addImg", src);
		}
		call(js, "openImage", srcs[1]);
		AppTestSupport.settle(1500);
		NewsImgFragment gallery = (NewsImgFragment) shown(NewsImgFragment.class);
		TextView counter = (TextView) gallery.getView().findViewById(R.id.frag_news_img_num_tv);
		// Opening the second of three registered images shows a 1-based counter, hence "2/3". One
		// swipe left moves it to "3/3".
		assertEquals("2/3", counter.getText().toString());

		AppTestSupport.swipeLeft(gallery.getView().findViewById(R.id.frag_news_img_vp));
		assertEquals("3/3", counter.getText().toString());
		// The gallery saves the current image in the app directory, named by its source string's
		// hashCode with a .jpeg suffix. Any old file is deleted first, so exists() proves this
		// save.
		File saved = new File(ImbaApp.getInstance().getTorreVikDir(), srcs[2].hashCode() + ".jpeg");
		saved.delete();
		// Save is clicked again on each retry until the file appears or 5 seconds pass.
		assertTrue(AppTestSupport.settleUntil(5000, () -> {
			gallery.getView().findViewById(R.id.frag_news_img_save_tv).performClick();
			return saved.exists();
		}));
		assertEquals("图片已保存至" + ImbaApp.getInstance().getTorreVikDir().getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		AppTestSupport.screenshot(main, "article-gallery");

		main.onBackPressed();
		AppTestSupport.settle(500);
		assertNull(shown(NewsImgFragment.class));
		// Going back scrolls the article to the last image shown, the third, through a javascript:
		// URL that counts images from 0.
		assertTrue(shadowOf(body).getLastLoadedUrl().contains("o[2].scrollIntoView()"));
	}

	/** A link row opens its page in the app with the page's title; other schemes go to their apps. */
	@Test
	public void linkRowOpensWebPage() throws Exception {
		// Starts the app directly, since this test opens a link row rather than an article.
		main = AppTestSupport.startApp();
		rowWith(R.id.frag_info_li_m16_click_ll).performClick();
		AppTestSupport.settle(1000);
		AricleClickFragment web = (AricleClickFragment) shown(AricleClickFragment.class);
		WebView wv = (WebView) web.getView().findViewById(R.id.frag_news_wv);
		String url = shadowOf(wv).getLastLoadedUrl();
		// Records the loaded URL in the shadow's history, as a real load would.
		shadowOf(wv).pushEntryToHistory(url);
		assertTrue(url, url.matches(".*/page/third/\\d+\\.html"));
		// The title reaches the app through the chrome client and becomes the top-bar title once
		// the page is finished.
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "外链页面");
		finishPage(wv);
		assertTrue(wv.isShown());
		assertEquals("外链页面", ((TextView) web.getView().findViewById(R.id.inc_top_bar_title_tv)).getText().toString());
		AppTestSupport.screenshot(main, "web");

		// The client takes over a non-web scheme (returns true) and hands it to another app as an
		// ACTION_VIEW intent carrying the same URL.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, request("weixin://dl/scan")));
		Intent out = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("weixin://dl/scan", out.getDataString());

		web.getView().findViewById(R.id.inc_top_bar_back_rl).performClick();
		AppTestSupport.settle(500);
		assertNull(shown(AricleClickFragment.class));
	}

	// ---- helpers ----

	/** Starts the app and opens the first big article row of the news list. */
	private ArticleFragment openArticle() {
		// Overwrites main, so any earlier activity reference is dropped.
		main = AppTestSupport.startApp();
		// The 1.5-second wait lets the article fragment be added and its views exist before it is
		// looked up.
		rowWith(R.id.frag_info_li_m14_click_rl).performClick();
		AppTestSupport.settle(1500);
		return (ArticleFragment) shown(ArticleFragment.class);
	}

	/** What the WebView reports when its page has loaded. */
	private static void finishPage(WebView wv) {
		// Passes the view's current URL, so the client sees the page it last loaded.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, wv.getUrl());
		AppTestSupport.settle(300);
	}

	/** A link the page asks to open. */
	private static WebResourceRequest request(String url) {
		// A fixed main-frame GET request with a user gesture and no headers, so
		// shouldOverrideUrlLoading decides by the URL alone.
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}

	/** Calls a method of the page's JavaScript interface, as the page's script does. */
	private static void call(Object js, String name, String arg) throws Exception {
		// getMethod finds only a public method taking one String. setAccessible lets invoke
		// succeed even when the declaring class is not public.
		Method m = js.getClass().getMethod(name, String.class);
		m.setAccessible(true);
		m.invoke(js, arg);
	}

	private Fragment shown(Class<? extends Fragment> type) {
		// Screens are added with their class's full name as tag, so null means that screen is not
		// shown.
		return main.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private View rowWith(int clickId) {
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv)).getRefreshableView();
		// Waits up to 5 seconds for more than ten items, so the list is filled before a row is
		// searched for.
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		return AppTestSupport.rowWith(rows, clickId);
	}
}
