/*
 * Starts activities straight from intents built the way the system would build them, and checks
 * where each one leads. setUp starts BackendServer before each test, and BackendServer.base()
 * supplies the image and page URLs. push() builds AdActivity from notify_cate, relate_id and info
 * extras. With the values used here, cate "10" with JSON info shows ArticleFragment, cate "1"
 * starts VideoActivity with relate_id as vid, and cate "11" with a URL shows AricleClickFragment.
 */
package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrevik.project.activity.AdActivity;
import com.torrevik.project.activity.AdvertActivity;
import com.torrevik.project.activity.AdvertIntentActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.fragment.AricleClickFragment;
import com.torrevik.project.fragment.ArticleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Screens the system starts with extras. */
@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest {

	@Before
	public void setUp() {
		// Runs before each test so that the URLs built from BackendServer.base() resolve.
		AppTestSupport.startBackend();
	}

	/** The ad's tap (the countdown runs in AppStartTest) opens its page over the main screen. */
	@Test
	public void advertTapOpensLandingPageOverMainScreen() {
		// The ad shows the image at img, with a countdown of second (5) and a tap target at
		// linkurl.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AdvertActivity.class)
				.putExtra("img", BackendServer.base() + "/img/ad.png").putExtra("second", 5)
				.putExtra("linkurl", BackendServer.base() + "/page/ad");
		AdvertActivity tapped = Robolectric.buildActivity(AdvertActivity.class, in).setup().get();
		tapped.findViewById(R.id.iv_advertising).performClick();
		// A single tap starts two activities: first the landing page, with linkurl as its url,
		// then the main screen. getNextStartedActivity returns them in that order.
		Intent landing = shadowOf(tapped).getNextStartedActivity();
		assertEquals(AdvertIntentActivity.class.getName(), landing.getComponent().getClassName());
		assertEquals(BackendServer.base() + "/page/ad", landing.getStringExtra("url"));
		assertEquals(ContainerActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
		// The landing activity is built from the intent the tap produced, so the test fails if
		// that screen cannot be set up with these extras.
		Robolectric.buildActivity(AdvertIntentActivity.class, landing).setup();
	}

	@Test
	public void pushLandingOpensArticleVideoOrWebPageByCate() {
		// The article push carries its data as JSON in the info extra. Its link points to the
		// backend's article page.
		String info = "{\"link\":\"" + BackendServer.base() + "/page/article/1\",\"share_link\":\"s\",\"title\":\"t\","
				+ "\"addtime\":\"1\",\"article_img\":\"i\",\"cate_img\":\"c\",\"sid\":\"a|b\"}";
		AdActivity article = push("10", "1", info);
		assertNotNull(article.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ArticleFragment).findFirst().orElse(null));

		// A video push needs only relate_id, which is passed on unchanged as the player's vid
		// extra.
		AdActivity video = push("1", "7", null);
		Intent player = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("7", player.getStringExtra("vid"));

		// For cate "11" the relate_id extra carries the page URL itself.
		AdActivity web = push("11", BackendServer.base() + "/page/ad", "img");
		assertTrue(web.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AricleClickFragment));
	}

	private AdActivity push(String cate, String relateId, String info) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("notify_cate", cate).putExtra("relate_id", relateId).putExtra("info", info);
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, in).setup().get();
		// The pause lets work the activity posted during setup run before any assertion reads its
		// fragments or started intents.
		AppTestSupport.settle(300);
		return activity;
	}
}
