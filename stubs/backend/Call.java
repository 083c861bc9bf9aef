// Part of the backend stand-in (see BackendServer): one HTTP request with its path segments,
// query and form parameters and multipart parts decoded.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

	/** One uploaded file of a multipart body. */
	static final class Part {
		final String fileName;
		final String type;
		final byte[] data;

		Part(String fileName, String type, byte[] data) {
			this.fileName = fileName;
			this.type = type;
			this.data = data;
		}
	}

	final HttpExchange ex;
	final String method;
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, Part> files = new HashMap<String, Part>();
	/** Body code of a successful answer; the avatar upload sets its own codes. */
	String code = "200";
	private final List<String> segments = new ArrayList<String>();

	Call(HttpExchange ex) throws IOException {
		this.ex = ex;
		this.method = ex.getRequestMethod();
		this.path = utf8(ex.getRequestURI().getRawPath());
		parseForm(utf8(ex.getRequestURI().getRawQuery()));
		if (method.equals("POST") || method.equals("PUT")) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, boundary(type));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
	}

	/** Query or form value, "" when absent. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	int num(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	long longNum(String name, long def) {
		try {
			return Long.parseLong(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Path segment i after the route name (decoded, "+" is a space), "" when absent. */
	String seg(int i) {
		return i < segments.size() ? segments.get(i) : "";
	}

	void setSegments(String[] parts, int routeIndex) {
		segments.clear();
		for (int i = routeIndex + 1; i < parts.length; i++) {
			segments.add(decode(parts[i]));
		}
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
			byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Part(fileName, header(head, "content-type"), data));
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String boundary(String type) {
		for (String piece : type.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String b = piece.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return null;
	}

	private static String attribute(String head, String attr) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String piece : line.split(";")) {
				piece = piece.trim();
				if (piece.startsWith(attr + "=")) {
					String v = piece.substring(attr.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static String header(String head, String name) {
		for (String line : head.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// A stray "%" that is no escape: keep the text as sent.
			return s;
		}
	}

	/** The JDK server hands raw non-ASCII URL bytes over as ISO-8859-1 characters. */
	private static String utf8(String raw) {
		if (raw == null) {
			return null;
		}
		for (int i = 0; i < raw.length(); i++) {
			if (raw.charAt(i) > 0x7f) {
				return new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
		}
		return raw;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
