package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnLoadMoreDoneListener;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.domain.DyLive;
import com.torrevik.project.domain.ImbaNewLive;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchStageBean;
import com.torrevik.project.domain.NewMatchdetail;
import com.torrevik.project.domain.Push;
import com.torrevik.project.domain.Recommend;
import com.torrevik.project.domain.Schedule;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.TCFItem;
import com.torrevik.project.domain.TDLIModel;
import com.torrevik.project.domain.TDSelect;
import com.torrevik.project.domain.TDTour;
import com.torrevik.project.domain.Tournament;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.domain.VersionData;
import com.torrevik.project.domain.Video;
import com.torrevik.project.domain.VideoAlbum;
import com.torrevik.project.domain.VideoDetail;
import com.torrevik.project.domain.VideoListBean;
import com.torrevik.project.uploading.MultiPartStack;
import com.torrevik.project.uploading.MultiPartStringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * The backend stand-in per area, through IRequest and the app's beans, parsed the way the screens
 * parse them: feed and articles, albums / videos / live, tournaments and matches, accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendAreasTest {

	private static final String SUBS = "5,32,38,7,6,37";
	private Context context;

	@Before
	public void setUp() {
		BackendServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void feedArticlesSearchPushAndUpdate() throws Exception {
		JSONObject ad = new JSONObject(get(ImbaConfig.serverAdd + "getAds"));
		assertTrue(Integer.parseInt(ad.getString("second")) > 0);
		Integer.parseInt(ad.getString("time"));
		assertFalse(ad.getString("img_android").isEmpty());

		ArrayList<Subscibe> subs = parse(get(ImbaConfig.serverAdd + "getSubLists"), new TypeToken<ArrayList<Subscibe>>() {}.getType());
		assertTrue(subs.size() > 6);
		assertNotNull(subs.get(0).getSubImg());
		ArrayList<Subscibe> checked = parse(get(ImbaConfig.serverAdd + "checkSub?sub_list=" + SUBS + ",999"),
				new TypeToken<ArrayList<Subscibe>>() {}.getType());
		assertEquals(6, checked.size());
		assertEquals("info_dota2", checked.get(0).getSub_ym());

		// first page of exactly initNum switches load-more on; the next page goes by the last addtime
		Type infoList = new TypeToken<ArrayList<Info>>() {}.getType();
		final ArrayList<Info> infos = GsonManager.getGson().fromJson(new JsonParser().parse(
				get(ImbaConfig.serverAdd + "infoIndex?sub_id=5&start=0&num=30")).getAsJsonObject().get("infoList"), infoList);
		assertEquals(30, infos.size());
		Set<String> types = new HashSet<String>();
		for (Info info : infos) {
			types.add(info.getModel_type());
			if (info.getModel_type().equals("6")) {
				assertNotNull(info.getMatchDetail().getMatch_state());
			}
			if (info.getModel_type().equals("15")) {
				assertTrue(info.getImgs().size() >= 3);
			}
		}
		assertTrue(types.containsAll(java.util.Arrays.asList("1", "3", "6", "9", "14", "15")));
		int total = loadMore(ImbaConfig.serverAdd + "infoIndex?sub_id=5&start=" + infos.get(29).getAddtime() + "&num=30",
				new OnLoadMoreListener() {
					@Override
					public int onLoadMoreResponse(String response) {
						ArrayList<Info> more = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("infoList"),
								new TypeToken<ArrayList<Info>>() {}.getType());
						for (Info info : more) {
							assertTrue(Long.parseLong(info.getAddtime()) < Long.parseLong(infos.get(29).getAddtime()));
						}
						infos.addAll(more);
						return infos.size();
					}
				});
		assertTrue(total > 30 && total < 60);

		String articleId = infos.get(0).getArticle_id();
		ArticleDetail article = GsonManager.getGson().fromJson(new JsonParser().parse(
				get(ImbaConfig.serverAdd + "newsIndex?article_id=" + articleId)).getAsJsonObject().get("article"), ArticleDetail.class);
		assertTrue(article.getLink().startsWith(ImbaConfig.serverAdd.replace("/api/v2_7_4/", "")));
		assertEquals(2, article.getSid().split("\\|").length);
		assertEquals(200, httpStatus(article.getLink()));

		JsonObject found = new JsonParser().parse(get(ImbaConfig.serverAdd + "search?keywords="
				+ URLEncoder.encode("DOTA2", "utf-8") + "&type=all")).getAsJsonObject();
		assertTrue(Integer.parseInt(found.get("count_articles").getAsString()) > 0);
		assertTrue(found.get("article_list").getAsJsonArray().size() > 0);
		assertTrue(error(ImbaConfig.serverAdd + "search?keywords=zzzz&type=article&start=0&num=30") instanceof NoDataException);

		ArrayList<Push> pushes = parse(get(ImbaConfig.serverAdd + "notifiedIndex?&start=0&initNum=30"), new TypeToken<ArrayList<Push>>() {}.getType());
		assertEquals(30, pushes.size());

		VersionData version = GsonManager.getGson().fromJson(new JsonParser().parse(get(ImbaConfig.upDateAdd + "")), VersionData.class);
		assertEquals(1, Integer.parseInt(version.getVersionCode()));
		assertEquals(200, httpStatus(version.getDownloadUrl()));
	}

	@Test
	public void albumsVideosChannelAndLive() throws Exception {
		JsonObject albumPage = new JsonParser().parse(get(ImbaConfig.serverAdd + "albumIndex?album_id=3001&start=0&num=30")).getAsJsonObject();
		VideoAlbum album = GsonManager.getGson().fromJson(albumPage.get("album"), VideoAlbum.class);
		ArrayList<VideoAlbum> sons = parse(albumPage.get("albumSon").toString(), new TypeToken<ArrayList<VideoAlbum>>() {}.getType());
		ArrayList<Video> videos = parse(albumPage.get("videos").toString(), new TypeToken<ArrayList<Video>>() {}.getType());
		assertEquals("3001", album.getAlbum_id());
		assertFalse(sons.isEmpty());
		assertFalse(videos.isEmpty());

		// v4: several URLs at once, each listener gets its code
		final Map<String, String> codes = new HashMap<String, String>();
		final ArrayList<String> albumIds = new ArrayList<String>();
		HashMap<String, OnRequestResponseListener> map = new HashMap<String, OnRequestResponseListener>();
		map.put(ImbaConfig.serverAdd_v4 + "getAlbumCateList", new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				codes.put("cates", code);
				assertFalse(new JSONArray(response).getJSONObject(0).getString("album_cate_name").isEmpty());
			}
		});
		map.put(ImbaConfig.serverAdd_v4 + "getAlbumList?album_cate_id=1&start=0&num=12", new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) throws JSONException {
				codes.put("albums", code);
				JSONArray ja = new JSONArray(response);
				for (int i = 0; i < ja.length(); i++) {
					albumIds.add(ja.getJSONObject(i).getString("album_id") + ja.getJSONObject(i).getString("album_image_vertical"));
				}
			}
		});
		map.put(ImbaConfig.serverAdd_v4 + "getMatchStageList?tournament_id=0", new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code) {
				codes.put("stages", code);
			}
		});
		initData(map);
		assertEquals("200", codes.get("cates"));
		assertEquals(12, albumIds.size());
		assertEquals("400", codes.get("stages"));

		JsonObject play = new JsonParser().parse(get(ImbaConfig.serverAdd + "playIndex?vid=" + videos.get(0).getVid() + "&start=0&num=20")).getAsJsonObject();
		VideoDetail detail = GsonManager.getGson().fromJson(play.get("videoDetail"), VideoDetail.class);
		assertEquals(2, detail.getSid().split("\\|").length);
		assertEquals(200, httpStatus(detail.getVurl()));

		JsonObject discover = new JsonParser().parse(get(ImbaConfig.serverAdd + "discoverVideoIndex")).getAsJsonObject();
		assertTrue(discover.get("cate").getAsJsonArray().size() >= 6);
		assertTrue(discover.get("hotVideos").getAsJsonArray().size() >= 4);
		JsonObject channel = new JsonParser().parse(get(ImbaConfig.serverAdd + "imbaChannelIndex")).getAsJsonObject();
		assertTrue(channel.get("hotShow").getAsJsonArray().size() >= 3);

		JsonObject recommend = new JsonParser().parse(get(ImbaConfig.serverAdd + "imbaRecommendIndex?start=0&num=10")).getAsJsonObject();
		ArrayList<Recommend> recommends = parse(recommend.get("recommend").toString(), new TypeToken<ArrayList<Recommend>>() {}.getType());
		assertEquals(10, recommends.size());
		JsonObject next = new JsonParser().parse(get(ImbaConfig.serverAdd + "imbaRecommendIndex?start="
				+ recommends.get(9).getAddtime() + "&num=10")).getAsJsonObject();
		assertFalse(recommends.get(0).getId().equals(
				next.get("recommend").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString()));

		ArrayList<ImbaNewLive> rooms = parse(get(ImbaConfig.serverAdd + "imbaLiveIndex"), new TypeToken<ArrayList<ImbaNewLive>>() {}.getType());
		ImbaNewLive onAir = null;
		for (ImbaNewLive room : rooms) {
			if (room.getLive_type().equals("1") && onAir == null) {
				onAir = room;
			}
		}
		JsonObject live = new JsonParser().parse(get(ImbaConfig.serverAdd + "liveIndexNew?live_room_id=" + onAir.getLive_room_id() + "&ios=1")).getAsJsonObject();
		assertFalse(live.get("live_stream").getAsJsonObject().get("HD").getAsString().isEmpty());
		assertFalse(live.get("game_name").getAsString().isEmpty());
		DyLive stream = GsonManager.getGson().fromJson(new JsonParser().parse(
				get(ImbaConfig.serverAdd + "get_live_stream_by_rate/" + onAir.getLive_room_id() + "/1")), DyLive.class);
		assertEquals(200, httpStatus(stream.getLive_url()));
		assertTrue(error(ImbaConfig.serverAdd + "getPandaLiveStream?roomId=p9004") instanceof NoDataException);
	}

	@Test
	public void tournamentsSchedulesAndMatches() throws Exception {
		ArrayList<Schedule> days = parse(get(ImbaConfig.serverAdd + "scheduleIndex?sub_list=" + SUBS), new TypeToken<ArrayList<Schedule>>() {}.getType());
		Schedule today = null;
		for (Schedule day : days) {
			if (day.getIs_today() == 1) {
				today = day;
			}
		}
		assertNotNull(today);
		ArrayList<Schedule> earlier = parse(get(ImbaConfig.serverAdd + "scheduleIndex?sub_list=" + SUBS + "&way=up&num=5&timestamp="
				+ days.get(0).getDate_timestamp()), new TypeToken<ArrayList<Schedule>>() {}.getType());
		assertEquals(5, earlier.size());
		assertTrue(earlier.get(4).getDate_timestamp() < days.get(0).getDate_timestamp());
		assertTrue(error(ImbaConfig.serverAdd + "scheduleIndex?sub_list=999") instanceof NoDataException);

		ArrayList<TCFItem> months = parse(get(ImbaConfig.serverAdd + "calendarIndex?sub_list=" + SUBS), new TypeToken<ArrayList<TCFItem>>() {}.getType());
		assertEquals(3, months.size());
		assertTrue(months.get(1).getItems().size() >= 28);

		JsonObject page = new JsonParser().parse(get(ImbaConfig.serverAdd + "tournamentIndexV274/501")).getAsJsonObject();
		Tournament tournament = GsonManager.getGson().fromJson(page.get("tournament"), Tournament.class);
		assertEquals("501", tournament.getTournament_id());
		assertFalse(tournament.getPrize_detail().isEmpty());
		ArrayList<MatchStageBean> stages = parse(page.get("match_stage").toString(), new TypeToken<ArrayList<MatchStageBean>>() {}.getType());
		JSONObject iframes = new JSONObject(page.toString()).getJSONObject("tournament").getJSONObject("out_iframe");
		for (MatchStageBean stage : stages) {
			assertFalse(iframes.getJSONObject(stage.getStage()).getString("open").isEmpty());
		}
		assertEquals(1, stages.get(0).getStatus());

		JsonObject index = new JsonParser().parse(get(ImbaConfig.serverAdd + "tournamentIndex?tournament_id=501")).getAsJsonObject();
		ArrayList<TDSelect> selects = parse(index.get("select").toString(), new TypeToken<ArrayList<TDSelect>>() {}.getType());
		TDTour tour = GsonManager.getGson().fromJson(index, TDTour.class);
		ArrayList<TDLIModel> sections = parse(index.get("racingChart").toString(), new TypeToken<ArrayList<TDLIModel>>() {}.getType());
		assertEquals(stages.size(), selects.size());
		assertEquals("501", tour.getTournament_id());
		assertEquals("messages", sections.get(0).getType());

		JsonObject list = new JsonParser().parse(get(ImbaConfig.serverAdd_v4 + "getMatchList?tournament_id=501&match_stage=&start=0&num=65535")).getAsJsonObject();
		String liveId = null;
		String finishedId = null;
		for (int i = 0; i < list.get("match").getAsJsonArray().size(); i++) {
			JsonObject m = list.get("match").getAsJsonArray().get(i).getAsJsonObject();
			if (m.get("match_state").getAsString().equals("2")) {
				liveId = m.get("match_id").getAsString();
			}
			if (m.get("match_state").getAsString().equals("4")) {
				finishedId = m.get("match_id").getAsString();
			}
		}
		Match match = GsonManager.getGson().fromJson(new JsonParser().parse(get(ImbaConfig.serverAdd + "matchIndex?id=" + finishedId)).getAsJsonObject(), Match.class);
		assertTrue(match.getScore().matches("\\d+-\\d+"));
		JsonObject info = new JsonParser().parse(get(ImbaConfig.serverAdd + "getMatchInfo/" + finishedId)).getAsJsonObject();
		NewMatchdetail matchDetail = GsonManager.getGson().fromJson(info.get("match_detail"), NewMatchdetail.class);
		ArrayList<VideoListBean> replays = parse(info.get("video_list").toString(), new TypeToken<ArrayList<VideoListBean>>() {}.getType());
		assertNotNull(matchDetail.getPubg_field());
		assertFalse(replays.isEmpty());
		JsonObject sources = new JsonParser().parse(get(ImbaConfig.serverAdd + "getMatchLive?id=" + liveId + "&ios=1")).getAsJsonObject();
		assertFalse(sources.get("SD").getAsString().isEmpty());
		assertTrue(error(ImbaConfig.serverAdd + "getMatchLive?id=" + finishedId + "&ios=1") instanceof NoDataException);
	}

	@Test
	public void accountsUploadAndFeedback() throws Exception {
		String phone = "139" + String.format("%08d", (int) (System.nanoTime() % 100000000L));
		get(ImbaConfig.serverAdd + "getYzm?username=" + phone);
		String code = new JSONObject(read(ImbaConfig.serverAdd.replace("/api/v2_7_4/", "/admin/yzm?username=") + phone)).getString("data");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", "secret1");
		params.put("nickname", "小明");
		params.put("yzm", code);
		post(ImbaConfig.serverAdd + "postUser", params);
		Exception again = postError(ImbaConfig.serverAdd + "postUser", params);
		assertEquals(IRequest.HTTP_CONFLICT, ((VolleyError) again).networkResponse.statusCode);

		Map<String, String> login = new HashMap<String, String>();
		login.put("multipleId", phone);
		login.put("pwd", "wrong");
		login.put("subIds", "5,7");
		login.put("userMes", "");
		assertEquals(IRequest.HTTP_BAD_REQUEST, ((VolleyError) postError(ImbaConfig.serverAdd + "multipleLogin/username", login)).networkResponse.statusCode);
		login.put("pwd", "secret1");
		String response = post(ImbaConfig.serverAdd + "multipleLogin/username", login);
		UserModel user = GsonManager.getGson().fromJson(new JsonParser().parse(response), UserModel.class);
		ArrayList<Subscibe> sublist = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("sublist"),
				new TypeToken<ArrayList<Subscibe>>() {}.getType());
		assertEquals(phone, user.getPhone());
		assertEquals(2, sublist.size());

		Map<String, String> qq = new HashMap<String, String>();
		qq.put("multipleId", "QQ-" + phone);
		qq.put("pwd", "");
		qq.put("subIds", "5");
		qq.put("userMes", "{\"nickname\":\"企鹅\"}");
		qq.put("unionid", "");
		UserModel qqUser = GsonManager.getGson().fromJson(new JsonParser().parse(post(ImbaConfig.serverAdd + "multipleLogin/qq", qq)), UserModel.class);
		assertEquals("企鹅", qqUser.getQq_nickname());

		Map<String, String> setting = new HashMap<String, String>();
		setting.put("uid", user.getUid());
		setting.put("nickname", "新名字");
		setting.put("sex", "1");
		setting.put("birthday", "1999-09-09");
		setting.put("checkKey", user.getCheck_key());
		UserModel changed = GsonManager.getGson().fromJson(new JsonParser().parse(post(ImbaConfig.serverAdd + "userSetting", setting)), UserModel.class);
		assertEquals("新名字", changed.getNickname());

		// the avatar as the profile screen sends it: a multipart POST answered with a raw wrapper
		File avatar = File.createTempFile("avatar", ".png");
		FileOutputStream out = new FileOutputStream(avatar);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		out.close();
		final Map<String, File> files = new HashMap<String, File>();
		files.put("user_img", avatar);
		final Map<String, String> fields = new HashMap<String, String>();
		fields.put("uid", user.getUid());
		fields.put("checkKey", user.getCheck_key());
		final AtomicReference<String> raw = new AtomicReference<String>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		Request<String> upload = new MultiPartStringRequest(Request.Method.POST, ImbaConfig.serverAdd + "uploadUserImg",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						raw.set(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						failure.set(error);
					}
				}) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return fields;
			}
		};
		Volley.newRequestQueue(context, new MultiPartStack()).add(upload);
		waitFor(raw, failure);
		JSONObject wrapper = new JSONObject(raw.get());
		assertEquals("200", wrapper.getString("code"));
		String userImg = new JSONObject(wrapper.getString("data")).getString("user_img");
		assertEquals(200, httpStatus(userImg));

		get(ImbaConfig.serverAdd + "sendSuggestion?content=" + android.net.Uri.encode("意见" + phone));
		assertTrue(read(ImbaConfig.serverAdd.replace("/api/v2_7_4/", "/admin/feedback")).contains("意见" + phone));
	}

	// ---- requests through IRequest, waiting on the paused main looper ----

	private String get(String url) throws Exception {
		return call(url, null, true);
	}

	private String post(String url, Map<String, String> params) throws Exception {
		return call(url, params, true);
	}

	private Exception error(String url) throws Exception {
		return failure(url, null);
	}

	private Exception postError(String url, Map<String, String> params) throws Exception {
		return failure(url, params);
	}

	private String call(String url, Map<String, String> params, boolean mustWork) throws Exception {
		final AtomicReference<String> data = new AtomicReference<String>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		IRequest.request(context, url, params, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				data.set(response);
			}
		}, "backend-test", errorInto(failure), null, 0);
		waitFor(data, failure);
		if (mustWork) {
			assertNull(url + " failed: " + failure.get(), failure.get());
			assertNotNull(url, data.get());
		}
		return data.get();
	}

	private Exception failure(String url, Map<String, String> params) throws Exception {
		final AtomicReference<String> data = new AtomicReference<String>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		IRequest.request(context, url, params, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				data.set(response);
			}
		}, "backend-test", errorInto(failure), null, 0);
		waitFor(data, failure);
		assertNull(url + " answered", data.get());
		return failure.get();
	}

	private int loadMore(String url, OnLoadMoreListener listener) throws Exception {
		final AtomicReference<Integer> total = new AtomicReference<Integer>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		IRequest.loadMore(context, listener, new OnLoadMoreDoneListener() {
			@Override
			public void onLoadMoreDone(int totalCount) {
				total.set(totalCount);
			}
		}, null, null, url, null, errorInto(failure));
		waitFor(total, failure);
		assertNull(failure.get());
		return total.get();
	}

	private void initData(HashMap<String, OnRequestResponseListener> map) throws Exception {
		final AtomicReference<Boolean> done = new AtomicReference<Boolean>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		IRequest.initData(context, map, new OnListResponseListener() {
			@Override
			public void onListResponse(boolean isRefresh) {
				done.set(true);
			}
		}, false, null, errorInto(failure));
		waitFor(done, failure);
		assertNull(failure.get());
		assertNotNull(done.get());
	}

	private static <T> T parse(String json, Type type) {
		return GsonManager.getGson().fromJson(new JsonParser().parse(json), type);
	}

	private static OnNetWorkErrorListener errorInto(final AtomicReference<Exception> error) {
		return new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				error.set(e);
			}
		};
	}

	/** Runs the main looper, where Volley delivers, until one of the two is set (at most 10 s). */
	private static void waitFor(AtomicReference<?> a, AtomicReference<?> b) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (a.get() == null && b.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A plain GET outside the app (admin hooks and the media the data points at). */
	private static String read(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static int httpStatus(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		int status = c.getResponseCode();
		c.disconnect();
		return status;
	}
}
