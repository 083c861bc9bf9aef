// Stand-in for the app's own backend (the server behind ImbaConfig.serverAdd, serverAdd_v4,
// scoreboard and upDateAdd), which cannot be reached. It answers every route the app calls from
// its own store (seed.json next to this file plus accounts and feedback kept while it runs),
// answers WeChat's two sign-in routes for ImbaConfig.wxApi (WeChatApi), and serves the images,
// pages, streams and update package its data points at.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** System property holding the server's base address; ImbaConfig reads the same one. */
	public static final String SERVER_PROPERTY = "torrevik.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8731";
	/** Marker in System.getProperties(), shared by every class loader of this JVM. */
	private static final String STARTED_PROPERTY = "torrevik.backend.started";
	/** String literals are interned JVM-wide, so this one lock is shared by every class loader. */
	private static final String LOCK = "torrevik.backend.lock";
	/** Directory of seed.json and placeholder.png, relative to the working directory. */
	public static final String DIR_PROPERTY = "torrevik.backend.dir";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** A route answers its payload, or null for "no data" (body code "400"). */
	interface Route {
		JsonElement answer(Call call) throws ApiException;
	}


	final String base;
	final Store store;
	final Accounts accounts;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer server;

	BackendServer(String base, Store store) {
		this.base = base;
		this.store = store;
		this.accounts = new Accounts(store);
		new ContentApi(store).register(routes);
		new LiveApi(store).register(routes);
		new TourApi(store).register(routes);
		new AccountApi(store, accounts).register(routes);
	}

	public static String base() {
		String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	/**
	 * Starts the server once per JVM. A second call, also from a class loaded by another class
	 * loader (each Robolectric sandbox has its own), finds the marker or the taken port and
	 * returns.
	 */
	public static void start() {
		synchronized (LOCK) {
			final String base = base();
			if (base.equals(System.getProperty(STARTED_PROPERTY))) {
				return;
			}
			final URI uri = URI.create(base);
			final int port = uri.getPort() == -1 ? 80 : uri.getPort();
			final Throwable[] failure = new Throwable[1];
			// Built on a daemon thread, so the server's dispatcher thread is a daemon too and
			// never keeps a test JVM alive.
			Thread starter = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						new BackendServer(base, Store.load(base)).listen(port);
					} catch (BindException e) {
						// Another copy (or an earlier run in this JVM) already serves the port.
					} catch (Throwable e) {
						failure[0] = e;
					}
				}
			}, "backend-start");
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (failure[0] != null) {
				throw new IllegalStateException("backend stand-in failed to start", failure[0]);
			}
			System.setProperty(STARTED_PROPERTY, base);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		if (args.length > 0) {
			System.setProperty(SERVER_PROPERTY, args[0]);
		}
		start();
		System.out.println("backend stand-in listening on " + base() + " (api: " + base() + "/api/v2_7_4/)");
		new CountDownLatch(1).await();
	}

	private void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-worker");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Call call = new Call(ex);
			String path = call.path;
			if (path.startsWith("/api/")) {
				api(call);
			} else if (path.startsWith("/admin/")) {
				admin(call);
			} else if (path.startsWith("/sns/")) {
				WeChatApi.answer(this, call);
			} else {
				StaticFiles.serve(this, call);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					bytes("{\"code\":\"500\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}"));
		} finally {
			ex.close();
		}
	}

	private void api(Call call) throws IOException {
		String[] parts = call.path.substring("/api/".length()).split("/", -1);
		String key;
		int first;
		if (parts[0].equals("v2_7_4") && parts.length > 1) {
			key = "v2/" + parts[1];
			first = 1;
		} else if (parts[0].equals("v4") && parts.length > 1) {
			key = "v4/" + parts[1];
			first = 1;
		} else {
			key = parts[0];
			first = 0;
		}
		call.setSegments(parts, first);
		if (key.equals("v2/mall")) {
			StaticFiles.mall(call);
			return;
		}
		Route route = routes.get(key);
		if (route == null) {
			reply(call, 404, "{\"code\":\"404\",\"msg\":\"no such route\"}");
			return;
		}
		try {
			JsonElement data;
			synchronized (store) {
				data = route.answer(call);
			}
			if (data == null) {
				reply(call, 200, "{\"code\":\"400\",\"msg\":\"no data\",\"data\":null}");
			} else {
				reply(call, 200, "{\"code\":\"" + call.code + "\",\"msg\":\"ok\",\"data\":" + GSON.toJson(data) + "}");
			}
		} catch (ApiException e) {
			JsonObject body = new JsonObject();
			body.addProperty("code", String.valueOf(e.status));
			body.addProperty("msg", e.getMessage());
			reply(call, e.status, GSON.toJson(body));
		}
	}

	/** Test and operator hooks: set the advertised version, read feedback and SMS codes. */
	private void admin(Call call) throws IOException {
		String what = call.path.substring("/admin/".length());
		JsonElement data;
		synchronized (store) {
			if (what.equals("version")) {
				if (!call.p("versionCode").isEmpty()) {
					store.setVersionCode(call.p("versionCode"));
				}
				if (!call.p("file").isEmpty()) {
					store.setVersionFile(call.p("file"));
				}
				data = store.versionData();
			} else if (what.equals("feedback")) {
				data = accounts.feedback();
			} else if (what.equals("yzm")) {
				String code = accounts.pendingCode(call.p("username"));
				data = code == null ? null : Shapes.str(code);
			} else {
				data = null;
			}
		}
		if (data == null) {
			reply(call, 404, "{\"code\":\"404\",\"msg\":\"nothing\"}");
		} else {
			reply(call, 200, "{\"code\":\"200\",\"msg\":\"ok\",\"data\":" + GSON.toJson(data) + "}");
		}
	}

	private static void reply(Call call, int status, String json) throws IOException {
		send(call.ex, status, "application/json; charset=utf-8", bytes(json));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a file kept next to this class: from the backend directory, else the class path. */
	static byte[] resource(String name) throws IOException {
		File file = new File(System.getProperty(DIR_PROPERTY, "stubs/backend"), name);
		if (file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
		if (in == null) {
			throw new IOException("backend stand-in: " + name + " not found in " + file.getAbsoluteFile().getParent()
					+ " nor on the class path (run from the project directory or set -D" + DIR_PROPERTY + ")");
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
