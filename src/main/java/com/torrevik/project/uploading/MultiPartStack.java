/*
 * Sends requests that carry uploads as a multipart/form-data POST, and hands all other requests to
 * HurlStack unchanged. For an upload it makes a random boundary and merges the request's headers
 * with the extra ones. It opens a connection through createConnection and writes each string
 * field, then each file, then the closing delimiter. It then wraps the status line, body stream
 * and headers in an Apache BasicHttpResponse, so the result has the form HurlStack itself returns.
 */
package com.torrevik.project.uploading;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A HurlStack that sends MultiPartRequests as multipart/form-data: every string upload as a
 * form field, every file upload as a file part. Other requests go out as HurlStack sends them.
 */
public class MultiPartStack extends HurlStack {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// UUID text loses its four hyphens, so the boundary is "----TorreVik" followed by 32 hex
		// digits; the random part makes a clash with the bytes of any part unlikely.
		String boundary = "----TorreVik" + UUID.randomUUID().toString().replace("-", "");

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		// Extra headers go in second, so on a duplicate name they replace the request's own value.
		headers.putAll(additionalHeaders);

		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// Uploads always go out as POST, whatever method the request was built with.
		connection.setRequestMethod("POST");
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// This comes after the header loop so it replaces any Content-Type set there; the boundary
		// must match the one written into the body.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
			Map<String, String> strings = multiPart.getStringUploads();
			if (strings != null) {
				for (Map.Entry<String, String> entry : strings.entrySet()) {
					out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
					// Names are encoded as UTF-8 bytes because writeBytes keeps only the low byte
					// of each char and would garble non-ASCII text.
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END).getBytes("UTF-8"));
					out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					// String.valueOf sends a null value as the text "null".
					out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
					out.writeBytes(LINE_END);
				}
			}
			Map<String, File> files = multiPart.getFileUploads();
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					// The type is guessed from the file name's extension; when none is known,
					// application/octet-stream is sent.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
					out.writeBytes("Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					out.writeBytes(LINE_END);
				}
			}
			// The closing delimiter is the boundary with "--" on both sides.
			out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
			out.flush();
			out.close();
		} catch (IOException e) {
			// The stream is closed and the connection dropped before the first IOException is
			// rethrown; a failure while closing is ignored.
			try {
				out.close();
			} catch (IOException ignored) {
			}
			connection.disconnect();
			throw e;
		}

		int responseCode = connection.getResponseCode();
		// HttpURLConnection returns -1 when the reply is not valid HTTP.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream body;
		try {
			body = connection.getInputStream();
		} catch (IOException e) {
			// getInputStream throws for error statuses such as 404, so the body is read from the
			// error stream instead.
			body = connection.getErrorStream();
		}
		entity.setContent(body);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, not a header; only the first value of each
			// header is copied.
			if (header.getKey() != null) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}
}
