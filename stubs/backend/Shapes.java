// Part of the backend stand-in (see BackendServer): turns store records into the JSON shapes the
// app's parsing code reads (field names = the app's bean fields; ids, counts and times as strings,
// times in Unix seconds).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static backend.Store.num;
import static backend.Store.s;

final class Shapes {

	private final Store st;

	Shapes(Store st) {
		this.st = st;
	}

	static JsonPrimitive str(String s) {
		return new JsonPrimitive(s);
	}

	/** An object from key/value pairs; values are Strings, JsonElements, numbers or booleans. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else {
				o.addProperty(k, v == null ? "" : v.toString());
			}
		}
		return o;
	}

	static JsonArray arr(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	// ---- games and subscriptions ----

	JsonObject subscibe(JsonObject g) {
		String id = s(g, "game_id");
		return obj("sub_id", id, "sub_name", s(g, "game_name"), "sub_ym", s(g, "sub_ym"), "order", s(g, "order"),
				"game_cate_id", s(g, "game_cate_id"),
				"image_209_750_light", st.img("sub-" + id + "-light"), "image_209_750_dark", st.img("sub-" + id + "-dark"),
				"sub_img", st.img("sub-" + id), "subImg", st.img("sub-" + id));
	}

	JsonObject gameBean(JsonObject g, int tournamentCount) {
		String id = s(g, "game_id");
		return obj("game_cate_id", s(g, "game_cate_id"), "num", String.valueOf(tournamentCount), "game_id", id,
				"game_name", s(g, "game_name"), "game_name_en", s(g, "game_name_en"), "game_image", st.img("game-" + id),
				"game_image1", st.img("game-" + id + "-1"), "game_image2", st.img("game-" + id + "-2"),
				"order", s(g, "order"), "is_delete", "0", "is_show", "1");
	}

	// ---- articles ----

	String articleLink(String id) {
		return st.page("article/" + id + ".html");
	}

	String articleShare(String id) {
		return st.page("share/article/" + id + ".html");
	}

	String articleImg(String id) {
		return st.img("article-" + id);
	}

	/**
	 * A Changyan sid: the topic's own id, then after '|' its page on the site, whose
	 * "torrevik.cn/<type>/<id>" My comments reads to open the content again.
	 */
	static String sid(String topic, String page) {
		return topic + "|http://www.torrevik.cn/" + page;
	}

	/** newsIndex's "article". */
	JsonObject articleDetail(JsonObject a) {
		String id = s(a, "article_id");
		return obj("article_id", id, "link", articleLink(id), "cate_img", st.cateImg(s(a, "game_id")),
				"addtime", s(a, "addtime"), "title", s(a, "title"), "article_img", articleImg(id),
				"share_link", articleShare(id), "sid", sid("article" + id, "article/" + id));
	}

	/** The photo-set images of an article ("imgs": at least three). */
	JsonArray photoImgs(JsonObject a, boolean withTitles) {
		JsonArray imgs = new JsonArray();
		int n = (int) Math.max(3, num(a, "imgs"));
		for (int k = 1; k <= n; k++) {
			JsonObject img = obj("img", st.img("article-" + s(a, "article_id") + "-" + k));
			if (withTitles) {
				img.addProperty("img_title", s(a, "title") + "（" + k + "/" + n + "）");
			}
			imgs.add(img);
		}
		return imgs;
	}

	/** Search / push style article row. */
	JsonObject articleRow(JsonObject a) {
		String id = s(a, "article_id");
		return obj("article_id", id, "article_title", s(a, "title"), "article_img", articleImg(id),
				"link", articleLink(id), "article_addtime", s(a, "addtime"), "share_link", articleShare(id),
				"cate_img", st.cateImg(s(a, "game_id")), "sid", sid("article" + id, "article/" + id));
	}

	JsonObject newsBean(JsonObject a) {
		String id = s(a, "article_id");
		return obj("article_id", id, "article_title", s(a, "title"), "article_img", articleImg(id), "addtime", s(a, "addtime"));
	}

	// ---- videos and albums ----

	String videoImg(String vid) {
		return st.img("video-" + vid);
	}

	/** domain Video. */
	JsonObject video(JsonObject v) {
		String vid = s(v, "vid");
		return obj("vid", vid, "title", s(v, "title"), "image", videoImg(vid), "img", videoImg(vid), "desc", s(v, "desc"),
				"addtime", s(v, "addtime"), "vurl", st.media("video-" + vid + ".mp4"), "duration", s(v, "duration"),
				"date", s(v, "addtime"), "match_id", s(v, "match_id"), "cate_img", st.cateImg(s(v, "game_id")));
	}

	/** VideoDetail, playIndex's "videoDetail"; a video with a "youku" id is a web-player (Youku) clip. */
	JsonObject videoDetail(JsonObject v) {
		String vid = s(v, "vid");
		boolean youku = !s(v, "youku").isEmpty();
		return obj("vid", vid, "match_id", s(v, "match_id"), "title", s(v, "title"), "image", videoImg(vid),
				"desc", s(v, "desc"), "addtime", s(v, "addtime"), "vkey", "v" + vid,
				"vurl", youku ? st.base + "/yk.php?vid=" + s(v, "youku") : st.media("video-" + vid + ".mp4"),
				"vurl1", st.media("video-" + vid + "-hd.mp4"),
				"furl", st.media("video-" + vid + ".mp4"), "cookie", "", "share_url", st.page("share/video/" + vid + ".html"),
				"player_url", st.page("player/" + vid + ".html"), "is_Webplayer", youku ? "1" : "0", "duration", s(v, "duration"),
				"cate_img", st.cateImg(s(v, "game_id")), "sid", sid("video" + vid, "play/vd" + vid));
	}

	/** Discover / live-page list row (FindVideosFragment.AlbumVideo); type "1" is a video row ("2" an album). */
	JsonObject albumVideo(JsonObject v) {
		String vid = s(v, "vid");
		return obj("id", vid, "title", s(v, "title"), "type", "1", "addtime", s(v, "addtime"),
				"cate_img", st.cateImg(s(v, "game_id")), "img", videoImg(vid), "duration", s(v, "duration"));
	}

	/** v4 video row: {image, title, desc, vid, addtime}. */
	JsonObject v4Video(JsonObject v) {
		String vid = s(v, "vid");
		return obj("image", videoImg(vid), "title", s(v, "title"), "desc", s(v, "desc"), "vid", vid, "addtime", s(v, "addtime"));
	}

	/** Match-page video (MatchVideo / VideoListBean / moments share these keys). */
	JsonObject matchVideo(JsonObject v, String simpleTitle) {
		String vid = s(v, "vid");
		return obj("vid", vid, "sid", sid("video" + vid, "play/vd" + vid), "title", s(v, "title"), "simple_title", simpleTitle,
				"duration", s(v, "duration"), "vkey", "v" + vid, "vurl", st.media("video-" + vid + ".mp4"),
				"vurl1", st.media("video-" + vid + "-hd.mp4"), "img", videoImg(vid), "is_Webplayer", "0",
				"player_url", st.page("player/" + vid + ".html"));
	}

	String albumImg(String id) {
		return st.img("album-" + id);
	}

	/** VideoAlbum (also Column's and PAlbum's "album", RelatedAlbum). */
	JsonObject videoAlbum(JsonObject a, int videoCount) {
		String id = s(a, "album_id");
		return obj("album_id", id, "album_name", s(a, "album_name"), "album_desc", s(a, "album_desc"),
				"album_periods", String.valueOf(videoCount), "img", albumImg(id),
				"img_list", albumImg(id) + "," + st.img("album-" + id + "-2") + "," + st.img("album-" + id + "-3"),
				"cate_img", st.cateImg(s(a, "game_id")), "addtime", s(a, "addtime"));
	}

	JsonObject appCate(JsonObject c) {
		String id = s(c, "app_cate_id");
		return obj("app_cate_id", id, "app_cate_name", s(c, "app_cate_name"), "app_cate_img", st.img("app-cate-" + id));
	}

	// ---- info albums ----

	String infoAlbumImg(String id) {
		return st.img("infoalbum-" + id);
	}

	JsonObject infoAlbum(JsonObject ia) {
		String id = s(ia, "infoalbum_id");
		return obj("infoalbum_id", id, "infoalbum_title", s(ia, "title"), "infoalbum_content", s(ia, "content"),
				"infoalbum_image", infoAlbumImg(id), "infoalbum_image_list", infoAlbumImg(id) + "," + st.img("infoalbum-" + id + "-2"),
				"cate_img", st.cateImg(s(ia, "game_id")), "addtime", s(ia, "addtime"),
				"id", id, "title", s(ia, "title"), "content", s(ia, "content"), "image", infoAlbumImg(id));
	}

	// ---- feed items (Info) ----

	JsonObject infoOfArticle(JsonObject a) {
		String id = s(a, "article_id");
		String type = s(a, "model_type");
		JsonObject o = obj("info_id", id, "model_type", type, "addtime", s(a, "addtime"), "num", "0",
				"title", s(a, "title"), "cate_img", st.cateImg(s(a, "game_id")));
		if (type.equals("16")) {
			o.addProperty("third_party_img", articleImg(id));
			o.addProperty("third_party_link", st.page("third/" + id + ".html"));
			o.addProperty("third_party_title", s(a, "title"));
			o.addProperty("link_url", st.page("third/" + id + ".html"));
			o.addProperty("outlink_id", id);
			return o;
		}
		o.addProperty("article_id", id);
		o.addProperty("link", articleLink(id));
		o.addProperty("share_link", articleShare(id));
		o.addProperty("sid", sid("article" + id, "article/" + id));
		o.addProperty("article_title", s(a, "title"));
		o.addProperty("article_img", articleImg(id));
		o.addProperty("img", articleImg(id));
		o.addProperty("article_addtime", s(a, "addtime"));
		if (type.equals("15")) {
			o.add("imgs", photoImgs(a, false));
		}
		return o;
	}

	JsonObject infoOfVideo(JsonObject v) {
		String vid = s(v, "vid");
		return obj("info_id", vid, "model_type", Store.flag(v, "big") ? "1" : "9", "addtime", s(v, "addtime"), "num", "0",
				"vid", vid, "title", s(v, "title"), "img", videoImg(vid), "duration", s(v, "duration"),
				"cate_img", st.cateImg(s(v, "game_id")));
	}

	JsonObject infoOfAlbum(JsonObject a) {
		String id = s(a, "album_id");
		return obj("info_id", id, "model_type", "7", "addtime", s(a, "addtime"), "num", "0", "album_id", id,
				"album_name", s(a, "album_name"), "title", s(a, "album_name"), "img", albumImg(id),
				"cate_img", st.cateImg(s(a, "game_id")));
	}

	JsonObject infoOfInfoAlbum(JsonObject ia) {
		String id = s(ia, "infoalbum_id");
		JsonObject o = obj("info_id", id, "model_type", "13", "addtime", s(ia, "addtime"), "num", "0",
				"infoalbum_id", id, "infoalbum_title", s(ia, "title"), "infoalbum_content", s(ia, "content"),
				"infoalbum_image", infoAlbumImg(id), "title", s(ia, "title"), "cate_img", st.cateImg(s(ia, "game_id")));
		o.add("infoAlbum", infoAlbum(ia));
		return o;
	}

	JsonObject infoOfTournament(JsonObject t) {
		String id = s(t, "tournament_id");
		return obj("info_id", id, "model_type", "5", "addtime", s(t, "addtime"), "num", "0", "tournament_id", id,
				"tournament_name", s(t, "tournament_name"), "title", s(t, "tournament_name"), "img", tournamentImg(id),
				"cate_img", st.cateImg(s(t, "game_id")));
	}

	JsonObject infoOfMatch(JsonObject m) {
		JsonObject o = obj("info_id", s(m, "match_id"), "model_type", "6", "addtime", s(m, "addtime"), "num", "0",
				"title", s(m, "team_A") + " VS " + s(m, "team_B"), "cate_img", st.cateImg(st.gameOfMatch(m)));
		o.add("matchDetail", matchDetail(m));
		return o;
	}

	// ---- tournaments ----

	String tournamentImg(String id) {
		return st.img("tournament-" + id);
	}

	String teamLogo(String team) {
		return st.img("team-" + Integer.toHexString(team.hashCode()));
	}

	/** Tour: eventIndex / getTournamentByGame rows. */
	JsonObject tour(JsonObject t) {
		String id = s(t, "tournament_id");
		return obj("tournament_id", id, "tournament_name", s(t, "tournament_name"), "tournament_image", tournamentImg(id),
				"start_time", day(t, "start"), "end_time", day(t, "end"));
	}

	/** TDTour, at the top level of tournamentIndex / tournamentMatchStage. */
	void putTdTour(JsonObject into, JsonObject t) {
		into.addProperty("tournament_id", s(t, "tournament_id"));
		into.addProperty("tournament_name", s(t, "tournament_name"));
		into.addProperty("img", tournamentImg(s(t, "tournament_id")));
		into.addProperty("isShow", st.related(t).isEmpty() ? "0" : "1");
	}

	JsonObject tdTour(JsonObject t) {
		JsonObject o = new JsonObject();
		putTdTour(o, t);
		return o;
	}

	/** TournamentsBean (the lists of tournamentOn / tournamentByType): mes and iframe as strings. */
	JsonObject tournamentsBean(JsonObject t) {
		JsonObject o = tournamentCommon(t);
		o.addProperty("tournament_mes", join(t.getAsJsonArray("tournament_mes"), "\n"));
		o.addProperty("prize_detail", join(t.getAsJsonArray("prize_detail"), "\n"));
		o.addProperty("out_iframe", "");
		JsonObject g = st.game(s(t, "game_id"));
		if (g != null) {
			o.add("game_detail", gameBean(g, 0));
		}
		return o;
	}

	/** Tournament (tournamentIndexV274): prize_detail and tournament_mes arrays, out_iframe by stage. */
	JsonObject tournament(JsonObject t) {
		JsonObject o = tournamentCommon(t);
		o.add("prize_detail", t.getAsJsonArray("prize_detail").deepCopy());
		o.add("tournament_mes", t.getAsJsonArray("tournament_mes").deepCopy());
		JsonObject iframe = new JsonObject();
		for (JsonElement e : t.getAsJsonArray("stages")) {
			JsonObject stage = e.getAsJsonObject();
			iframe.add(s(stage, "stage"), outIframe(t, stage));
		}
		o.add("out_iframe", iframe);
		return o;
	}

	JsonObject outIframe(JsonObject t, JsonObject stage) {
		boolean open = Store.flag(stage, "iframe");
		return obj("link", open ? st.page("tournament/" + s(t, "tournament_id") + "/bracket.html") : "", "open", open ? "1" : "0");
	}

	private JsonObject tournamentCommon(JsonObject t) {
		String id = s(t, "tournament_id");
		JsonObject g = st.game(s(t, "game_id"));
		StringBuilder stages = new StringBuilder();
		for (String stage : st.stages(t)) {
			stages.append(stages.length() == 0 ? "" : ",").append(stage);
		}
		return obj("tournament_id", id, "tournament_name", s(t, "tournament_name"), "relation_album_ids", "",
				"live_type", s(t, "live_room_id").isEmpty() ? "0" : "1", "order", "1",
				"tournament_image", tournamentImg(id), "app_tournament_image", st.img("tournament-" + id + "-app"),
				"web_tournament_image", st.img("tournament-" + id + "-web"), "match_stage_list", stages.toString(),
				"game_cate_id", g == null ? "" : s(g, "game_cate_id"), "racing_chart", st.img("chart-" + id),
				"racing_chart_1", st.img("chart-" + id + "-1"), "is_show", "1", "live_room_id", s(t, "live_room_id"),
				"tournament_desc", s(t, "desc"), "relate_tournaments", relatedIds(t), "start_time", day(t, "start"),
				"end_time", day(t, "end"), "is_show_in_event", "1", "is_show_in_game_event", "1",
				"link", st.page("tournament/" + id + "/index.html"), "link_name", "赛事官网",
				"long_image", st.img("tournament-" + id + "-long"), "left_image", st.img("tournament-" + id + "-left"),
				"desc_article_id", "", "tag_id", "", "full_name", s(t, "full_name"), "place", s(t, "place"),
				"competition_system", s(t, "competition_system"), "prize", s(t, "prize"));
	}

	String relatedIds(JsonObject t) {
		StringBuilder b = new StringBuilder();
		for (JsonObject r : st.related(t)) {
			b.append(b.length() == 0 ? "" : ",").append(s(r, "tournament_id"));
		}
		return b.toString();
	}

	// ---- matches ----

	JsonObject pubgField(JsonObject m) {
		boolean pubg = st.gameOfMatch(m).equals("38");
		return obj("pubg_match_model", pubg ? "四排" : "", "pubg_view_model", pubg ? "TPP" : "",
				"pubg_map", pubg ? "海岛" : "", "pubg_weather", pubg ? "晴天" : "", "pubg_others", pubg ? "共16支队伍参赛" : "",
				"pubg_replays", "", "pubg_match_status", "", "pubg_match_status_url", "",
				"status_addtime", "", "status_img", "", "status_title", "", "status_desc", "", "status_article_id", "");
	}

	/** MatchDetail: every list row about a match (also Match for matchIndex). */
	JsonObject matchDetail(JsonObject m) {
		JsonObject t = st.tournamentOf(m);
		String gameId = st.gameOfMatch(m);
		String room = st.roomOf(m);
		JsonObject r = room.isEmpty() ? null : st.get("room", room);
		String id = s(m, "match_id");
		String title = s(m, "team_A") + " VS " + s(m, "team_B");
		JsonObject o = obj("id", id, "match_id", id, "vid", s(m, "vid"), "tournament_id", s(m, "tournament_id"),
				"tournament_name", s(t, "tournament_name"), "score", st.score(m),
				"team_logo_A", teamLogo(s(m, "team_A")), "team_logo_B", teamLogo(s(m, "team_B")),
				"team_name_A", s(m, "team_A"), "team_name_B", s(m, "team_B"), "match_state", st.matchState(m),
				"match_stage", s(m, "stage"), "game_id", gameId, "game_name", st.gameName(gameId),
				"game_image", st.img("game-" + gameId), "matchtime", s(m, "time"),
				"remind_str", s(t, "tournament_name") + " " + title, "remind_me", "0",
				"live_room_id", room, "channel_name", r == null ? "" : s(r, "channel_name"), "cate", room,
				"match_title", title, "bo", s(m, "bo"), "group_id_66", "", "sid", sid("match" + id, "match/" + id),
				"app_tournament_image", st.img("tournament-" + s(m, "tournament_id") + "-app"));
		o.add("pubg_field", pubgField(m));
		return o;
	}

	// ---- helpers ----

	/** A tournament's start or end as the app reads it: yyyy-MM-dd, in the local time zone. */
	static String day(JsonObject t, String key) {
		return java.time.Instant.ofEpochSecond(num(t, key)).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
	}

	static String join(JsonArray a, String sep) {
		StringBuilder b = new StringBuilder();
		if (a != null) {
			for (JsonElement e : a) {
				b.append(b.length() == 0 ? "" : sep).append(e.getAsString());
			}
		}
		return b.toString();
	}
}
