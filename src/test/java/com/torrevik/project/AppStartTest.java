package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.SubDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher activity to the main screen, with the default subscriptions and the news list. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainScreenWithSeededSubscriptionsAndNews() {
		ContainerActivity main = AppTestSupport.startApp();

		assertEquals("5,32,38,7,6,37", Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub()));
		PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.frag_info_detail_lv);
		ListView rows = news.getRefreshableView();
		assertTrue(AppTestSupport.settleUntil(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10));
		assertTrue(news.isShown());
	}
}
