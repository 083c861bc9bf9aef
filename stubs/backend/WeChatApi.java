// Part of the backend stand-in (see BackendServer): a plain sign-in stand-in for WeChat's web API
// (api.weixin.qq.com/sns/, ImbaConfig.wxApi), which no one serves here. Every auth code the WeChat
// SDK stand-in hands out signs in one fixed stand-in WeChat user. Answers are bare JSON as WeChat's
// are (errors as errcode/errmsg with status 200), with no charset, as the app reads WeChat's.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

import static backend.Shapes.obj;

final class WeChatApi {

	/** The stand-in WeChat user every code signs in. */
	private static final String OPENID = "oSTANDINWXOPENID00000000000001";
	private static final String UNIONID = "oSTANDINWXUNIONID0000000000001";
	private static final String ACCESS_TOKEN = "STANDINWXACCESSTOKEN000000000001";
	private static final String NICKNAME = "WeChat stand-in user";

	private WeChatApi() {
	}

	static void answer(BackendServer server, Call call) throws IOException {
		String route = call.path.substring("/sns/".length());
		JsonObject o;
		if (route.equals("oauth2/access_token")) {
			o = call.p("code").isEmpty() ? obj("errcode", 41008, "errmsg", "missing code")
					: obj("access_token", ACCESS_TOKEN, "expires_in", 7200, "openid", OPENID, "unionid", UNIONID);
		} else if (route.equals("userinfo")) {
			o = !ACCESS_TOKEN.equals(call.p("access_token")) ? obj("errcode", 40001, "errmsg", "invalid credential")
					: obj("openid", OPENID, "nickname", NICKNAME, "headimgurl", server.base + "/img/wx-standin.png", "unionid", UNIONID);
		} else {
			o = obj("errcode", 40066, "errmsg", "invalid url");
		}
		BackendServer.send(call.ex, 200, "text/plain", BackendServer.bytes(BackendServer.GSON.toJson(o)));
	}
}
