package com.torrevik.project.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrevik.project.domain.Img;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's DAOs, initialised by ImbaApp.onCreate, against the in-memory Realm of stubs/io/realm.
 * The store lives as long as the test JVM, so each test starts by clearing or uses its own ids.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmDaoTest {

	@Test
	public void subscriptionsSavedBySubFragmentAreWhatTheNewsTabReads() {
		SubDao subDao = SubDao.getInstance();
		subDao.clearSubs();
		subDao.addSub("3", "DOTA\n2", "dota2", "1");
		subDao.addSub("7", "LOL", "lol");
		subDao.addSub("3", "DOTA2", "dota2", "0");

		List<Subscibe> subs = subDao.getAllSubIgnoreN();
		assertEquals(2, subs.size());
		assertEquals("3", subs.get(0).getSub_id());
		assertEquals("DOTA2", subs.get(0).getSub_name());
		assertEquals("0", subs.get(0).getOrder());
		assertEquals("lol", subs.get(1).getSub_ym());
		assertEquals("3,7", Subscibe.getSubsStringSpace_(subDao.getAllSub()));
		assertTrue(subDao.isSubExist("7"));

		subDao.clearSubs();
		assertEquals(0, subDao.getSubNum());
		assertFalse(subDao.isSubExist("7"));
	}

	@Test
	public void collectAddExistsDelete() {
		CollectDao dao = CollectDao.getInstance();
		HCArticle article = new HCArticle();
		article.setArticle_id("501");
		article.setArticle_title("Final recap");
		Collect col = new Collect();
		col.setType(Collect.TYPE_ARTICLE);
		col.setHcArticle(article);
		col.setDate(String.valueOf(System.currentTimeMillis()));
		col.setId();
		int before = dao.getCollectSize();

		dao.addCollect(col);
		assertTrue(dao.isCollectExist("0501"));
		assertEquals(before + 1, dao.getCollectSize());
		assertEquals("Final recap", dao.getAllCollect(Collect.TYPE_ARTICLE).get(0).getHcArticle().getArticle_title());

		dao.deleteCollectById("0501");
		assertFalse(dao.isCollectExist("0501"));
		assertEquals(before, dao.getCollectSize());
	}

	@Test
	public void historyListsNewestFirstAndReplacesByItem() {
		HistoryDao dao = HistoryDao.getInstance();
		dao.clearHistory();
		dao.addHistory(videoHistory("11", "1000"));
		dao.addHistory(videoHistory("12", "2000"));
		assertEquals(Arrays.asList("112", "111"), ids(dao.getAllHistory(Collect.TYPE_VIDEO)));

		dao.addHistory(videoHistory("11", "3000"));
		assertEquals(Arrays.asList("111", "112"), ids(dao.getAllHistory(Collect.TYPE_VIDEO)));
		assertEquals(2, dao.getHistorySize());
		assertTrue(dao.getAllHistory(Collect.TYPE_ARTICLE).isEmpty());

		dao.deleteHistoryById("112");
		assertEquals(Arrays.asList("111"), ids(dao.getAllHistory(Collect.TYPE_VIDEO)));
	}

	@Test
	public void matchRemindAddAndRemove() {
		MatchRemindDao dao = MatchRemindDao.getInstance();
		MatchDetail match = new MatchDetail();
		match.setId("m77");
		match.setTeam_name_A("Liquid");
		match.setTeam_name_B("OG");
		assertNull(dao.getMatchDetailById("m77"));

		dao.addMatchRemind(match);
		assertEquals("OG", dao.getMatchDetailById("m77").getTeam_name_B());
		int size = dao.getMatchRemindSize();
		dao.addMatchRemind(match);
		assertEquals(size, dao.getMatchRemindSize());

		dao.deleteMatchRemindById("m77");
		assertNull(dao.getMatchDetailById("m77"));
		assertEquals(size - 1, dao.getAllMatchDetail().size());
	}

	@Test
	public void searchKeysComeBackNewestFirstWithoutDuplicates() {
		HisKeyDao dao = HisKeyDao.getInstance();
		dao.clearHistorySearchKey();
		dao.addHistorySearchKey("ti");
		dao.addHistorySearchKey("major");
		dao.addHistorySearchKey("ti");
		assertEquals(Arrays.asList("ti", "major"), dao.getAllHistorySearchKey());
	}

	@Test
	public void newsCacheIsWrittenAsyncAndReadBackInListOrder() {
		InfoCacheDao dao = InfoCacheDao.getInstance();
		dao.clearInfoCacheFromSub("9");
		ArrayList<Info> infos = new ArrayList<>();
		infos.add(info("40", "first"));
		infos.add(info("41", "second"));

		dao.addInfoCacheAsync("9", infos);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, dao.getInfoCacheSizeFromSub("9"));
		List<Info> cached = dao.getInfoCacheListFromSub("9");
		assertEquals("first", cached.get(0).getTitle());
		assertEquals("second", cached.get(1).getTitle());
		assertEquals("http://127.0.0.1/41.jpg", cached.get(1).getImgs().get(0).getImg());

		dao.updateInfoLink("41", "http://127.0.0.1/a/41", "http://127.0.0.1/s/41");
		assertEquals("http://127.0.0.1/a/41", dao.getInfoCacheListFromSub("9").get(1).getLink());

		InfoCacheSubRefreshTimeDao.getInstance().setSubRefreshTime("9", 1234L);
		assertEquals(1234L, InfoCacheSubRefreshTimeDao.getInstance().getSubRefreshTime("9"));
	}

	private static History videoHistory(String vid, String date) {
		HCVideo video = new HCVideo();
		video.setId(vid);
		video.setTitle("video " + vid);
		History his = new History();
		his.setType(Collect.TYPE_VIDEO);
		his.setHcVideo(video);
		his.setDate(date);
		his.setId();
		return his;
	}

	private static List<String> ids(List<History> histories) {
		List<String> ids = new ArrayList<>();
		for (History history : histories) {
			ids.add(history.getId());
		}
		return ids;
	}

	private static Info info(String id, String title) {
		Info info = new Info();
		info.setInfo_id(id);
		info.setModel_type("3");
		info.setTitle(title);
		Img img = new Img();
		img.setImg("http://127.0.0.1/" + id + ".jpg");
		info.setImgs(new ArrayList<>(Arrays.asList(img)));
		return info;
	}
}
