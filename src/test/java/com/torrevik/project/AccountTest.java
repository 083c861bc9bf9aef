/*
 * Runs the Mine tab's account flows under Robolectric against the BackendServer test backend:
 * logging in by phone, QQ and WeChat, registering, resetting and changing a password, editing the
 * profile and logging out. Each test starts at openMine, drives fragments with AppTestSupport's
 * click, type and shown helpers, and waits for a toast or for isLogin with settleUntil before
 * asserting. Some results are checked on the server itself: api builds the endpoint URL, status
 * posts a form and returns the HTTP code, get fetches bytes, and registered uses these to create
 * an account without the UI. freshPhone gives each new registration a clock-derived number, while
 * 13800000000 is an account that already exists.
 */
package com.torrevik.project;

import static com.torrevik.project.AppTestSupport.click;
import static com.torrevik.project.AppTestSupport.shown;
import static com.torrevik.project.AppTestSupport.smsCode;
import static com.torrevik.project.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.domain.User;
import com.torrevik.project.fragment.FindPwdFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.RegistFragment;
import com.torrevik.project.fragment.SafeFragment;
import com.torrevik.project.fragment.UserInfoFragment;
import com.torrevik.project.fragment.UserSettFragment;
import com.torrevik.project.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.BackendServer;

/** Mine tab accounts: log in and out, register, passwords and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The running app activity, set by openMine at the start of each test.
	 */
	private ContainerActivity main;

	/** A wrong password is refused; the right one signs in comments and push and shows the user on Mine. */
	@Test
	public void logInByPhoneShowsTheUserOnMine() {
		openMine();
		click(main, R.id.frag_mine_login_bt);
		LoginFragment login = shown(main, LoginFragment.class);
		// This account already exists; 654321 is refused, and 123456 is accepted below.
		type(login, R.id.frag_login_username_et, "13800000000");
		type(login, R.id.frag_login_pwd_et, "654321");
		click(login, R.id.frag_login_login_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(login, R.id.frag_login_pwd_et, "123456");
		click(login, R.id.frag_login_login_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		// After isLogin turns true, this lets the login screen close and Mine refresh before the
		// checks.
		AppTestSupport.settle(500);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNull(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
		assertEquals("示例用户", mineNick());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_mine_login_bt_ll).getVisibility());
		// The comment SDK's cookie carries the login's user name, here the phone number.
		assertEquals("cy_isv_refer_id=13800000000", CyanSdk.getCookie());
		// The push alias is checked through the exact log line it writes.
		assertTrue(logged("alias was set successfully."));
	}

	/** QQ signs in through its stand-in and the account it opens is the one Mine shows. */
	@Test
	public void logInByQq() {
		openMine();
		logInByQqFromMine();

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ImbaApp.getInstance().getUser_2().getQq().isEmpty());
		assertEquals(ImbaApp.getInstance().getUser_2().getNickname(), mineNick());
		// For QQ, the cookie takes the user name the server gave the new account.
		assertEquals("cy_isv_refer_id=" + ImbaApp.getInstance().getUser_2().getUsername(), CyanSdk.getCookie());
	}

	/** WeChat's code is traded at its web API for the stand-in WeChat user, whose account Mine shows. */
	@Test
	public void logInByWeChat() throws Exception {
		openMine();
		click(main, R.id.frag_mine_login_bt);
		// a code that another app broadcasts reaches no login screen
		main.sendBroadcast(new Intent(BaseActivity.WX_LOGIN_NOTIFY).putExtra("errcode", 0).putExtra("code", "foreign"));
		AppTestSupport.settle(1000);
		assertFalse(ImbaApp.getInstance().isLogin());
		click(shown(main, LoginFragment.class), R.id.frag_login_wx_iv);
		// followStartedActivity runs the WXEntryActivity that the tap started, and it must already
		// be finishing once it has run.
		WXEntryActivity entry = AppTestSupport.followStartedActivity(main, WXEntryActivity.class);
		assertTrue(entry.isFinishing());
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		AppTestSupport.settle(500);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		User user = ImbaApp.getInstance().getUser_2();
		assertFalse(user.getWx().isEmpty());
		assertEquals("WeChat stand-in user", mineNick());
		// frees the stand-in WeChat id on the server for AccountBindingTest, which binds it
		assertEquals(200, status(api("multipleUnBinding/wx"), "multipleId=" + user.getWx() + "&uid=" + user.getUid()
				+ "&checkKey=" + user.getCheck_key()));
	}

	/** A code by SMS, then the account; its done panel leads to login, which accepts it. */
	@Test
	public void registerThenLogIn() throws Exception {
		// Picked before the app starts; it is typed on the first step and shown back on the
		// second.
		String phone = freshPhone();
		openMine();
		click(main, R.id.frag_mine_regist_bt);
		RegistFragment regist = shown(main, RegistFragment.class);
		type(regist, R.id.frag_regist_phone_et, phone);
		click(regist, R.id.frag_regist_next_bt);
		assertEquals(phone, ((TextView) regist.getView().findViewById(R.id.frag_regist_phone_tv)).getText().toString());
		click(regist, R.id.frag_regist_send_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		// Once the code is sent, the send button shows a countdown, and only the suffix of its
		// text is checked.
		assertTrue(((TextView) regist.getView().findViewById(R.id.frag_regist_send_bt)).getText().toString().endsWith("秒后重试"));
		type(regist, R.id.frag_regist_nick_et, "新玩家");
		type(regist, R.id.frag_regist_verification_et, smsCode(phone));
		type(regist, R.id.frag_regist_pwd_et, "secret1");
		type(regist, R.id.frag_regist_pwd_et2, "secret1");
		click(regist, R.id.frag_regist_finish_bt);
		View done = regist.getView().findViewById(R.id.frag_regist_ll3);
		assertTrue(AppTestSupport.settleUntil(5000, done::isShown));

		// The done panel's login button opens LoginFragment, which logIn expects to find shown.
		click(regist, R.id.frag_regist_login_bt);
		logIn(phone, "secret1");
		assertEquals("新玩家", mineNick());
	}

	/** The form's checks, a wrong code (400) and a taken number (409) show the code's messages. */
	@Test
	public void registrationRefusesEmptyOrWrongFields() throws Exception {
		openMine();
		click(main, R.id.frag_mine_regist_bt);
		RegistFragment regist = shown(main, RegistFragment.class);
		// Local checks answer on the click itself, so these toasts are read without waiting.
		click(regist, R.id.frag_regist_next_bt);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Seven digits are refused as a malformed number.
		type(regist, R.id.frag_regist_phone_et, "1234567");
		click(regist, R.id.frag_regist_next_bt);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		String phone = freshPhone();
		type(regist, R.id.frag_regist_phone_et, phone);
		click(regist, R.id.frag_regist_next_bt);
		click(regist, R.id.frag_regist_send_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));

		// Finish checks the fields in a fixed order (nick, code, password, its length,
		// confirmation, match); each step fills one more field so the next check is reached.
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.frag_regist_nick_et, "新玩家");
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A non-empty code passes the local checks, since the next toast is about the password;
		// the server refuses this one at the end.
		type(regist, R.id.frag_regist_verification_et, wrong(smsCode(phone)));
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Five characters fall below the length the form accepts, while secret1, with seven,
		// passes.
		type(regist, R.id.frag_regist_pwd_et, "12345");
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("请输入大于6位小于32位的密码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.frag_regist_pwd_et, "secret1");
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.frag_regist_pwd_et2, "secret2");
		click(regist, R.id.frag_regist_finish_bt);
		assertEquals("确认密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// A mismatch clears the confirmation field, so it has to be typed again.
		assertEquals("", ((EditText) regist.getView().findViewById(R.id.frag_regist_pwd_et2)).getText().toString());
		type(regist, R.id.frag_regist_pwd_et2, "secret1");
		click(regist, R.id.frag_regist_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		// Going back and opening a new RegistFragment gives a clean form for the second case.
		click(regist, R.id.inc_top_bar_back_rl);
		click(main, R.id.frag_mine_regist_bt);
		regist = shown(main, RegistFragment.class);
		// This number already has an account; no code was sent for it, and the server answers with
		// the taken-number toast.
		type(regist, R.id.frag_regist_phone_et, "13800000000");
		click(regist, R.id.frag_regist_next_bt);
		type(regist, R.id.frag_regist_nick_et, "新玩家");
		type(regist, R.id.frag_regist_verification_et, "123456");
		type(regist, R.id.frag_regist_pwd_et, "secret1");
		type(regist, R.id.frag_regist_pwd_et2, "secret1");
		click(regist, R.id.frag_regist_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "手机号已存在".equals(ShadowToast.getTextOfLatestToast())));
		// The done panel stays hidden, so the failed registration did not move on.
		assertFalse(regist.getView().findViewById(R.id.frag_regist_ll3).isShown());
	}

	/** A code to the phone and a new password; back on login the new password works. */
	@Test
	public void resetForgottenPassword() throws Exception {
		// The account is made on the server directly, so only the reset goes through the UI.
		String phone = registered("secret1");
		openMine();
		click(main, R.id.frag_mine_login_bt);
		click(shown(main, LoginFragment.class), R.id.frag_login_forget_tv);
		FindPwdFragment find = shown(main, FindPwdFragment.class);
		type(find, R.id.frag_findpwd_username_et, phone);
		click(find, R.id.frag_findpwd_send_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		type(find, R.id.frag_findpwd_verification_et, smsCode(phone));
		type(find, R.id.frag_findpwd_pwd_et, "secret2");
		type(find, R.id.frag_findpwd_pwd_et2, "secret2");
		click(find, R.id.frag_findpwd_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "找回密码成功".equals(ShadowToast.getTextOfLatestToast())));
		AppTestSupport.settle(300);

		// Success closes the reset screen and leaves the login screen, where logIn carries on.
		assertNull(main.getSupportFragmentManager().findFragmentByTag(FindPwdFragment.class.getName()));
		logIn(phone, "secret2");
	}

	/** A wrong old password is refused; the right one changes it and the server takes the new one. */
	@Test
	public void changePassword() throws Exception {
		String phone = registered("secret1");
		openMine();
		click(main, R.id.frag_mine_login_bt);
		logIn(phone, "secret1");
		click(main, R.id.frag_mine_safe_rl);
		// The password row in account settings opens SafeFragment.
		click(shown(main, UserSettFragment.class), R.id.frag_usersett_change_pwd_rl);
		SafeFragment safe = shown(main, SafeFragment.class);
		type(safe, R.id.frag_safe_old_pwd_et, "secret9");
		type(safe, R.id.frag_safe_pwd_et, "secret3");
		type(safe, R.id.frag_safe_pwd_et2, "secret3");
		click(safe, R.id.frag_safe_finish_bt);
		// The wrong old password is refused with its toast; the new fields stay filled for the
		// retry.
		assertTrue(AppTestSupport.settleUntil(5000, () -> "旧密码错误，修改失败".equals(ShadowToast.getTextOfLatestToast())));
		type(safe, R.id.frag_safe_old_pwd_et, "secret1");
		click(safe, R.id.frag_safe_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast())));
		AppTestSupport.settle(300);

		assertNull(main.getSupportFragmentManager().findFragmentByTag(SafeFragment.class.getName()));
		// Asked of the server directly: the old password now gets 400 and the new one 200, with
		// the other form fields left empty.
		assertEquals(400, status(api("multipleLogin/username"), "multipleId=" + phone + "&pwd=secret1&subIds=&userMes="));
		assertEquals(200, status(api("multipleLogin/username"), "multipleId=" + phone + "&pwd=secret3&subIds=&userMes="));
	}

	/** A gallery photo goes up as the avatar; a new nickname is saved on Back and shown on Mine. */
	@Test
	public void editProfileAndUploadAvatar() throws Exception {
		String phone = registered("secret1");
		openMine();
		click(main, R.id.frag_mine_login_bt);
		logIn(phone, "secret1");
		click(main, R.id.frag_mine_user_img_iv);
		UserInfoFragment info = shown(main, UserInfoFragment.class);
		click(info, R.id.frag_userinfo_user_img_iv);
		// The avatar tap opens a popup window, and its gallery entry starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.frag_mine_upload_pw_gallary_tv).performClick();
		// The pick request is taken from Robolectric's record of activities started for a result,
		// so no gallery app is needed.
		Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("gallery", ".png");
		// A copy of the placeholder PNG becomes the picked photo; the relative path is resolved
		// from the working directory.
		Files.copy(new File("stubs/backend/placeholder.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Delivers the result to main as the gallery would, with the file's URI as its data.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(AppTestSupport.settleUntil(5000, () -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		String avatar = ImbaApp.getInstance().getUser_2().getUser_img();
		assertTrue(avatar, avatar.startsWith(BackendServer.base() + "/avatar/"));
		// The served avatar must have the same length as the file that was picked.
		assertEquals(photo.length(), get(avatar).length);

		type(info, R.id.frag_userinfo_nick_et, "改过的名字");
		// The nickname is saved when the screen is left with Back, so the wait is for
		// UserInfoFragment to be gone.
		click(info, R.id.inc_top_bar_back_rl);
		assertTrue(AppTestSupport.settleUntil(5000,
				() -> main.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.class.getName()) == null));
		assertEquals("改过的名字", mineNick());
		assertEquals("改过的名字", ImbaApp.getInstance().getUser_2().getNickname());
	}

	/** After the confirmation the comment account, the push alias and QQ's session go and Mine shows a guest. */
	@Test
	public void logOut() {
		openMine();
		logInByQqFromMine();
		click(main, R.id.frag_mine_safe_rl);
		click(shown(main, UserSettFragment.class), R.id.frag_usersett_logout_bt);
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定登出？", ((TextView) ask.findViewById(R.id.two_button_pw_title_tv)).getText().toString());
		// Confirming starts the logout, which has 500 ms to finish before the checks.
		ask.findViewById(R.id.two_button_pw_positive_bt).performClick();
		AppTestSupport.settle(500);

		assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ImbaApp.getInstance().isLogin());
		// The comment SDK's cookie is cleared.
		assertNull(CyanSdk.getCookie());
		// The alias removal is checked through the exact log line it writes.
		assertTrue(logged("delet alias was set successfully."));
		assertNull(main.getSupportFragmentManager().findFragmentByTag(UserSettFragment.class.getName()));
		assertTrue(main.findViewById(R.id.frag_mine_login_bt_ll).isShown());
		assertFalse(main.findViewById(R.id.frag_mine_user_nick_tv).isShown());
		// The collection count row on Mine reads zero for a guest.
		assertEquals("收藏  0", ((TextView) main.findViewById(R.id.frag_mine_coll_tv)).getText().toString());
		// Logging in again after the logout shows that the QQ login still works.
		logInByQqFromMine();
	}

	// ---- helpers ----

	private void openMine() {
		// Starts the app; child 4 of act_tab_ll is the Mine tab, and the settle lets the switch
		// finish.
		main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		AppTestSupport.settle(300);
	}

	/** From Mine: logs in with QQ and waits until Mine is back. */
	private void logInByQqFromMine() {
		click(main, R.id.frag_mine_login_bt);
		click(shown(main, LoginFragment.class), R.id.frag_login_qq_iv);
		// Waits for isLogin, then 500 ms more so Mine shows the account before the caller goes on.
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		AppTestSupport.settle(500);
	}

	/** On the open LoginFragment: logs in by phone and waits until Mine is back. */
	private void logIn(String phone, String pwd) {
		// Needs the login screen already shown; the tests reach it from Mine, the done panel or
		// the reset screen.
		LoginFragment login = shown(main, LoginFragment.class);
		type(login, R.id.frag_login_username_et, phone);
		type(login, R.id.frag_login_pwd_et, pwd);
		click(login, R.id.frag_login_login_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		AppTestSupport.settle(500);
	}

	private String mineNick() {
		TextView nick = (TextView) main.findViewById(R.id.frag_mine_user_nick_tv);
		// Asserts that the nickname is visible, so calling this while logged out fails the test.
		assertTrue(nick.isShown());
		return nick.getText().toString();
	}

	private static boolean logged(String message) {
		// Looks for an exact match among every message Robolectric captured from the log.
		return ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg));
	}

	private static String freshPhone() {
		// Clock-derived: the last eight digits of System.nanoTime() / 1000, zero-padded, after
		// 139, so 1234567890123 microseconds give 13967890123.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	private static String wrong(String code) {
		// Returns a six-digit code that differs from the real one: 000000, or 000001 when the real
		// code is 000000.
		return code.equals("000000") ? "000001" : "000000";
	}

	/** A fresh account made on the server (as registering makes one), for the jobs that change it. */
	private static String registered(String pwd) throws Exception {
		// registered runs before openMine, so it starts the backend itself before sending any
		// request.
		AppTestSupport.startBackend();
		String phone = freshPhone();
		get(api("getYzm?username=" + phone));
		// The getYzm request just before this issues the code that smsCode then gives for yzm; the
		// nickname is URL-encoded as UTF-8 for the form body.
		assertEquals(200, status(api("postUser"), "username=" + phone + "&password=" + pwd + "&nickname="
				+ URLEncoder.encode("玩家", "UTF-8") + "&yzm=" + smsCode(phone)));
		return phone;
	}

	private static String api(String path) {
		// Every call goes under this versioned API path on the test server.
		return BackendServer.base() + "/api/v2_7_4/" + path;
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body; the stream is closed even when reading fails.
			return in.readAllBytes();
		}
	}

	private static int status(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Asking for the output stream with doOutput set turns the request into a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// getResponseCode returns 4xx codes as numbers instead of throwing, so tests can assert
		// 400 directly; the body is never read.
		return c.getResponseCode();
	}
}
