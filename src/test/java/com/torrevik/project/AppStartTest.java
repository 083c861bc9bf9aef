package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.AdvertActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1-J3: from the launcher activity through the guide or the cached ad to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** A first run: the guide, then the six default subscriptions and the news list; Back twice leaves. */
	@Test
	public void firstStartShowsGuideThenMainScreenWithSeededSubscriptionsAndNews() {
		ContainerActivity main = AppTestSupport.startApp();

		assertEquals("5,32,38,7,6,37", Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub()));
		assertNewsShown(main);

		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** A later run within the hour: the ad the first run cached counts down, then the cached news list shows. */
	@Test
	public void laterStartShowsCachedAdThenNewsList() {
		AppTestSupport.startApp().finish();

		AdvertActivity ad = AppTestSupport.followStartedActivity(AppTestSupport.launch(), AdvertActivity.class);
		assertTrue(ad.getIntent().getStringExtra("img").endsWith("/MFAd/ad-1-android.png"));
		assertEquals(3, ad.getIntent().getIntExtra("second", 0));
		ImageView picture = (ImageView) ad.findViewById(R.id.iv_advertising);
		assertTrue(AppTestSupport.settleUntil(2500, () -> picture.getDrawable() != null));
		assertFalse(ad.isFinishing());
		assertTrue(AppTestSupport.settleUntil(5000, ad::isFinishing));
		assertNewsShown(AppTestSupport.openMain(ad));
	}

	private static void assertNewsShown(ContainerActivity main) {
		PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv);
		ListView rows = news.getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		assertTrue(news.isShown());
	}
}
