// Part of the backend stand-in (see BackendServer): the content store read from seed.json.
// Times in the seed are offsets in seconds ("addtime_offset": -3600) from the moment the store
// loads; loading turns each "x_offset" into "x" = Unix seconds as a string.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

	static final long HOUR = 3600;
	static final String VERSION_PROPERTY = "torrevik.backend.versionCode";

	final String base;
	/** Unix seconds when the store was loaded; every seed time is relative to it. */
	final long t0;

	final List<JsonObject> games;
	final List<JsonObject> appCates;
	final List<JsonObject> imbaCates;
	final List<JsonObject> albumCates;
	final List<JsonObject> articles;
	final List<JsonObject> videos;
	final List<JsonObject> albums;
	final List<JsonObject> infoAlbums;
	final List<JsonObject> liveRooms;
	final List<JsonObject> discoverLives;
	final List<JsonObject> tournaments;
	final List<JsonObject> matches;
	final List<JsonObject> recommends;
	final List<JsonObject> pushes;
	final List<JsonObject> seedUsers;
	final JsonObject teams;
	final JsonObject ad;
	private final JsonObject version;

	private final Map<String, JsonObject> byId = new LinkedHashMap<String, JsonObject>();

	private Store(String base, JsonObject seed, long t0) {
		this.base = base;
		this.t0 = t0;
		shift(seed);
		games = list(seed, "games");
		appCates = list(seed, "app_cates");
		imbaCates = list(seed, "imba_cates");
		albumCates = list(seed, "album_cates");
		articles = list(seed, "articles");
		videos = list(seed, "videos");
		albums = list(seed, "video_albums");
		infoAlbums = list(seed, "info_albums");
		liveRooms = list(seed, "live_rooms");
		discoverLives = list(seed, "discover_lives");
		tournaments = list(seed, "tournaments");
		matches = list(seed, "matches");
		recommends = list(seed, "recommends");
		pushes = list(seed, "pushes");
		seedUsers = list(seed, "users");
		teams = seed.getAsJsonObject("teams");
		ad = seed.getAsJsonObject("ad");
		version = seed.getAsJsonObject("version");
		String v = System.getProperty(VERSION_PROPERTY);
		if (v != null && !v.isEmpty()) {
			setVersionCode(v);
		}
		index("game", games, "game_id");
		index("article", articles, "article_id");
		index("video", videos, "vid");
		index("album", albums, "album_id");
		index("infoalbum", infoAlbums, "infoalbum_id");
		index("room", liveRooms, "live_room_id");
		index("tournament", tournaments, "tournament_id");
		index("match", matches, "match_id");
		// newest first, the order every list answers in
		Comparator<JsonObject> newest = new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(num(b, "addtime"), num(a, "addtime"));
			}
		};
		Collections.sort(articles, newest);
		Collections.sort(videos, newest);
		Collections.sort(albums, newest);
		Collections.sort(recommends, newest);
	}

	static Store load(String base) throws IOException {
		String text = new String(BackendServer.resource("seed.json"), StandardCharsets.UTF_8);
		JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
		return new Store(base, seed, System.currentTimeMillis() / 1000);
	}

	long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- addresses on this server ----

	String img(String name) {
		return base + "/img/" + name + ".png";
	}

	String page(String path) {
		return base + "/page/" + path;
	}

	String media(String name) {
		return base + "/media/" + name;
	}

	String cateImg(String gameId) {
		return img("cate-" + gameId);
	}

	// ---- version record ----

	void setVersionCode(String code) {
		version.addProperty("versionCode", code);
	}

	void setVersionFile(String file) {
		version.addProperty("file", file);
	}

	JsonObject versionData() {
		JsonObject o = new JsonObject();
		o.addProperty("versionCode", s(version, "versionCode"));
		o.addProperty("downloadUrl", base + "/files/" + s(version, "file"));
		return o;
	}

	String versionFile() {
		return s(version, "file");
	}

	// ---- lookups ----

	JsonObject get(String kind, String id) {
		return byId.get(kind + ":" + id);
	}

	JsonObject game(String id) {
		return get("game", id);
	}

	JsonObject gameByName(String name) {
		for (JsonObject g : games) {
			if (s(g, "game_name").equals(name) || s(g, "game_name_en").equalsIgnoreCase(name)) {
				return g;
			}
		}
		return null;
	}

	String gameName(String gameId) {
		JsonObject g = game(gameId);
		return g == null ? "" : s(g, "game_name");
	}

	List<JsonObject> matchesOf(String tournamentId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : matches) {
			if (s(m, "tournament_id").equals(tournamentId)) {
				out.add(m);
			}
		}
		sortByTime(out);
		return out;
	}

	void sortByTime(List<JsonObject> ms) {
		Collections.sort(ms, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(num(a, "time"), num(b, "time"));
			}
		});
	}

	JsonObject tournamentOf(JsonObject match) {
		return get("tournament", s(match, "tournament_id"));
	}

	String gameOfMatch(JsonObject match) {
		JsonObject t = tournamentOf(match);
		return t == null ? "" : s(t, "game_id");
	}

	List<String> stages(JsonObject tournament) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : tournament.getAsJsonArray("stages")) {
			out.add(s(e.getAsJsonObject(), "stage"));
		}
		return out;
	}

	JsonObject stage(JsonObject tournament, String name) {
		for (JsonElement e : tournament.getAsJsonArray("stages")) {
			if (s(e.getAsJsonObject(), "stage").equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// ---- match state, from the clock ----

	/** A match lasts one hour per game of its best-of. */
	long matchEnd(JsonObject m) {
		return num(m, "time") + HOUR * Math.max(1, num(m, "bo"));
	}

	/** "1" scheduled, "2" live in a room, "3" in progress without a room, "4" replay, "5" finished. */
	String matchState(JsonObject m) {
		long now = now();
		if (now < num(m, "time")) {
			return "1";
		}
		if (now < matchEnd(m)) {
			return roomOf(m).isEmpty() ? "3" : "2";
		}
		return s(m, "vid").isEmpty() ? "5" : "4";
	}

	String score(JsonObject m) {
		String state = matchState(m);
		if (state.equals("1")) {
			return "0-0";
		}
		if (state.equals("2") || state.equals("3")) {
			return s(m, "live_score");
		}
		return s(m, "score");
	}

	/** The live room showing a match: its tournament's room. */
	String roomOf(JsonObject m) {
		JsonObject t = tournamentOf(m);
		return t == null ? "" : s(t, "live_room_id");
	}

	/** 1 finished, 2 running, 3 not started (cannot be opened), from the stage's matches. */
	int stageStatus(JsonObject tournament, String stage) {
		boolean anyStarted = false;
		boolean allDone = true;
		boolean any = false;
		long now = now();
		for (JsonObject m : matchesOf(s(tournament, "tournament_id"))) {
			if (!s(m, "stage").equals(stage)) {
				continue;
			}
			any = true;
			if (now >= num(m, "time")) {
				anyStarted = true;
			}
			if (now < matchEnd(m)) {
				allDone = false;
			}
		}
		if (!any || !anyStarted) {
			return 3;
		}
		return allDone ? 1 : 2;
	}

	/** The stage to open first: the running one, else the last started, else the first. */
	String currentStage(JsonObject tournament) {
		List<String> stages = stages(tournament);
		String current = stages.isEmpty() ? "" : stages.get(0);
		for (String st : stages) {
			int status = stageStatus(tournament, st);
			if (status == 2) {
				return st;
			}
			if (status == 1) {
				current = st;
			}
		}
		return current;
	}

	/** Up to three other tournaments of the same game, newest first. */
	List<JsonObject> related(JsonObject t) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : byStart(tournaments)) {
			if (o != t && s(o, "game_id").equals(s(t, "game_id")) && out.size() < 3) {
				out.add(o);
			}
		}
		return out;
	}

	/** Tournaments by start time, latest first. */
	List<JsonObject> byStart(List<JsonObject> ts) {
		List<JsonObject> out = new ArrayList<JsonObject>(ts);
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(num(b, "start"), num(a, "start"));
			}
		});
		return out;
	}

	/** "past", "running" or "coming", from the tournament's dates. */
	String tournamentPhase(JsonObject t) {
		long now = now();
		if (now < num(t, "start")) {
			return "coming";
		}
		return now < num(t, "end") ? "running" : "past";
	}

	// ---- helpers over the JSON records ----

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long num(JsonObject o, String key) {
		try {
			return Long.parseLong(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean flag(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
	}

	/** The items of one page, by offset. */
	static <T> List<T> page(List<T> all, int start, int num) {
		if (start < 0) {
			start = 0;
		}
		if (num <= 0 || start >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(start, Math.min(all.size(), start + num)));
	}

	/** Keyword match over a title, ignoring case; words separated by spaces must all occur. */
	static boolean matches(String title, String keywords) {
		String t = title.toLowerCase();
		String k = keywords.trim().toLowerCase();
		if (k.isEmpty()) {
			return false;
		}
		for (String word : k.split("\\s+")) {
			if (!t.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private void index(String kind, List<JsonObject> items, String key) {
		for (JsonObject o : items) {
			byId.put(kind + ":" + s(o, key), o);
		}
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray a = seed.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** Replaces every "x_offset" number by "x" = t0 + offset, as a string of Unix seconds. */
	private void shift(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement child : e.getAsJsonArray()) {
				shift(child);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			List<String> keys = new ArrayList<String>(o.keySet());
			for (String key : keys) {
				JsonElement v = o.get(key);
				if (key.endsWith("_offset") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
					o.remove(key);
					o.addProperty(key.substring(0, key.length() - "_offset".length()), String.valueOf(t0 + v.getAsLong()));
				} else {
					shift(v);
				}
			}
		}
	}
}
