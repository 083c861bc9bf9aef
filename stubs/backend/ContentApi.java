// Part of the backend stand-in (see BackendServer): splash ad, subscriptions, the news feed,
// articles, photo sets, albums, videos, the imba channel, search, push messages and the version
// record, all answered from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Shapes.arr;
import static backend.Shapes.obj;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.s;

final class ContentApi {

	private final Store st;
	private final Shapes sh;

	ContentApi(Store st) {
		this.st = st;
		this.sh = new Shapes(st);
	}

	void register(Map<String, BackendServer.Route> r) {
		r.put("v2/getAds", c -> ad());
		r.put("v2/getSubLists", c -> subLists());
		r.put("v2/checkSub", c -> checkSub(c.p("sub_list")));
		r.put("v2/infoIndex", c -> infoIndex(c));
		r.put("v2/infoAlbumIndex", c -> infoAlbumIndex(c));
		r.put("v2/infoAlbumLoadMore", c -> infoAlbumLoadMore(c));
		r.put("v2/newsIndex", c -> newsIndex(c.p("article_id")));
		r.put("v2/imagesArticleIndex", c -> imagesArticle(c.p("article_id")));
		r.put("v2/albumIndex", c -> albumIndex(c));
		r.put("v2/albumLoadMore", c -> nonEmpty(videoList(videosOf(c.p("album_id"), false), c, 30, false)));
		r.put("v4/getAlbumCateList", c -> albumCates());
		r.put("v4/getAlbumList", c -> v4Albums(c));
		r.put("v4/getVideoListByAlbum", c -> nonEmpty(videoList(videosOf(c.p("album_id"), true), c, 10, true)));
		r.put("v4/GetSearchResult", c -> nonEmpty(videoList(searchVideos(c.p("key")), c, 10, true)));
		r.put("v2/playIndex", c -> playIndex(c.p("vid")));
		r.put("v2/discoverVideoIndex", c -> discoverVideoIndex());
		r.put("v2/getDiscoverVideo", c -> discoverVideo(c));
		r.put("v2/imbaChannelIndex", c -> imbaChannel());
		r.put("v2/imbaRecommendIndex", c -> imbaRecommend(c));
		r.put("v2/imbaIntroIndex", c -> obj("homepage", st.page("intro.html")));
		r.put("v2/getAlbumList", c -> columnAlbums(c));
		r.put("v2/search", c -> search(c));
		r.put("v2/notifiedIndex", c -> notified(c));
		r.put("update", c -> st.versionData());
	}

	// ---- splash and subscriptions ----

	private JsonElement ad() {
		JsonObject a = st.ad;
		return obj("img", st.img("ad-" + s(a, "id")), "time", String.valueOf(st.t0), "interval", s(a, "interval"),
				"second", s(a, "second"), "id", s(a, "id"), "url", st.page(s(a, "url")), "type", s(a, "type"),
				"title", s(a, "title"), "img_android", st.img("ad-" + s(a, "id") + "-android"));
	}

	/** Every game that can be subscribed, last "order" first (the app reverses the list). */
	private JsonElement subLists() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : st.games) {
			out.add(0, sh.subscibe(g));
		}
		return arr(out);
	}

	/** The known games among the given subscriptions, in the given order. */
	private JsonElement checkSub(String subList) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids(subList)) {
			JsonObject g = st.game(id);
			if (g != null) {
				out.add(sh.subscibe(g));
			}
		}
		return arr(out);
	}

	/** Subscription lists arrive joined by ",", "_" or spaces. */
	static Set<String> ids(String list) {
		Set<String> out = new LinkedHashSet<String>();
		for (String id : list.split("[,_\\s]+")) {
			if (!id.isEmpty()) {
				out.add(id);
			}
		}
		return out;
	}

	// ---- news feed ----

	/** The feed of one game ("-1" = all): articles, videos, albums, info albums, tournaments, matches. */
	private List<JsonObject> feed(String subId) {
		boolean all = subId.equals("-1");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles) {
			if (all || s(a, "game_id").equals(subId)) {
				items.add(sh.infoOfArticle(a));
			}
		}
		for (JsonObject v : st.videos) {
			if (all || s(v, "game_id").equals(subId)) {
				items.add(sh.infoOfVideo(v));
			}
		}
		for (JsonObject a : st.albums) {
			if (s(a, "parent_id").isEmpty() && (all || s(a, "game_id").equals(subId))) {
				items.add(sh.infoOfAlbum(a));
			}
		}
		for (JsonObject ia : st.infoAlbums) {
			if (all || s(ia, "game_id").equals(subId)) {
				items.add(sh.infoOfInfoAlbum(ia));
			}
		}
		for (JsonObject t : st.tournaments) {
			if (!st.tournamentPhase(t).equals("past") && (all || s(t, "game_id").equals(subId))) {
				items.add(sh.infoOfTournament(t));
			}
		}
		for (JsonObject m : st.matches) {
			if (flag(m, "feed") && (all || st.gameOfMatch(m).equals(subId))) {
				items.add(sh.infoOfMatch(m));
			}
		}
		sortNewest(items);
		return items;
	}

	/** First page from start=0; later pages by the last item's addtime ("start" = that time). */
	private JsonElement infoIndex(Call c) {
		long cursor = c.longNum("start", 0);
		int num = c.num("num", 30);
		List<JsonObject> page = new ArrayList<JsonObject>();
		for (JsonObject item : feed(c.p("sub_id"))) {
			if (page.size() >= num) {
				break;
			}
			if (cursor <= 0 || num(item, "addtime") < cursor) {
				page.add(item);
			}
		}
		return obj("infoList", arr(page));
	}

	private JsonElement infoAlbumIndex(Call c) {
		JsonObject ia = st.get("infoalbum", c.p("infoalbum_id"));
		if (ia == null) {
			return null;
		}
		JsonArray subtitles = ia.getAsJsonArray("subtitles");
		String first = subtitles.size() > 0 ? s(subtitles.get(0).getAsJsonObject(), "infoalbum_subtitle_id") : s(ia, "infoalbum_id");
		JsonObject o = new JsonObject();
		o.add("infoAlbum", sh.infoAlbum(ia));
		o.add("infoAlbum_subtitle", subtitles.deepCopy());
		o.add("infoList", arr(Store.page(infoAlbumItems(first), c.num("start", 0), c.num("num", 30))));
		return o;
	}

	/** Accepts a subtitle id, or the album id when the album has no subtitles (then: all of it). */
	private JsonElement infoAlbumLoadMore(Call c) {
		return nonEmpty(arr(Store.page(infoAlbumItems(c.p("infoalbum_subtitle_id")), c.num("start", 0), c.num("num", 30))));
	}

	private List<JsonObject> infoAlbumItems(String subtitleOrAlbumId) {
		Set<String> keys = new LinkedHashSet<String>();
		keys.add(subtitleOrAlbumId);
		JsonObject ia = st.get("infoalbum", subtitleOrAlbumId);
		if (ia != null) {
			for (JsonElement e : ia.getAsJsonArray("subtitles")) {
				keys.add(s(e.getAsJsonObject(), "infoalbum_subtitle_id"));
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles) {
			if (keys.contains(s(a, "infoalbum_subtitle_id"))) {
				items.add(sh.infoOfArticle(a));
			}
		}
		return items;
	}

	// ---- articles ----

	private JsonElement newsIndex(String id) {
		JsonObject a = st.get("article", id);
		return a == null ? null : obj("article", sh.articleDetail(a));
	}

	private JsonElement imagesArticle(String id) {
		JsonObject a = st.get("article", id);
		if (a == null) {
			return null;
		}
		return obj("imgs", sh.photoImgs(a, true), "titleHtml", "<h3>" + s(a, "title") + "</h3>",
				"sid", Shapes.sid("show" + id, "show/" + id), "title", s(a, "title"));
	}

	// ---- albums and videos ----

	private List<JsonObject> sons(String albumId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (s(a, "parent_id").equals(albumId)) {
				out.add(a);
			}
		}
		return out;
	}

	/** Videos of one album, newest first; with sub-albums when asked. */
	private List<JsonObject> videosOf(String albumId, boolean withSons) {
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(albumId);
		if (withSons) {
			for (JsonObject son : sons(albumId)) {
				ids.add(s(son, "album_id"));
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (ids.contains(s(v, "album_id"))) {
				out.add(v);
			}
		}
		return out;
	}

	private JsonArray videoList(List<JsonObject> videos, Call c, int defNum, boolean v4) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : Store.page(videos, c.num("start", 0), c.num("num", defNum))) {
			out.add(v4 ? sh.v4Video(v) : sh.video(v));
		}
		return arr(out);
	}

	private JsonObject album(JsonObject a) {
		return sh.videoAlbum(a, videosOf(s(a, "album_id"), true).size());
	}

	/** The album, its sub-albums as tabs, and the first page of the first tab's videos. */
	private JsonElement albumIndex(Call c) {
		JsonObject a = st.get("album", c.p("album_id"));
		if (a == null) {
			return null;
		}
		List<JsonObject> sons = sons(s(a, "album_id"));
		List<JsonObject> sonShapes = new ArrayList<JsonObject>();
		for (JsonObject son : sons) {
			sonShapes.add(album(son));
		}
		String shown = sons.isEmpty() ? s(a, "album_id") : s(sons.get(0), "album_id");
		JsonObject o = new JsonObject();
		o.add("album", album(a));
		o.add("albumSon", arr(sonShapes));
		o.add("videos", videoList(videosOf(shown, false), c, 30, false));
		return o;
	}

	private JsonElement albumCates() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject cate : st.albumCates) {
			String id = s(cate, "album_cate_id");
			out.add(obj("album_cate_id", id, "album_cate_name", s(cate, "album_cate_name"),
					"album_app_image", st.img("album-cate-" + id)));
		}
		return arr(out);
	}

	private JsonElement v4Albums(Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (s(a, "album_cate_id").equals(c.p("album_cate_id"))) {
				all.add(a);
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : Store.page(all, c.num("start", 0), c.num("num", 12))) {
			String id = s(a, "album_id");
			List<JsonObject> vs = videosOf(id, true);
			out.add(obj("album_id", id, "video_id", vs.isEmpty() ? "" : s(vs.get(0), "vid"), "album_name", s(a, "album_name"),
					"album_image", sh.albumImg(id), "album_image_vertical", st.img("album-" + id + "-vertical")));
		}
		return nonEmpty(arr(out));
	}

	private List<JsonObject> searchVideos(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (Store.matches(s(v, "title") + " " + s(v, "type") + " " + st.gameName(s(v, "game_id")), key)) {
				out.add(v);
			}
		}
		return out;
	}

	private JsonElement playIndex(String vid) {
		JsonObject v = st.get("video", vid);
		if (v == null) {
			return null;
		}
		List<JsonObject> related = new ArrayList<JsonObject>();
		for (JsonObject other : videosOf(s(v, "album_id"), false)) {
			if (other != v && related.size() < 10) {
				related.add(obj("vid", s(other, "vid"), "title", s(other, "title")));
			}
		}
		for (JsonObject other : st.videos) {
			if (related.size() >= 10) {
				break;
			}
			if (other != v && s(other, "game_id").equals(s(v, "game_id")) && !s(other, "album_id").equals(s(v, "album_id"))) {
				related.add(obj("vid", s(other, "vid"), "title", s(other, "title")));
			}
		}
		JsonObject o = new JsonObject();
		o.add("videoDetail", sh.videoDetail(v));
		o.add("relatedVideos", arr(related));
		JsonObject a = st.get("album", s(v, "album_id"));
		if (a != null) {
			o.add("album", obj("album_id", s(a, "album_id"), "album_name", s(a, "album_name"), "img", sh.albumImg(s(a, "album_id"))));
		}
		o.addProperty("counts", "0");
		return o;
	}

	private List<JsonObject> videosOfCate(String cateId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (s(v, "app_cate_id").equals(cateId)) {
				out.add(v);
			}
		}
		return out;
	}

	/** Every app category with its four newest videos. */
	private JsonArray findVideoModels() {
		List<JsonObject> models = new ArrayList<JsonObject>();
		for (JsonObject cate : st.appCates) {
			List<JsonObject> vs = new ArrayList<JsonObject>();
			for (JsonObject v : Store.page(videosOfCate(s(cate, "app_cate_id")), 0, 4)) {
				vs.add(sh.video(v));
			}
			JsonObject m = new JsonObject();
			m.add("app_cate", sh.appCate(cate));
			m.add("videos", arr(vs));
			models.add(m);
		}
		return arr(models);
	}

	private JsonElement discoverVideoIndex() {
		List<JsonObject> cates = new ArrayList<JsonObject>();
		for (JsonObject cate : st.appCates) {
			cates.add(sh.appCate(cate));
		}
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (flag(v, "hot") && hot.size() < 6) {
				hot.add(sh.video(v));
			}
		}
		JsonObject o = new JsonObject();
		o.add("cate", arr(cates));
		o.add("hotVideos", arr(hot));
		o.add("videosList", findVideoModels());
		return o;
	}

	/** One category's videos, filtered by type and game name ("no" = any), with the filter lists. */
	private JsonElement discoverVideo(Call c) {
		String cate = c.p("cate_id");
		String type = c.p("type").isEmpty() ? "no" : c.p("type");
		String game = c.p("game").isEmpty() ? "no" : c.p("game");
		List<JsonObject> inCate = videosOfCate(cate);
		Set<String> types = new LinkedHashSet<String>();
		Set<String> games = new LinkedHashSet<String>();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject v : inCate) {
			String gameName = st.gameName(s(v, "game_id"));
			types.add(s(v, "type"));
			games.add(gameName);
			if ((type.equals("no") || type.equals(s(v, "type"))) && (game.equals("no") || game.equals(gameName))) {
				hits.add(v);
			}
		}
		List<JsonObject> gameRows = new ArrayList<JsonObject>();
		gameRows.add(obj("name", "全部", "parm", "no"));
		for (String g : games) {
			gameRows.add(obj("name", g, "parm", g));
		}
		List<JsonObject> typeRows = new ArrayList<JsonObject>();
		typeRows.add(obj("name", "全部", "parm", "no"));
		for (String t : types) {
			typeRows.add(obj("name", t, "parm", t));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : Store.page(hits, c.num("start", 0), c.num("num", 30))) {
			list.add(sh.albumVideo(v));
		}
		if (list.isEmpty() && c.num("start", 0) > 0) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.add("game", arr(gameRows));
		o.add("type", arr(typeRows));
		o.add("list", arr(list));
		return o;
	}

	// ---- imba channel ----

	private JsonElement imbaChannel() {
		List<JsonObject> hot = new ArrayList<JsonObject>();
		List<JsonObject> newShow = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (!s(a, "parent_id").isEmpty()) {
				continue;
			}
			if (flag(a, "hot")) {
				hot.add(album(a));
			}
			if (newShow.size() < 4) {
				List<JsonObject> vs = new ArrayList<JsonObject>();
				for (JsonObject v : Store.page(videosOf(s(a, "album_id"), true), 0, 4)) {
					vs.add(sh.video(v));
				}
				JsonObject column = new JsonObject();
				column.add("album", album(a));
				column.add("videos", arr(vs));
				newShow.add(column);
			}
		}
		List<JsonObject> cates = new ArrayList<JsonObject>();
		for (JsonObject cate : st.imbaCates) {
			cates.add(obj("cate_id", s(cate, "cate_id"), "cate_name", s(cate, "cate_name")));
		}
		JsonObject o = new JsonObject();
		o.add("hotShow", arr(hot));
		o.add("videosList", findVideoModels());
		o.add("newShow", arr(newShow));
		o.add("cate", arr(cates));
		return o;
	}

	/** Carousel on the first page; recommendations paged by the last one's addtime. */
	private JsonElement imbaRecommend(Call c) {
		long cursor = c.longNum("start", 0);
		int num = c.num("num", 10);
		List<JsonObject> carousel = new ArrayList<JsonObject>();
		List<JsonObject> recommend = new ArrayList<JsonObject>();
		for (JsonObject r : st.recommends) {
			JsonObject shape = recommendShape(r);
			if (shape == null) {
				continue;
			}
			if (flag(r, "carousel")) {
				if (cursor <= 0) {
					carousel.add(shape);
				}
			} else if ((cursor <= 0 || num(r, "addtime") < cursor) && recommend.size() < num) {
				recommend.add(shape);
			}
		}
		JsonObject o = new JsonObject();
		o.add("carousel", arr(carousel));
		o.add("recommend", arr(recommend));
		return o;
	}

	/** Carousel / Recommend: the referenced item's fields under the common keys. */
	private JsonObject recommendShape(JsonObject r) {
		String type = s(r, "type");
		String ref = s(r, "ref");
		String id = ref;
		String title = s(r, "title");
		String img = st.img("recommend-" + s(r, "id"));
		String desc = "";
		String duration = "";
		String url = "";
		String cate = "";
		JsonObject article = null;
		if (type.equals("news")) {
			article = st.get("article", ref);
			if (article == null) {
				return null;
			}
			title = s(article, "title");
			img = sh.articleImg(ref);
			cate = s(article, "game_id");
			desc = st.gameName(cate) + "资讯";
		} else if (type.equals("video")) {
			JsonObject v = st.get("video", ref);
			if (v == null) {
				return null;
			}
			title = s(v, "title");
			img = sh.videoImg(ref);
			desc = s(v, "desc");
			duration = s(v, "duration");
			cate = s(v, "game_id");
		} else if (type.equals("tournament")) {
			JsonObject t = st.get("tournament", ref);
			if (t == null) {
				return null;
			}
			title = s(t, "tournament_name");
			img = sh.tournamentImg(ref);
			desc = s(t, "desc");
			cate = s(t, "game_id");
		} else if (type.equals("album")) {
			JsonObject a = st.get("album", ref);
			if (a == null) {
				return null;
			}
			title = s(a, "album_name");
			img = sh.albumImg(ref);
			desc = s(a, "album_desc");
			cate = s(a, "game_id");
		} else if (type.equals("infoalbum")) {
			JsonObject ia = st.get("infoalbum", ref);
			if (ia == null) {
				return null;
			}
			title = s(ia, "title");
			img = sh.infoAlbumImg(ref);
			desc = s(ia, "content");
			cate = s(ia, "game_id");
		} else {
			// activity and lottery: a web page on this server
			id = s(r, "id");
			url = s(r, "url").equals("lottery.html") ? st.base + "/lottery.html" : st.page(s(r, "url"));
			desc = title;
		}
		String aid = article == null ? "" : ref;
		return obj("id", id, "type", type, "title", title, "img", img, "url", url,
				"link", article == null ? "" : sh.articleLink(ref), "cate_img", cate.isEmpty() ? st.img("cate-imba") : st.cateImg(cate),
				"article_addtime", article == null ? "" : s(article, "addtime"), "article_title", article == null ? "" : title,
				"article_img", article == null ? "" : img, "share_link", article == null ? "" : sh.articleShare(ref),
				"sid", article == null ? "" : Shapes.sid("article" + aid, "article/" + aid), "desc", desc, "type_img", st.img("type-" + type),
				"duration", duration, "addtime", s(r, "addtime"));
	}

	/** Albums of one imba column category. */
	private JsonElement columnAlbums(Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (s(a, "parent_id").isEmpty() && s(a, "cate_id").equals(c.p("cate_id"))) {
				all.add(a);
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : Store.page(all, c.num("start", 0), c.num("num", 30))) {
			JsonObject shape = album(a);
			shape.remove("img_list");
			out.add(shape);
		}
		return out.isEmpty() ? null : obj("album", arr(out));
	}

	// ---- search ----

	private JsonElement search(Call c) {
		String k = c.p("keywords");
		String type = c.p("type");
		List<JsonObject> articles = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles) {
			if (!s(a, "model_type").equals("16") && Store.matches(s(a, "title"), k)) {
				articles.add(sh.articleRow(a));
			}
		}
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (Store.matches(s(v, "title"), k)) {
				String vid = s(v, "vid");
				videos.add(obj("video_id", vid, "video_title", s(v, "title"), "duration", s(v, "duration"),
						"img", sh.videoImg(vid), "addtime", s(v, "addtime"), "cate_img", st.cateImg(s(v, "game_id"))));
			}
		}
		List<JsonObject> albums = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (Store.matches(s(a, "album_name"), k)) {
				String id = s(a, "album_id");
				albums.add(obj("album_id", id, "album_name", s(a, "album_name"), "img", sh.albumImg(id),
						"addtime", s(a, "addtime"), "cate_img", st.cateImg(s(a, "game_id"))));
			}
		}
		int start = c.num("start", 0);
		int num = c.num("num", 30);
		JsonObject o = new JsonObject();
		if (type.equals("article")) {
			return section(o, "article_list", Store.page(articles, start, num));
		} else if (type.equals("video")) {
			return section(o, "video_list", Store.page(videos, start, num));
		} else if (type.equals("album")) {
			return section(o, "album_list", Store.page(albums, start, num));
		}
		if (articles.isEmpty() && videos.isEmpty() && albums.isEmpty()) {
			return null;
		}
		o.addProperty("count_articles", String.valueOf(articles.size()));
		o.addProperty("count_videos", String.valueOf(videos.size()));
		o.addProperty("count_album", String.valueOf(albums.size()));
		if (!articles.isEmpty()) {
			o.add("article_list", arr(Store.page(articles, 0, 3)));
		}
		if (!videos.isEmpty()) {
			o.add("video_list", arr(Store.page(videos, 0, 3)));
		}
		if (!albums.isEmpty()) {
			o.add("album_list", arr(Store.page(albums, 0, 3)));
		}
		return o;
	}

	private static JsonElement section(JsonObject o, String key, List<JsonObject> page) {
		if (page.isEmpty()) {
			return null;
		}
		o.add(key, arr(page));
		return o;
	}

	// ---- push messages ----

	/** Sent pushes, newest first; the first page asks with "initNum" instead of "num". */
	private JsonElement notified(Call c) {
		List<JsonObject> sent = new ArrayList<JsonObject>();
		long now = st.now();
		for (JsonObject p : st.pushes) {
			JsonObject a = st.get("article", s(p, "article_id"));
			if (a == null || num(p, "notify_time") > now) {
				continue;
			}
			JsonObject row = sh.articleRow(a);
			row.addProperty("relate_id", s(p, "relate_id"));
			row.addProperty("notify_cate", s(p, "notify_cate"));
			row.addProperty("notify_content", s(p, "notify_content"));
			row.addProperty("notify_time", s(p, "notify_time"));
			sent.add(row);
		}
		sortBy(sent, "notify_time");
		int num = c.num("num", c.num("initNum", 30));
		return nonEmpty(arr(Store.page(sent, c.num("start", 0), num)));
	}

	// ---- helpers ----

	static JsonElement nonEmpty(JsonArray a) {
		return a.size() == 0 ? null : a;
	}

	private static void sortNewest(List<JsonObject> items) {
		sortBy(items, "addtime");
	}

	private static void sortBy(List<JsonObject> items, final String key) {
		items.sort((a, b) -> Long.compare(num(b, key), num(a, key)));
	}
}
