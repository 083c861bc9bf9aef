package com.torrevik.project.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * IRequest against a tiny loopback server that answers in the backend's {"code","data"} wrapper:
 * a payload reaches OnResponseListener unwrapped, code "400" reaches the error listener as a
 * NoDataException, and an HTTP 409 reaches it as a VolleyError with that status.
 */
@RunWith(RobolectricTestRunner.class)
public class IRequestTest {

	private HttpServer server;
	private String base;
	private final AtomicReference<String> lastMethod = new AtomicReference<String>();
	private final AtomicReference<String> lastBody = new AtomicReference<String>();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/getAds", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				record(ex);
				reply(ex, 200, "{\"code\":\"200\",\"data\":{\"img\":\"http://127.0.0.1/ad.jpg\",\"second\":\"3\",\"title\":\"赛事\"}}");
			}
		});
		server.createContext("/api/search", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				record(ex);
				reply(ex, 200, "{\"code\":\"400\",\"data\":null}");
			}
		});
		server.createContext("/api/postUser", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				record(ex);
				reply(ex, 409, "{\"code\":\"409\",\"msg\":\"phone exists\"}");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void deliversPayloadNoDataAndHttpStatus() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		// a payload: GET, the wrapper's data handed on as JSON text with its code
		final AtomicReference<String[]> response = new AtomicReference<String[]>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		IRequest.request(context, base + "getAds", null, new OnResponseListener() {
			@Override
			public void onResponse(String data, String code) {
				response.set(new String[] { data, code });
			}
		}, "test", errorInto(error), null, 0);
		waitFor(response, error);
		assertNull(error.get());
		assertEquals("GET", lastMethod.get());
		assertEquals("200", response.get()[1]);
		JSONObject data = new JSONObject(response.get()[0]);
		assertEquals("3", data.getString("second"));
		assertEquals("赛事", data.getString("title"));

		// "no data": the error listener gets a NoDataException, onResponse is not called
		response.set(null);
		IRequest.request(context, base + "search?type=all&keywords=x", null, new OnResponseListener() {
			@Override
			public void onResponse(String data, String code) {
				response.set(new String[] { data, code });
			}
		}, "test", errorInto(error), null, 0);
		waitFor(response, error);
		assertNull(response.get());
		assertTrue(error.get() instanceof NoDataException);

		// a refusal as HTTP 409 on a form POST, as RegistFragment checks it
		error.set(null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "13800000000");
		params.put("nickname", "小明");
		IRequest.request(context, base + "postUser", params, new OnResponseListener() {
			@Override
			public void onResponse(String data, String code) {
				response.set(new String[] { data, code });
			}
		}, "test", errorInto(error), null, 0);
		waitFor(response, error);
		assertNull(response.get());
		assertTrue(error.get() instanceof VolleyError);
		VolleyError volleyError = (VolleyError) error.get();
		assertNotNull(volleyError.networkResponse);
		assertEquals(IRequest.HTTP_CONFLICT, volleyError.networkResponse.statusCode);
		assertEquals("POST", lastMethod.get());
		assertTrue(lastBody.get().contains("username=13800000000"));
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

	private void record(HttpExchange ex) throws IOException {
		lastMethod.set(ex.getRequestMethod());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		lastBody.set(bytes.toString("UTF-8"));
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
