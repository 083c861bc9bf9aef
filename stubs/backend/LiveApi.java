// Part of the backend stand-in (see BackendServer): the own live rooms, their streams, and the
// discovered third-party rooms.
package backend;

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

final class LiveApi {

	private final Store st;
	private final Shapes sh;

	LiveApi(Store st) {
		this.st = st;
		this.sh = new Shapes(st);
	}

	void register(Map<String, BackendServer.Route> r) {
		r.put("v2/liveIndex", c -> liveIndex(c.p("live_room_id")));
		r.put("v2/liveIndexNew", c -> liveIndex(c.p("live_room_id")));
		r.put("v2/get_live_stream_by_rate", c -> streamByRate(c.seg(0), c.seg(1)));
		r.put("v2/imbaLiveIndex", c -> imbaLiveIndex());
		r.put("v2/getDiscoverLive", c -> discoverLive(c.p("platform"), c.p("game")));
		r.put("v2/getPandaLiveStream", c -> pandaStream(c.p("roomId")));
	}

	private boolean onAir(JsonObject room) {
		return !s(room, "live_type").equals("0");
	}

	String streamUrl(String roomId, String quality) {
		return st.media("live-" + roomId + "-" + quality + ".m3u8");
	}

	/** A room page: its stream (absent while resting), rooms, tournaments it shows, albums. */
	private JsonElement liveIndex(String roomId) {
		JsonObject room = st.get("room", roomId);
		if (room == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		if (onAir(room)) {
			o.add("live_stream", obj("room_name", s(room, "room_title"), "HD", streamUrl(roomId, "hd"),
					"SD", streamUrl(roomId, "sd"), "live_type", s(room, "live_type")));
		}
		List<JsonObject> rooms = new ArrayList<JsonObject>();
		for (JsonObject other : st.liveRooms) {
			rooms.add(obj("live_room", s(other, "channel_name"), "live_room_id", s(other, "live_room_id")));
		}
		o.add("live_rooms", arr(rooms));
		List<JsonObject> tours = new ArrayList<JsonObject>();
		for (JsonObject t : st.tournaments) {
			if (s(t, "live_room_id").equals(roomId) && !st.tournamentPhase(t).equals("past")) {
				tours.add(pTournament(t, room));
			}
		}
		o.add("tournament", arr(tours));
		List<JsonObject> albums = new ArrayList<JsonObject>();
		for (JsonObject a : st.albums) {
			if (s(a, "parent_id").isEmpty() && s(a, "game_id").equals(s(room, "game_id"))) {
				albums.add(pAlbum(a));
			}
		}
		o.add("album", arr(albums));
		o.addProperty("live_desc", s(room, "live_desc"));
		String game = st.gameName(s(room, "game_id"));
		o.addProperty("game_name", game.isEmpty() ? "no" : game);
		return o;
	}

	/** Both screens' keys: {tournament, match} (old room page) and {info, match_lists} (new one). */
	private JsonObject pTournament(JsonObject t, JsonObject room) {
		String id = s(t, "tournament_id");
		String gameId = s(t, "game_id");
		List<JsonObject> small = new ArrayList<JsonObject>();
		List<JsonObject> full = new ArrayList<JsonObject>();
		for (JsonObject m : st.matchesOf(id)) {
			String state = st.matchState(m);
			if (state.equals("4") || state.equals("5")) {
				continue;
			}
			small.add(obj("team_A_name", s(m, "team_A"), "team_B_name", s(m, "team_B"),
					"team_A_logo", sh.teamLogo(s(m, "team_A")), "team_B_logo", sh.teamLogo(s(m, "team_B")), "time", s(m, "time")));
			full.add(liveMatch(m, t, room));
		}
		JsonObject o = new JsonObject();
		o.add("tournament", obj("tournament_id", id, "tournament_name", s(t, "tournament_name"),
				"img", sh.tournamentImg(id), "live_room_id", s(room, "live_room_id")));
		o.add("match", arr(small));
		o.add("info", obj("tournament_id", id, "tournament_name", s(t, "tournament_name"), "game_id", gameId,
				"game_name", st.gameName(gameId), "img", sh.tournamentImg(id), "game_image", st.img("game-" + gameId),
				"live_room_id", s(room, "live_room_id")));
		o.add("match_lists", arr(full));
		return o;
	}

	private JsonObject liveMatch(JsonObject m, JsonObject t, JsonObject room) {
		String a = s(m, "team_A");
		String b = s(m, "team_B");
		JsonObject o = obj("game", s(t, "game_id"), "id", s(m, "match_id"), "matchtime", s(m, "time"),
				"tournament_id", s(t, "tournament_id"), "match_title", a + " VS " + b,
				"team_id_A", Integer.toHexString(a.hashCode()), "team_id_B", Integer.toHexString(b.hashCode()),
				"vid", s(m, "vid"), "match_state", st.matchState(m), "match_stage", s(m, "stage"), "ti_group", "",
				"group", "", "bo", s(m, "bo"), "extra_field", "", "demo_url", "", "third_party_live", "",
				"team_name_A", a, "team_logo_A", sh.teamLogo(a), "team_name_B", b, "team_logo_B", sh.teamLogo(b),
				"tournament_name", s(t, "tournament_name"), "tournament_image", sh.tournamentImg(s(t, "tournament_id")),
				"score", st.score(m), "live_type", s(room, "live_type"), "live_room_id", s(room, "live_room_id"),
				"team_weight_A", "50", "team_weight_B", "50", "team_logo_B_2", sh.teamLogo(b), "team_logo_A_2", sh.teamLogo(a));
		o.add("pubg_field", sh.pubgField(m));
		return o;
	}

	private JsonObject pAlbum(JsonObject a) {
		String id = s(a, "album_id");
		List<JsonObject> videos = new ArrayList<JsonObject>();
		int count = 0;
		for (JsonObject v : st.videos) {
			if (s(v, "album_id").equals(id)) {
				if (videos.size() < 4) {
					videos.add(sh.video(v));
				}
				count++;
			}
		}
		JsonObject o = new JsonObject();
		o.add("album", obj("album_id", id, "album_name", s(a, "album_name"), "album_desc", s(a, "album_desc"),
				"album_periods", String.valueOf(count), "img", sh.albumImg(id)));
		o.add("videos", arr(videos));
		return o;
	}

	/** DyLive for one rate ("0" standard, "1" high, "2" super; none = "0", which the app then highlights). */
	private JsonElement streamByRate(String roomId, String rate) {
		JsonObject room = st.get("room", roomId);
		if (room == null) {
			return null;
		}
		String quality = rate.equals("1") ? "sd" : rate.equals("2") ? "hd" : "ld";
		boolean live = onAir(room);
		JsonObject o = obj("room_name", s(room, "room_title"), "live_url", live ? streamUrl(roomId, quality) : "",
				"hls_url", live ? streamUrl(roomId, quality) : "", "mix_url", live ? streamUrl(roomId, "mix") : "");
		o.addProperty("rid", (int) num(room, "live_room_id"));
		o.addProperty("rate_switch", 1);
		o.addProperty("show_status", live ? 1 : 2);
		return o;
	}

	private JsonElement imbaLiveIndex() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject room : st.liveRooms) {
			String id = s(room, "live_room_id");
			out.add(obj("live_room_id", id, "channel_name", s(room, "channel_name"), "image", st.img("room-" + id),
					"live_type", s(room, "live_type"), "room_title", s(room, "room_title"),
					"game_image", st.img("game-" + s(room, "game_id")), "person_num", s(room, "person_num")));
		}
		return arr(out);
	}

	/** Third-party rooms; filtered only when both platform and game come ("all" = any). */
	private JsonElement discoverLive(String platform, String game) {
		boolean filter = !platform.isEmpty() && !game.isEmpty();
		Set<String> games = new LinkedHashSet<String>();
		Set<String> platforms = new LinkedHashSet<String>();
		List<JsonObject> lives = new ArrayList<JsonObject>();
		for (JsonObject l : st.discoverLives) {
			games.add(s(l, "game"));
			platforms.add(s(l, "platform"));
			if (filter && !(platform.equals("all") || platform.equals(s(l, "platform")))) {
				continue;
			}
			if (filter && !(game.equals("all") || game.equals(s(l, "game")))) {
				continue;
			}
			String id = s(l, "roomID");
			lives.add(obj("roomID", id, "roomTitle", s(l, "roomTitle"), "upName", s(l, "upName"),
					"upAvatar", st.img("up-" + id), "popularity", s(l, "popularity"), "picList", st.img("live-" + id)));
		}
		List<JsonObject> gameRows = new ArrayList<JsonObject>();
		gameRows.add(obj("name", "全部", "parm", "all"));
		for (String g : games) {
			gameRows.add(obj("name", g, "parm", g));
		}
		List<JsonObject> platformRows = new ArrayList<JsonObject>();
		platformRows.add(obj("name", "全部", "parm", "all"));
		for (String p : platforms) {
			platformRows.add(obj("name", p, "parm", p));
		}
		JsonObject o = new JsonObject();
		o.add("game", arr(gameRows));
		o.add("platform", arr(platformRows));
		o.add("liveList", arr(lives));
		o.addProperty("cate_img", st.img("cate-live"));
		return o;
	}

	/** The stream of a third-party room; no data while its streamer is offline. */
	private JsonElement pandaStream(String roomId) {
		for (JsonObject l : st.discoverLives) {
			if (s(l, "roomID").equals(roomId)) {
				if (!flag(l, "online")) {
					return null;
				}
				return obj("streamUrl", st.media("panda-" + roomId + ".m3u8"), "streamUrl1", st.media("panda-" + roomId + "-hd.m3u8"));
			}
		}
		return null;
	}
}
