// Part of the backend stand-in (see BackendServer): user accounts, SMS verification codes,
// uploaded avatars and feedback, kept in memory while the server runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Shapes.obj;
import static backend.Store.s;

final class Accounts {

	/** The login fields of a user record, as UserModel / domain.User name them. */
	static final String[] MODEL_FIELDS = {"uid", "username", "phone", "wx", "wx_nickname", "wb", "wb_nickname", "qq",
			"qq_nickname", "sex", "birthday", "check_key", "user_img", "nickname", "token"};

	private final Store st;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Call.Part> avatars = new HashMap<String, Call.Part>();
	private final JsonArray feedback = new JsonArray();
	private int nextUid = 10001;

	Accounts(Store st) {
		this.st = st;
		for (JsonObject seed : st.seedUsers) {
			JsonObject u = seed.deepCopy();
			nextUid = Math.max(nextUid, Integer.parseInt(s(u, "uid")) + 1);
			u.addProperty("phone", s(u, "username"));
			fill(u);
			users.put(s(u, "uid"), u);
		}
	}

	private void fill(JsonObject u) {
		for (String f : MODEL_FIELDS) {
			if (!u.has(f)) {
				u.addProperty(f, "");
			}
		}
		if (s(u, "check_key").isEmpty()) {
			u.addProperty("check_key", hex(16));
		}
		if (s(u, "user_img").isEmpty()) {
			u.addProperty("user_img", st.img("avatar-default"));
		}
		if (!u.has("subs")) {
			u.add("subs", new JsonArray());
		}
	}

	JsonObject create(String nickname) {
		JsonObject u = new JsonObject();
		u.addProperty("uid", String.valueOf(nextUid++));
		u.addProperty("nickname", nickname);
		u.addProperty("sex", "0");
		u.addProperty("birthday", "");
		u.addProperty("password", "");
		fill(u);
		users.put(s(u, "uid"), u);
		return u;
	}

	void delete(JsonObject u) {
		users.remove(s(u, "uid"));
	}

	/** The user whose field (phone, qq, wx, wb) holds the value. */
	JsonObject findBy(String field, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JsonObject u : users.values()) {
			if (s(u, field).equals(value)) {
				return u;
			}
		}
		return null;
	}

	/** The user when uid and check key match, else null. */
	JsonObject authenticated(String uid, String checkKey) {
		JsonObject u = users.get(uid);
		return u != null && !checkKey.isEmpty() && s(u, "check_key").equals(checkKey) ? u : null;
	}

	/** UserModel: the login fields, never the password. */
	JsonObject model(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String f : MODEL_FIELDS) {
			o.addProperty(f, s(u, f));
		}
		return o;
	}

	void newToken(JsonObject u) {
		u.addProperty("token", hex(16));
	}

	// ---- SMS codes ----

	/** "Sends" a six-digit code: kept for the phone and logged, as the SMS gateway stand-in. */
	String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[backend] SMS to " + phone + ": verification code " + code);
		return code;
	}

	String pendingCode(String phone) {
		return codes.get(phone);
	}

	/** True once for the code last sent to the phone. */
	boolean useCode(String phone, String code) {
		String sent = codes.get(phone);
		if (sent != null && sent.equals(code)) {
			codes.remove(phone);
			return true;
		}
		return false;
	}

	// ---- avatars and feedback ----

	String saveAvatar(JsonObject u, Call.Part part) {
		String ext = "png";
		int dot = part.fileName.lastIndexOf('.');
		if (dot >= 0 && dot < part.fileName.length() - 1) {
			ext = part.fileName.substring(dot + 1).toLowerCase();
		}
		String name = s(u, "uid") + "-" + hex(4) + "." + ext;
		avatars.put(name, part);
		String url = st.base + "/avatar/" + name;
		u.addProperty("user_img", url);
		return url;
	}

	Call.Part avatar(String name) {
		return avatars.get(name);
	}

	int addFeedback(String content) {
		feedback.add(obj("id", String.valueOf(feedback.size() + 1), "content", content, "addtime", String.valueOf(st.now())));
		return feedback.size();
	}

	JsonElement feedback() {
		return feedback.deepCopy();
	}

	List<String> subs(JsonObject u) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : u.getAsJsonArray("subs")) {
			out.add(e.getAsString());
		}
		return out;
	}

	void setSubs(JsonObject u, Iterable<String> ids) {
		JsonArray a = new JsonArray();
		for (String id : ids) {
			a.add(id);
		}
		u.add("subs", a);
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
