// Part of the backend stand-in (see BackendServer): registration with SMS codes, logins by phone
// and by QQ / WeChat / Weibo ids, binding, passwords, profile, avatar upload and feedback.
// Failures come back as the HTTP statuses the app maps to messages (400, 404, 409, 422).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.ApiException.BAD_REQUEST;
import static backend.ApiException.CONFLICT;
import static backend.ApiException.NOT_FOUND;
import static backend.ApiException.UNPROCESSABLE;
import static backend.Shapes.arr;
import static backend.Shapes.obj;
import static backend.Store.s;

final class AccountApi {

	private final Store st;
	private final Shapes sh;
	private final Accounts acc;

	AccountApi(Store st, Accounts acc) {
		this.st = st;
		this.sh = new Shapes(st);
		this.acc = acc;
	}

	void register(Map<String, BackendServer.Route> r) {
		r.put("v2/getYzm", c -> sendCode(c.p("username")));
		r.put("v2/checkUser", c -> checkUser(c.p("username")));
		r.put("v2/postUser", c -> postUser(c));
		r.put("v2/multipleLogin", c -> login(c.seg(0), c));
		r.put("v2/multipleBinding", c -> bind(c.seg(0), c));
		r.put("v2/multipleUnBinding", c -> unbind(c.seg(0), c));
		r.put("v2/userGetPwd", c -> resetPassword(c));
		r.put("v2/putPwd", c -> changePassword(c));
		r.put("v2/userSetting", c -> settings(c));
		r.put("v2/uploadUserImg", c -> upload(c));
		r.put("v2/sendSuggestion", c -> suggestion(c.p("content")));
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private JsonElement sendCode(String phone) throws ApiException {
		if (!isPhone(phone)) {
			throw new ApiException(BAD_REQUEST, "bad phone number");
		}
		acc.sendCode(phone);
		return obj("username", phone, "sent", "1");
	}

	/** Answers when the phone is free; 409 when an account already has it. */
	private JsonElement checkUser(String phone) throws ApiException {
		if (!isPhone(phone)) {
			throw new ApiException(BAD_REQUEST, "bad phone number");
		}
		if (acc.findBy("phone", phone) != null) {
			throw new ApiException(CONFLICT, "phone registered");
		}
		return obj("username", phone);
	}

	private JsonElement postUser(Call c) throws ApiException {
		String phone = c.p("username");
		if (acc.findBy("phone", phone) != null) {
			throw new ApiException(CONFLICT, "phone registered");
		}
		if (!acc.useCode(phone, c.p("yzm"))) {
			throw new ApiException(BAD_REQUEST, "wrong verification code");
		}
		if (!isPhone(phone) || c.p("password").isEmpty()) {
			throw new ApiException(UNPROCESSABLE, "registration failed");
		}
		String nickname = c.p("nickname").isEmpty() ? "用户" + phone.substring(7) : c.p("nickname");
		JsonObject u = acc.create(nickname);
		u.addProperty("username", phone);
		u.addProperty("phone", phone);
		u.addProperty("password", c.p("password"));
		return acc.model(u);
	}

	/** Logs in by phone and password, or by a sign-in SDK's id (a new id makes a new account). */
	private JsonElement login(String how, Call c) throws ApiException {
		String id = c.p("multipleId");
		JsonObject u;
		if (how.equals("username")) {
			u = acc.findBy("phone", id);
			if (u == null || c.p("pwd").isEmpty() || !s(u, "password").equals(c.p("pwd"))) {
				throw new ApiException(BAD_REQUEST, "wrong phone or password");
			}
		} else if (isThird(how)) {
			if (id.isEmpty()) {
				throw new ApiException(BAD_REQUEST, "no third-party id");
			}
			String nickname = thirdNickname(how, c.p("userMes"));
			u = acc.findBy(how, id);
			if (u == null) {
				u = acc.create(nickname.isEmpty() ? platformName(how) + "用户" + tail(id) : nickname);
				u.addProperty(how, id);
				// the account's name until a phone is bound (the app signs comments in with it)
				u.addProperty("username", id);
			}
			if (!nickname.isEmpty()) {
				u.addProperty(how + "_nickname", nickname);
			} else if (s(u, how + "_nickname").isEmpty()) {
				u.addProperty(how + "_nickname", s(u, "nickname"));
			}
		} else {
			throw new ApiException(UNPROCESSABLE, "unknown login");
		}
		Set<String> subs = ContentApi.ids(c.p("subIds"));
		if (!subs.isEmpty()) {
			acc.setSubs(u, subs);
		}
		acc.newToken(u);
		JsonObject model = acc.model(u);
		List<JsonObject> sublist = new ArrayList<JsonObject>();
		for (String sub : acc.subs(u)) {
			JsonObject g = st.game(sub);
			if (g != null) {
				sublist.add(sh.subscibe(g));
			}
		}
		model.add("sublist", arr(sublist));
		return model;
	}

	private JsonObject user(Call c) throws ApiException {
		JsonObject u = acc.authenticated(c.p("uid"), c.p("checkKey"));
		if (u == null) {
			throw new ApiException(UNPROCESSABLE, "not logged in");
		}
		return u;
	}

	private JsonElement bind(String what, Call c) throws ApiException {
		JsonObject u = user(c);
		String id = c.p("multipleId");
		if (isThird(what)) {
			if (id.isEmpty()) {
				throw new ApiException(BAD_REQUEST, "no third-party id");
			}
			String nickname = thirdNickname(what, c.p("userMes"));
			JsonObject owner = acc.findBy(what, id);
			if (owner != null && owner != u) {
				throw new ApiException(CONFLICT, "already bound to another account");
			}
			u.addProperty(what, id);
			u.addProperty(what + "_nickname", nickname.isEmpty() ? s(u, "nickname") : nickname);
			return acc.model(u);
		}
		if (what.equals("phone") || what.equals("phoneGoon")) {
			if (!isPhone(id) || !acc.useCode(id, c.p("yzm"))) {
				throw new ApiException(BAD_REQUEST, "verification failed");
			}
			if (c.p("pwd").isEmpty()) {
				throw new ApiException(UNPROCESSABLE, "binding failed");
			}
			JsonObject owner = acc.findBy("phone", id);
			if (owner != null && owner != u) {
				if (what.equals("phone")) {
					throw new ApiException(CONFLICT, "phone registered");
				}
				// phoneGoon: the user chose to go on, and the phone's old account is wiped
				acc.delete(owner);
			}
			u.addProperty("phone", id);
			u.addProperty("username", id);
			u.addProperty("password", c.p("pwd"));
			return acc.model(u);
		}
		throw new ApiException(UNPROCESSABLE, "binding failed");
	}

	private JsonElement unbind(String what, Call c) throws ApiException {
		JsonObject u = user(c);
		String id = c.p("multipleId");
		if (isThird(what)) {
			if (id.isEmpty() || !s(u, what).equals(id)) {
				throw new ApiException(BAD_REQUEST, "not bound");
			}
			// the app asks first and logs out when this was the account's last way to log in
			u.addProperty(what, "");
			u.addProperty(what + "_nickname", "");
			return acc.model(u);
		}
		if (what.equals("phone")) {
			// changes the phone: the old one must be the user's, the code goes to the new one
			if (!s(u, "phone").equals(c.p("oldPhone")) || !isPhone(id) || !acc.useCode(id, c.p("yzm"))) {
				throw new ApiException(BAD_REQUEST, "verification failed");
			}
			JsonObject owner = acc.findBy("phone", id);
			if (owner != null && owner != u) {
				throw new ApiException(CONFLICT, "phone registered");
			}
			u.addProperty("phone", id);
			u.addProperty("username", id);
			return acc.model(u);
		}
		throw new ApiException(UNPROCESSABLE, "unbinding failed");
	}

	private JsonElement resetPassword(Call c) throws ApiException {
		String phone = c.p("username");
		JsonObject u = acc.findBy("phone", phone);
		if (u == null) {
			throw new ApiException(NOT_FOUND, "no such user");
		}
		if (!acc.useCode(phone, c.p("yzm"))) {
			throw new ApiException(BAD_REQUEST, "wrong verification code");
		}
		if (c.p("newPwd").isEmpty()) {
			throw new ApiException(UNPROCESSABLE, "reset failed");
		}
		u.addProperty("password", c.p("newPwd"));
		return acc.model(u);
	}

	private JsonElement changePassword(Call c) throws ApiException {
		JsonObject u = user(c);
		if (!s(u, "password").equals(c.p("oldPwd"))) {
			throw new ApiException(BAD_REQUEST, "wrong old password");
		}
		if (c.p("newPwd").isEmpty()) {
			throw new ApiException(UNPROCESSABLE, "change failed");
		}
		u.addProperty("password", c.p("newPwd"));
		return acc.model(u);
	}

	private JsonElement settings(Call c) throws ApiException {
		JsonObject u = user(c);
		if (c.p("nickname").trim().isEmpty()) {
			throw new ApiException(UNPROCESSABLE, "nickname empty");
		}
		u.addProperty("nickname", c.p("nickname").trim());
		u.addProperty("sex", c.p("sex"));
		u.addProperty("birthday", c.p("birthday"));
		return acc.model(u);
	}

	/** Raw codes of its own: 200 {user_img}, 101 missing parameter, 400 upload refused. */
	private JsonElement upload(Call c) {
		Call.Part part = c.files.get("user_img");
		if (part == null && !c.files.isEmpty()) {
			part = c.files.values().iterator().next();
		}
		if (c.p("uid").isEmpty() || part == null) {
			c.code = "101";
			return new JsonObject();
		}
		JsonObject u = acc.authenticated(c.p("uid"), c.p("checkKey"));
		if (u == null || part.data.length == 0) {
			c.code = "400";
			return new JsonObject();
		}
		return obj("user_img", acc.saveAvatar(u, part));
	}

	private JsonElement suggestion(String content) throws ApiException {
		if (content.trim().isEmpty()) {
			throw new ApiException(BAD_REQUEST, "empty feedback");
		}
		return obj("id", String.valueOf(acc.addFeedback(content)));
	}

	// ---- helpers ----

	private static boolean isThird(String how) {
		return how.equals("qq") || how.equals("wx") || how.equals("wb");
	}

	private static String platformName(String how) {
		return how.equals("qq") ? "QQ" : how.equals("wx") ? "微信" : "微博";
	}

	private static String tail(String id) {
		return id.length() <= 4 ? id : id.substring(id.length() - 4);
	}

	/** The nickname in the SDK's user JSON; 400 when userMes is sent but is no JSON object. */
	private static String thirdNickname(String how, String userMes) throws ApiException {
		if (userMes.trim().isEmpty()) {
			return "";
		}
		JsonObject o;
		try {
			o = new JsonParser().parse(userMes).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new ApiException(BAD_REQUEST, "bad third-party data");
		}
		for (String key : how.equals("wb") ? new String[]{"screen_name", "name", "nickname"} : new String[]{"nickname", "name"}) {
			if (o.has(key) && o.get(key).isJsonPrimitive()) {
				return o.get(key).getAsString();
			}
		}
		return "";
	}
}
