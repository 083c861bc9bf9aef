/*
 * Checks the app's start paths through AppTestSupport: a first run through the guide to the main
 * screen, a second launch that follows the splash to the cached ad and then to the news list, and
 * a first run whose ad answer is altered so that no ad is kept. assertNewsShown is the shared end
 * check. The third test swaps RequestManager's static request queue by reflection and restores it
 * in finally, so later code gets the original queue.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.AdvertActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.conn.pic.AdPreference;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** From the launcher activity through the guide or the cached ad to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** A first run: the guide, then the six default subscriptions and the news list; Back twice leaves. */
	@Test
	public void firstStartShowsGuideThenMainScreenWithSeededSubscriptionsAndNews() {
		ContainerActivity main = AppTestSupport.startApp();

		// The seeded subscription ids, joined in stored order, must match exactly.
		assertEquals("5,32,38,7,6,37", Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub()));
		assertNewsShown(main);

		// The first Back press only shows a toast and keeps the activity alive; the second one
		// finishes it.
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** A later run within the hour: the ad the first run cached counts down, then the cached news list shows. */
	@Test
	public void laterStartShowsCachedAdThenNewsList() {
		// The first run caches the ad; finishing the main screen leaves that cache for the next
		// launch.
		AppTestSupport.startApp().finish();

		AdvertActivity ad = AppTestSupport.followStartedActivity(AppTestSupport.launch(), AdvertActivity.class);
		assertTrue(ad.getIntent().getStringExtra("img").endsWith("/MFAd/ad-1-android.png"));
		// The "second" extra is the countdown length, and the activity must finish within five
		// seconds.
		assertEquals(3, ad.getIntent().getIntExtra("second", 0));
		ImageView picture = (ImageView) ad.findViewById(R.id.iv_advertising);
		assertTrue(AppTestSupport.settleUntil(2500, () -> picture.getDrawable() != null));
		assertFalse(ad.isFinishing());
		assertTrue(AppTestSupport.settleUntil(5000, ad::isFinishing));
		assertNewsShown(AppTestSupport.openMain(ad));
	}

	/** A first run whose ad answer has an empty display time: no ad is kept and the main screen opens as usual. */
	@Test
	public void adAnswerWithEmptySecondIsDroppedAndMainScreenOpens() throws Exception {
		AppTestSupport.startBackend();
		String answer;
		try (InputStream in = new URL(ImbaConfig.serverAdd + "getAds").openStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Guards the replace below: if the field were absent, the altered answer would equal the
		// original.
		assertTrue(answer.contains("\"second\":\"3\""));
		// For example, "second":"3" becomes "second":"", an empty display time.
		byte[] ad = answer.replace("\"second\":\"3\"", "\"second\":\"\"").getBytes(StandardCharsets.UTF_8);
		Network backend = new BasicNetwork(new HurlStack());
		// Only URLs ending in /getAds get the altered bytes, and all other requests go over real
		// HTTP; NoCache ensures no earlier answer is replayed.
		RequestQueue queue = new RequestQueue(new NoCache(),
				request -> request.getUrl().endsWith("/getAds") ? new NetworkResponse(ad) : backend.performRequest(request));
		queue.start();
		RequestQueue before = ReflectionHelpers.getStaticField(RequestManager.class, "requestQueue");
		// The queue is swapped in before startApp so that the app's requests go through it.
		ReflectionHelpers.setStaticField(RequestManager.class, "requestQueue", queue);
		try {
			ContainerActivity main = AppTestSupport.startApp();

			// Null means no startup ad page was stored.
			assertNull(AdPreference.getInstance().getStartupAdPage());
			assertNewsShown(main);
		} finally {
			ReflectionHelpers.setStaticField(RequestManager.class, "requestQueue", before);
			queue.stop();
		}
	}

	/**
	 * Passes only when the news list has more than ten adapter entries within five seconds and is
	 * visible.
	 */
	private static void assertNewsShown(ContainerActivity main) {
		PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv);
		ListView rows = news.getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		assertTrue(news.isShown());
	}
}
