// Part of the backend stand-in (see BackendServer): what the data's URLs point at on this
// server: one placeholder picture for every image, small stream and video bodies, tiny web pages
// (articles, activities, the lottery with its JS bridge), uploaded avatars and the update package.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

import static backend.Store.s;

final class StaticFiles {

	private static byte[] placeholder;

	private StaticFiles() {
	}

	static void serve(BackendServer server, Call call) throws IOException {
		String path = call.path;
		if (path.startsWith("/img/")) {
			send(call, 200, "image/png", placeholder());
		} else if (path.startsWith("/avatar/")) {
			Call.Part part;
			synchronized (server.store) {
				part = server.accounts.avatar(path.substring("/avatar/".length()));
			}
			if (part == null) {
				notFound(call);
			} else {
				send(call, 200, part.type == null ? "image/jpeg" : part.type, part.data);
			}
		} else if (path.startsWith("/media/")) {
			media(call, path.substring("/media/".length()));
		} else if (path.equals("/lottery.html")) {
			html(call, "每日抽奖", LOTTERY);
		} else if (path.startsWith("/page/")) {
			page(server, call, path.substring("/page/".length()));
		} else if (path.startsWith("/files/") && path.substring("/files/".length()).equals(server.store.versionFile())) {
			// The update package: a stand-in body, not an installable APK.
			send(call, 200, "application/vnd.android.package-archive",
					BackendServer.bytes("PK torrevik update package stand-in, version " + server.store.versionData().get("versionCode").getAsString()));
		} else {
			notFound(call);
		}
	}

	private static synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			placeholder = BackendServer.resource("placeholder.png");
		}
		return placeholder;
	}

	/** Streams: a short HLS playlist over one tiny segment; videos: a few bytes of MP4 type. */
	private static void media(Call call, String name) throws IOException {
		if (name.endsWith(".m3u8")) {
			boolean live = name.startsWith("live-") || name.startsWith("panda-");
			String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\nsegment0.ts\n"
					+ (live ? "" : "#EXT-X-ENDLIST\n");
			send(call, 200, "application/vnd.apple.mpegurl", BackendServer.bytes(playlist));
		} else if (name.endsWith(".ts")) {
			send(call, 200, "video/mp2t", new byte[188]);
		} else if (name.endsWith(".mp4")) {
			byte[] body = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
			send(call, 200, "video/mp4", body);
		} else {
			notFound(call);
		}
	}

	/** Article pages carry the article's title; other pages a title from their path. */
	private static void page(BackendServer server, Call call, String rest) throws IOException {
		String title;
		String body;
		String id = rest.replaceAll("^.*/", "").replaceAll("\\.html$", "");
		JsonObject article = null;
		if (rest.startsWith("article/") || rest.startsWith("share/article/") || rest.startsWith("third/")) {
			synchronized (server.store) {
				article = server.store.get("article", id);
			}
		}
		if (article != null) {
			title = s(article, "title");
			body = "<p>" + title + "。</p><p>" + server.store.gameName(s(article, "game_id")) + "频道 · TORREVIK电竞</p>";
		} else if (rest.equals("intro.html")) {
			title = "关于TORREVIK";
			body = "<p>TORREVIK电竞：赛事资讯、视频与直播。</p>";
		} else if (rest.endsWith(".html")) {
			title = "TORREVIK " + rest.replaceAll("\\.html$", "");
			body = "<p>" + title + "</p>";
		} else {
			notFound(call);
			return;
		}
		html(call, title, body);
	}

	/** The mall (serverAdd + "mall"): a web page, not JSON, that the app shows in a WebView. */
	static void mall(Call call) throws IOException {
		html(call, "Imba商城", "<p>TORREVIK电竞周边：战队队服、限定贴纸、鼠标垫。</p>");
	}

	private static void html(Call call, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		send(call, 200, "text/html; charset=utf-8", BackendServer.bytes(page));
	}

	private static void notFound(Call call) throws IOException {
		send(call, 404, "text/plain; charset=utf-8", BackendServer.bytes("not found"));
	}

	private static void send(Call call, int status, String type, byte[] body) throws IOException {
		BackendServer.send(call.ex, status, type, body);
	}

	/** The lottery: asks the app to log in (torrevikLottery.checkUser), gets sendUser(uid) back. */
	private static final String LOTTERY = "<p id=\"user\">登录后参与抽奖</p><button id=\"draw\" onclick=\"draw()\">抽奖</button>"
			+ "<p id=\"result\"></p><script>"
			+ "var uid='';"
			+ "var m=/[?&]username=([0-9]+)/.exec(location.search);if(m){sendUser(m[1]);}"
			+ "function sendUser(u){uid=u;document.getElementById('user').textContent='用户 '+u+' 已登录';}"
			+ "function draw(){if(!uid){if(window.torrevikLottery){torrevikLottery.checkUser();}return;}"
			+ "var prizes=['谢谢参与','限定贴纸','战队队服','谢谢参与'];var n=new Date().getDate();"
			+ "for(var i=0;i<uid.length;i++){n+=uid.charCodeAt(i);}"
			+ "document.getElementById('result').textContent='抽奖结果：'+prizes[n%prizes.length];}"
			+ "</script>";
}
