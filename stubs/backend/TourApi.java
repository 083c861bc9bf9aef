// Part of the backend stand-in (see BackendServer): tournaments, their stages, standings and
// schedules, the match calendar, and match pages. Match states and scores follow the clock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Shapes.arr;
import static backend.Shapes.obj;
import static backend.Store.num;
import static backend.Store.s;

final class TourApi {

	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	private final Store st;
	private final Shapes sh;
	private final ZoneId zone = ZoneId.systemDefault();

	TourApi(Store st) {
		this.st = st;
		this.sh = new Shapes(st);
	}

	void register(Map<String, BackendServer.Route> r) {
		r.put("v2/scheduleIndex", c -> scheduleIndex(c));
		r.put("v2/calendarIndex", c -> calendarIndex(c));
		r.put("v2/eventIndex", c -> eventIndex(c.p("sub_list")));
		r.put("v2/tournamentOn", c -> tournamentOn(c.seg(0)));
		r.put("v2/tournamentByType", c -> tournamentByType(c.seg(0), c.seg(1), c.seg(2)));
		r.put("v2/getTournamentByGame", c -> tournamentsByGame(c));
		r.put("v2/tournamentIndex", c -> tournamentIndex(c.p("tournament_id"), c.p("match_stage")));
		r.put("v2/tournamentMatchStage", c -> tournamentMatchStage(c.seg(0), c.seg(1), c.seg(2)));
		r.put("v2/tournamentIndexV274", c -> tournamentPage(c.seg(0)));
		r.put("v2/getScheduleList", c -> scheduleList(c.p("tournament_id"), c.p("match_stage")));
		r.put("v2/getTournamentMoreArticle", c -> moreArticles(c.seg(0)));
		r.put("scoreboard", c -> scoreboard(c.seg(0), c.seg(1), c.seg(2)));
		r.put("v2/matchIndex", c -> matchIndex(c.p("id")));
		r.put("v2/getMatchInfo", c -> matchInfo(c.seg(0)));
		r.put("v2/getMatchLive", c -> matchLive(c.p("id")));
		r.put("v2/getMatchMoments", c -> matchMoments(c.p("id")));
		r.put("v2/getMatchVideos", c -> matchVideos(c.p("id")));
	}

	// ---- days ----

	private LocalDate day(long secs) {
		return Instant.ofEpochSecond(secs).atZone(zone).toLocalDate();
	}

	private long start(LocalDate d) {
		return d.atStartOfDay(zone).toEpochSecond();
	}

	private LocalDate today() {
		return day(st.now());
	}

	private String dateStr(LocalDate d) {
		String s = String.format("%02d月%02d日 %s", d.getMonthValue(), d.getDayOfMonth(), WEEK[d.getDayOfWeek().getValue() - 1]);
		return d.equals(today()) ? "今天 " + s : s;
	}

	// ---- schedules ----

	private List<JsonObject> matchesOfGames(Set<String> games) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : st.matches) {
			if (games.contains(st.gameOfMatch(m))) {
				out.add(m);
			}
		}
		st.sortByTime(out);
		return out;
	}

	private TreeMap<LocalDate, List<JsonObject>> byDay(List<JsonObject> ms) {
		TreeMap<LocalDate, List<JsonObject>> days = new TreeMap<LocalDate, List<JsonObject>>();
		for (JsonObject m : ms) {
			LocalDate d = day(num(m, "time"));
			if (!days.containsKey(d)) {
				days.put(d, new ArrayList<JsonObject>());
			}
			days.get(d).add(m);
		}
		return days;
	}

	/** Schedule: one day, its matches grouped by tournament stage. */
	private JsonObject schedule(LocalDate d, List<JsonObject> ms) {
		Map<String, JsonObject> parts = new LinkedHashMap<String, JsonObject>();
		for (JsonObject m : ms == null ? Collections.<JsonObject>emptyList() : ms) {
			JsonObject t = st.tournamentOf(m);
			String key = s(t, "tournament_id") + "/" + s(m, "stage");
			JsonObject part = parts.get(key);
			if (part == null) {
				String gameId = s(t, "game_id");
				part = new JsonObject();
				part.add("info", obj("game_name", st.gameName(gameId), "game_id", gameId, "game_image", st.img("game-" + gameId),
						"tour_match_stage", s(t, "tournament_name") + " " + s(m, "stage"), "tournament_name", s(t, "tournament_name"),
						"tournament_id", s(t, "tournament_id"), "match_stage", s(m, "stage")));
				part.add("match", new JsonArray());
				parts.put(key, part);
			}
			part.getAsJsonArray("match").add(sh.matchDetail(m));
		}
		JsonObject o = new JsonObject();
		o.addProperty("is_today", d.equals(today()) ? 1 : 0);
		o.addProperty("date_str", dateStr(d));
		o.addProperty("date_timestamp", start(d));
		o.add("items", arr(new ArrayList<JsonObject>(parts.values())));
		return o;
	}

	/**
	 * Days with matches of the subscribed games: around today (or the given day) on the first
	 * load, with the anchor day always present; with "way", the next "num" match days before
	 * ("up") or after ("down") the given day.
	 */
	private JsonElement scheduleIndex(Call c) {
		List<JsonObject> ms = matchesOfGames(ContentApi.ids(c.p("sub_list")));
		if (ms.isEmpty()) {
			return null;
		}
		TreeMap<LocalDate, List<JsonObject>> days = byDay(ms);
		String way = c.p("way");
		long ts = c.longNum("timestamp", 0);
		LocalDate anchor = ts > 0 ? day(ts) : today();
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (way.equals("up") || way.equals("down")) {
			int num = Math.max(1, c.num("num", 5));
			List<LocalDate> picked = new ArrayList<LocalDate>();
			if (way.equals("up")) {
				for (LocalDate d : days.headMap(anchor, false).descendingKeySet()) {
					if (picked.size() < num) {
						picked.add(0, d);
					}
				}
			} else {
				for (LocalDate d : days.tailMap(anchor, false).keySet()) {
					if (picked.size() < num) {
						picked.add(d);
					}
				}
			}
			for (LocalDate d : picked) {
				out.add(schedule(d, days.get(d)));
			}
			return out.isEmpty() ? null : arr(out);
		}
		TreeMap<LocalDate, List<JsonObject>> window = new TreeMap<LocalDate, List<JsonObject>>(
				days.subMap(anchor.minusDays(3), true, anchor.plusDays(3), true));
		if (!window.containsKey(anchor)) {
			window.put(anchor, null);
		}
		for (Map.Entry<LocalDate, List<JsonObject>> e : window.entrySet()) {
			out.add(schedule(e.getKey(), e.getValue()));
		}
		return arr(out);
	}

	/**
	 * Whole months of days; first load: the two months before this one and this month (the app
	 * scrolls to the third month it gets); "up" newest month first.
	 */
	private JsonElement calendarIndex(Call c) {
		Set<LocalDate> matchDays = byDay(matchesOfGames(ContentApi.ids(c.p("sub_list")))).keySet();
		String way = c.p("way");
		List<YearMonth> months = new ArrayList<YearMonth>();
		if (way.equals("up") || way.equals("down")) {
			YearMonth anchor = YearMonth.from(day(c.longNum("timestamp", st.now())));
			int num = Math.min(12, Math.max(1, c.num("num", 3)));
			for (int i = 1; i <= num; i++) {
				months.add(way.equals("up") ? anchor.minusMonths(i) : anchor.plusMonths(i));
			}
		} else {
			YearMonth now = YearMonth.from(today());
			months.add(now.minusMonths(2));
			months.add(now.minusMonths(1));
			months.add(now);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (YearMonth ym : months) {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (int d = 1; d <= ym.lengthOfMonth(); d++) {
				LocalDate date = ym.atDay(d);
				items.add(obj("timestamp", String.valueOf(start(date)), "haveMatch", matchDays.contains(date) ? "1" : "0",
						"is_today", date.equals(today()) ? "1" : "0"));
			}
			JsonObject month = obj("year", String.valueOf(ym.getYear()), "month", String.format("%02d", ym.getMonthValue()));
			month.add("items", arr(items));
			out.add(month);
		}
		return arr(out);
	}

	/** Schedule of one tournament stage (all stages when empty): every day it has matches. */
	private JsonElement scheduleList(String tournamentId, String stage) {
		List<JsonObject> ms = new ArrayList<JsonObject>();
		for (JsonObject m : st.matchesOf(tournamentId)) {
			if (stage.isEmpty() || s(m, "stage").equals(stage)) {
				ms.add(m);
			}
		}
		if (ms.isEmpty()) {
			return null;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<LocalDate, List<JsonObject>> e : byDay(ms).entrySet()) {
			out.add(schedule(e.getKey(), e.getValue()));
		}
		return arr(out);
	}

	// ---- tournament lists ----

	private List<JsonObject> tournamentsOfGame(String gameId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : st.byStart(st.tournaments)) {
			if (s(t, "game_id").equals(gameId)) {
				out.add(t);
			}
		}
		return out;
	}

	private JsonElement eventIndex(String subList) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ContentApi.ids(subList)) {
			JsonObject g = st.game(id);
			if (g == null) {
				continue;
			}
			List<JsonObject> tours = new ArrayList<JsonObject>();
			for (JsonObject t : tournamentsOfGame(id)) {
				if (tours.size() < 5) {
					tours.add(sh.tour(t));
				}
			}
			JsonObject e = obj("game_id", id, "game_name", s(g, "game_name"), "game_image", st.img("game-" + id));
			e.add("game_tours", arr(tours));
			out.add(e);
		}
		return out.isEmpty() ? null : arr(out);
	}

	private boolean inCate(JsonObject t, String cate) {
		JsonObject g = st.game(s(t, "game_id"));
		return cate.isEmpty() || (g != null && s(g, "game_cate_id").equals(cate));
	}

	/** Running and coming tournaments (of one game category), and without one the game list. */
	private JsonElement tournamentOn(String cate) {
		List<JsonObject> on = new ArrayList<JsonObject>();
		for (JsonObject t : st.byStart(st.tournaments)) {
			if (!st.tournamentPhase(t).equals("past") && inCate(t, cate)) {
				on.add(sh.tournamentsBean(t));
			}
		}
		Collections.reverse(on);
		JsonObject o = new JsonObject();
		o.add("tournaments", arr(on));
		if (cate.isEmpty()) {
			List<JsonObject> games = new ArrayList<JsonObject>();
			for (JsonObject g : st.games) {
				games.add(sh.gameBean(g, tournamentsOfGame(s(g, "game_id")).size()));
			}
			o.add("game", arr(games));
		}
		return o;
	}

	/** Past tournaments of one game category, latest first, by 1-based page. */
	private JsonElement tournamentByType(String cate, String page, String size) {
		List<JsonObject> past = new ArrayList<JsonObject>();
		for (JsonObject t : st.byStart(st.tournaments)) {
			if (st.tournamentPhase(t).equals("past") && inCate(t, cate)) {
				past.add(sh.tournamentsBean(t));
			}
		}
		int p = Math.max(1, parse(page, 1));
		int n = Math.max(1, parse(size, 10));
		return obj("tournaments", arr(Store.page(past, (p - 1) * n, n)));
	}

	private JsonElement tournamentsByGame(Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : Store.page(tournamentsOfGame(c.p("game_id")), c.num("start", 0), c.num("num", 10))) {
			out.add(sh.tour(t));
		}
		return ContentApi.nonEmpty(arr(out));
	}

	// ---- one tournament ----

	private List<JsonObject> stageMatches(JsonObject t, String stage) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : st.matchesOf(s(t, "tournament_id"))) {
			if (stage.isEmpty() || s(m, "stage").equals(stage)) {
				out.add(m);
			}
		}
		return out;
	}

	private boolean finished(JsonObject m) {
		String state = st.matchState(m);
		return state.equals("4") || state.equals("5");
	}

	/** Standings from the finished matches: a win is 3 points, each game won 1 kill point. */
	private List<JsonObject> standings(List<JsonObject> ms) {
		final Map<String, int[]> table = new LinkedHashMap<String, int[]>();
		for (JsonObject m : ms) {
			table.putIfAbsent(s(m, "team_A"), new int[3]);
			table.putIfAbsent(s(m, "team_B"), new int[3]);
			if (!finished(m)) {
				continue;
			}
			String[] score = s(m, "score").split("-");
			int a = parse(score[0], 0);
			int b = score.length > 1 ? parse(score[1], 0) : 0;
			int[] ta = table.get(s(m, "team_A"));
			int[] tb = table.get(s(m, "team_B"));
			ta[0] += a > b ? 3 : 0;
			tb[0] += b > a ? 3 : 0;
			ta[1] += a;
			tb[1] += b;
			ta[2]++;
			tb[2]++;
		}
		List<String> teams = new ArrayList<String>(table.keySet());
		teams.sort((x, y) -> {
			int[] tx = table.get(x);
			int[] ty = table.get(y);
			return tx[0] != ty[0] ? ty[0] - tx[0] : ty[1] - tx[1];
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = 0; i < teams.size(); i++) {
			int[] t = table.get(teams.get(i));
			rows.add(obj("team", teams.get(i), "rank", String.valueOf(i + 1), "win_point", String.valueOf(t[0]),
					"kill_point", String.valueOf(t[1]), "played", String.valueOf(t[2])));
		}
		return rows;
	}

	private JsonObject scoreBoard(JsonObject row) {
		String team = s(row, "team");
		long win = num(row, "win_point");
		long kill = num(row, "kill_point");
		return obj("rank", s(row, "rank"), "team", team, "team_logo", sh.teamLogo(team), "team_logo2", sh.teamLogo(team),
				"kill_point", String.valueOf(kill), "rank_point", String.valueOf(win), "point", String.valueOf(win + kill));
	}

	/** racingChart sections of one stage, all of them or those of one tab ("parm"). */
	private JsonArray racingChart(JsonObject t, String stage, String parm) {
		JsonArray sections = new JsonArray();
		List<JsonObject> ms = stageMatches(t, stage);
		if (ms.isEmpty() || (!stage.isEmpty() && st.stageStatus(t, stage) == 3)) {
			sections.add(obj("type", "nothingness"));
			return sections;
		}
		boolean all = parm.isEmpty();
		if (all || parm.equals("leaderBoard")) {
			int done = 0;
			for (JsonObject m : ms) {
				done += finished(m) ? 1 : 0;
			}
			JsonObject messages = obj("type", "messages");
			List<JsonObject> lines = new ArrayList<JsonObject>();
			lines.add(obj("message", (stage.isEmpty() ? "全部赛程" : stage) + "共" + ms.size() + "场比赛，已完成" + done + "场"));
			lines.add(obj("message", "赛制：" + s(t, "competition_system")));
			messages.add("messages", arr(lines));
			sections.add(messages);
			List<JsonObject> rows = standings(ms);
			if (s(t, "game_id").equals("38")) {
				List<JsonObject> board = new ArrayList<JsonObject>();
				for (JsonObject row : rows) {
					board.add(scoreBoard(row));
				}
				JsonObject pubg = obj("type", "PUBG_leaderBoard");
				pubg.add("PUBG_leaderBoard", arr(board));
				sections.add(pubg);
			} else {
				List<JsonObject> board = new ArrayList<JsonObject>();
				for (int i = 0; i < rows.size(); i++) {
					JsonObject row = rows.get(i);
					board.add(obj("ranking", s(row, "rank"), "teamName", s(row, "team"), "teamLogo", sh.teamLogo(s(row, "team")),
							"teamPoint", s(row, "win_point"), "teamState", i < rows.size() / 2 ? "晋级" : "待定"));
				}
				JsonObject lb = obj("type", "leaderBoard");
				lb.add("leaderBoard", arr(board));
				sections.add(lb);
			}
		}
		if (all || parm.equals("racingChartImg")) {
			JsonObject chart = obj("type", "racingChartImg");
			List<JsonObject> imgs = new ArrayList<JsonObject>();
			imgs.add(obj("img", st.img("chart-" + s(t, "tournament_id") + (stage.isEmpty() ? "" : "-" + stage.hashCode()))));
			chart.add("racingChartImg", arr(imgs));
			sections.add(chart);
			List<JsonObject> related = new ArrayList<JsonObject>();
			for (JsonObject r : st.related(t)) {
				related.add(sh.tdTour(r));
			}
			if (!related.isEmpty()) {
				JsonObject rel = obj("type", "relateTournaments");
				rel.add("relateTournaments", arr(related));
				sections.add(rel);
			}
		}
		return sections;
	}

	/** Stage tabs, the tour at the top level and the chosen (else current) stage's sections. */
	private JsonElement tournamentIndex(String id, String stage) {
		JsonObject t = st.get("tournament", id);
		if (t == null) {
			return null;
		}
		String shown = stage.isEmpty() ? st.currentStage(t) : stage;
		List<JsonObject> selects = new ArrayList<JsonObject>();
		for (String name : st.stages(t)) {
			selects.add(obj("name", name, "parm", name, "match_stage", name, "isShow", name.equals(shown) ? "1" : "0"));
		}
		JsonObject o = new JsonObject();
		o.add("select", arr(selects));
		sh.putTdTour(o, t);
		o.add("racingChart", racingChart(t, shown, ""));
		return o;
	}

	/** One stage: its tabs and web page, and with a tab (parm) that tab's sections. */
	private JsonElement tournamentMatchStage(String id, String stage, String parm) {
		JsonObject t = st.get("tournament", id);
		if (t == null) {
			return null;
		}
		JsonObject stageRecord = st.stage(t, stage);
		JsonObject o = new JsonObject();
		List<JsonObject> selects = new ArrayList<JsonObject>();
		selects.add(obj("name", s(t, "game_id").equals("38") ? "总分榜" : "积分榜", "parm", "leaderBoard", "match_stage", stage,
				"isShow", parm.equals("racingChartImg") ? "0" : "1"));
		selects.add(obj("name", "赛程图", "parm", "racingChartImg", "match_stage", stage, "isShow", parm.equals("racingChartImg") ? "1" : "0"));
		o.add("select", arr(selects));
		if (stageRecord != null) {
			o.add("out_iframe", sh.outIframe(t, stageRecord));
		}
		sh.putTdTour(o, t);
		o.add("racingChart", racingChart(t, stage, parm));
		return o;
	}

	private List<JsonObject> articlesOf(String tournamentId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles) {
			if (s(a, "tournament_id").equals(tournamentId) && !s(a, "model_type").equals("16")) {
				out.add(a);
			}
		}
		return out;
	}

	/** The tournament page: details, up to three news (more flag), teams, live room, stages. */
	private JsonElement tournamentPage(String id) {
		JsonObject t = st.get("tournament", id);
		if (t == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.add("tournament", sh.tournament(t));
		List<JsonObject> articles = articlesOf(id);
		List<JsonObject> news = new ArrayList<JsonObject>();
		for (JsonObject a : Store.page(articles, 0, 3)) {
			news.add(sh.newsBean(a));
		}
		o.addProperty("news_more", articles.size() > 3);
		o.add("news", arr(news));
		List<JsonObject> teams = new ArrayList<JsonObject>();
		for (JsonElement e : t.getAsJsonArray("teams")) {
			String team = e.getAsString();
			teams.add(obj("team_id", Integer.toHexString(team.hashCode()), "team_name", team, "team_logo", sh.teamLogo(team),
					"team_logo_2", sh.teamLogo(team), "team_weight", "0"));
		}
		o.add("team", arr(teams));
		List<JsonObject> rooms = new ArrayList<JsonObject>();
		JsonObject room = st.get("room", s(t, "live_room_id"));
		if (room != null && st.tournamentPhase(t).equals("running") && !s(room, "live_type").equals("0")) {
			rooms.add(obj("room_id", s(room, "live_room_id"), "room_name", s(room, "room_title")));
		}
		o.add("live_room", arr(rooms));
		List<JsonObject> stages = new ArrayList<JsonObject>();
		for (String stage : st.stages(t)) {
			JsonObject sb = obj("stage", stage);
			sb.addProperty("status", st.stageStatus(t, stage));
			stages.add(sb);
		}
		o.add("match_stage", arr(stages));
		return o;
	}

	private JsonElement moreArticles(String id) {
		List<JsonObject> news = new ArrayList<JsonObject>();
		for (JsonObject a : articlesOf(id)) {
			news.add(sh.newsBean(a));
		}
		return obj("news", arr(news));
	}

	/** Standings keyed by rank; type "day" counts only day "days" (1-based) of the tournament. */
	private JsonElement scoreboard(String type, String days, String tourId) {
		JsonObject t = st.get("tournament", tourId);
		if (t == null) {
			return null;
		}
		List<JsonObject> ms = new ArrayList<JsonObject>();
		LocalDate first = day(num(t, "start"));
		int n = parse(days, 0);
		for (JsonObject m : st.matchesOf(tourId)) {
			if (!type.equals("day") || n <= 0 || day(num(m, "time")).equals(first.plusDays(n - 1))) {
				ms.add(m);
			}
		}
		JsonObject o = new JsonObject();
		for (JsonObject row : standings(ms)) {
			o.add(s(row, "rank"), scoreBoard(row));
		}
		return o;
	}

	// ---- matches ----

	private JsonElement matchIndex(String id) {
		JsonObject m = st.get("match", id);
		return m == null ? null : sh.matchDetail(m);
	}

	private List<JsonObject> videosOfMatch(JsonObject m) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : st.videos) {
			if (s(v, "match_id").equals(s(m, "match_id"))) {
				out.add(v);
			}
		}
		return out;
	}

	private JsonElement matchInfo(String id) {
		JsonObject m = st.get("match", id);
		if (m == null) {
			return null;
		}
		JsonObject d = sh.matchDetail(m);
		JsonObject t = st.tournamentOf(m);
		String gameId = s(t, "game_id");
		d.addProperty("match_title2", s(m, "stage") + " BO" + s(m, "bo"));
		d.addProperty("hours", String.valueOf(Math.max(0, (num(m, "time") - st.now()) / Store.HOUR)));
		d.addProperty("extra_field", s(t, "place") + " · " + s(t, "competition_system"));
		JsonObject room = st.get("room", st.roomOf(m));
		JsonObject info = obj("room_name", room == null ? "" : s(room, "room_title"),
				"HD", room == null ? "" : st.media("live-" + s(room, "live_room_id") + "-hd.m3u8"),
				"SD", room == null ? "" : st.media("live-" + s(room, "live_room_id") + "-sd.m3u8"),
				"room_img", room == null ? "" : st.img("room-" + s(room, "live_room_id")));
		info.addProperty("online", room == null ? 0 : (int) num(room, "person_num"));
		d.add("live_info", info);
		JsonObject g = st.game(gameId);
		JsonObject gd = sh.gameBean(g, 0);
		gd.remove("num");
		gd.remove("game_cate_id");
		d.add("game_detail", gd);
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonObject v : videosOfMatch(m)) {
			JsonObject shape = sh.matchVideo(v, "全场回放");
			videos.add(obj("vkey", s(shape, "vkey"), "img", s(shape, "img"), "simple_title", s(shape, "simple_title"),
					"duration", s(shape, "duration")));
		}
		JsonObject o = new JsonObject();
		o.add("match_detail", d);
		o.add("video_list", arr(videos));
		return o;
	}

	/** Sources while the match is on: the own room and third-party rooms showing its game. */
	private JsonElement matchLive(String id) {
		JsonObject m = st.get("match", id);
		if (m == null) {
			return null;
		}
		String state = st.matchState(m);
		if (!state.equals("2") && !state.equals("3")) {
			return null;
		}
		JsonObject room = st.get("room", st.roomOf(m));
		List<JsonObject> third = new ArrayList<JsonObject>();
		String game = st.gameName(st.gameOfMatch(m));
		for (JsonObject l : st.discoverLives) {
			if (s(l, "game").equals(game) && Store.flag(l, "online")) {
				third.add(obj("name", s(l, "upName"), "avatar", st.img("up-" + s(l, "roomID")), "platform_name", s(l, "platform"),
						"room_name", s(l, "roomTitle"), "url", st.page("third-live/" + s(l, "roomID") + ".html")));
			}
		}
		if (room == null && third.isEmpty()) {
			return null;
		}
		JsonObject o = new JsonObject();
		if (room != null) {
			String rid = s(room, "live_room_id");
			o.addProperty("room_name", s(room, "room_title"));
			o.addProperty("room_img", st.img("room-" + rid));
			o.addProperty("HD", st.media("live-" + rid + "-hd.m3u8"));
			o.addProperty("SD", st.media("live-" + rid + "-sd.m3u8"));
		}
		o.add("third_party_live", arr(third));
		return o;
	}

	/** Highlights per game of the series, once it has started. */
	private JsonElement matchMoments(String id) {
		JsonObject m = st.get("match", id);
		if (m == null || st.matchState(m).equals("1")) {
			return null;
		}
		String[] score = st.score(m).split("-");
		int games = Math.max(1, parse(score[0], 0) + (score.length > 1 ? parse(score[1], 0) : 0));
		List<JsonObject> colls = new ArrayList<JsonObject>();
		for (int g = 1; g <= games; g++) {
			List<JsonObject> details = new ArrayList<JsonObject>();
			for (int k = 1; k <= 3; k++) {
				String name = "moment-" + id + "-" + g + "-" + k;
				long at = num(m, "time") + (g - 1) * Store.HOUR + k * 600;
				details.add(obj("title", "第" + g + "局 精彩时刻" + k, "thumb", st.img(name), "uri", st.media(name + ".mp4"),
						"pre_uri", st.img(name + "-pre"), "time", String.valueOf(at), "time_point", String.format("%02d:00", k * 10)));
			}
			JsonObject coll = obj("simple_title", "第" + g + "局");
			coll.add("detail", arr(details));
			colls.add(coll);
		}
		return arr(colls);
	}

	private JsonElement matchVideos(String id) {
		JsonObject m = st.get("match", id);
		if (m == null) {
			return null;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : videosOfMatch(m)) {
			out.add(sh.matchVideo(v, "全场回放"));
		}
		return ContentApi.nonEmpty(arr(out));
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
