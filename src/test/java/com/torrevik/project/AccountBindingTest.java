/*
 * Drives the account settings screen under Robolectric against the test backend, as a user would.
 * openSettingsAfterQqLogin starts the app, logs in with QQ from the Mine tab and opens
 * UserSettFragment; the tests then tap rows and read labels, toasts and the app's login state.
 * That helper fills main and sett, which text and unbind read, so it has to run first. unbind
 * returns the confirmation question, which is how a test tells a plain unbind from one that will
 * also log out. Each asynchronous step is awaited with AppTestSupport.settleUntil before its
 * result is asserted.
 */
package com.torrevik.project;

import static com.torrevik.project.AppTestSupport.click;
import static com.torrevik.project.AppTestSupport.shown;
import static com.torrevik.project.AppTestSupport.smsCode;
import static com.torrevik.project.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.fragment.BindPhoneFragment;
import com.torrevik.project.fragment.ChangePhoneFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.UserSettFragment;
import com.torrevik.project.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account settings: third-party bindings and the phone, on the accounts the QQ and
 * Weibo stand-ins sign in. Each test leaves the stand-in ids unbound or as it found them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

	private ContainerActivity main;
	/**
	 * The settings fragment that text and unbind read; it has to be looked up again whenever the
	 * settings screen is left and reopened.
	 */
	private UserSettFragment sett;

	/**
	 * On a QQ account, bind Weibo, unbind and bind QQ again, bind and unbind WeChat; unbinding
	 * the last way to log in logs out, and Weibo then opens a new account.
	 */
	@Test
	public void bindAndUnbindQqWeiboWeChat() {
		openSettingsAfterQqLogin();
		// Kept so the end of the test can prove that the later Weibo login opens a different
		// account.
		String uid = ImbaApp.getInstance().getUser_2().getUid();
		assertEquals("已绑定", text(R.id.frag_usersett_qq_bind_tv));
		// Tapping the row of a service not yet bound starts binding it, and the success toast
		// marks the end.
		click(sett, R.id.frag_usersett_wb_rl);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("已绑定", text(R.id.frag_usersett_wb_bind_tv));
		assertEquals("Weibo stand-in user", text(R.id.frag_usersett_wb_tv));

		// Weibo is still bound, so dropping QQ asks the plain question and the user stays logged
		// in.
		assertEquals("确定解绑?", unbind(R.id.frag_usersett_qq_rl));
		assertEquals("尚未绑定", text(R.id.frag_usersett_qq_bind_tv));
		assertTrue(ImbaApp.getInstance().isLogin());
		click(sett, R.id.frag_usersett_qq_rl);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "已绑定".equals(text(R.id.frag_usersett_qq_bind_tv))));
		assertEquals("QQ stand-in user", text(R.id.frag_usersett_qq_tv));

		click(sett, R.id.frag_usersett_wx_rl);
		// WeChat binding goes through WXEntryActivity, which followStartedActivity runs so the
		// bind can finish.
		AppTestSupport.followStartedActivity(main, WXEntryActivity.class);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "已绑定".equals(text(R.id.frag_usersett_wx_bind_tv))));
		assertEquals("WeChat stand-in user", text(R.id.frag_usersett_wx_tv));
		assertEquals("确定解绑?", unbind(R.id.frag_usersett_wx_rl));
		assertEquals("尚未绑定", text(R.id.frag_usersett_wx_bind_tv));

		// WeChat was already unbound, so removing Weibo leaves QQ as the only login; the QQ unbind
		// then asks the other question and logs out.
		assertEquals("确定解绑?", unbind(R.id.frag_usersett_wb_rl));
		assertEquals("确定解绑并退出?", unbind(R.id.frag_usersett_qq_rl));
		assertFalse(ImbaApp.getInstance().isLogin());
		assertNull(main.getSupportFragmentManager().findFragmentByTag(UserSettFragment.class.getName()));
		assertTrue(main.findViewById(R.id.frag_mine_login_bt_ll).isShown());

		// Weibo no longer belongs to the old account, so logging in with it creates a new one.
		main.findViewById(R.id.frag_mine_login_bt).performClick();
		AppTestSupport.settle(300);
		shown(main, LoginFragment.class).getView().findViewById(R.id.frag_login_wb_iv).performClick();
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		assertNotEquals(uid, ImbaApp.getInstance().getUser_2().getUid());
		assertEquals("Weibo stand-in user", ImbaApp.getInstance().getUser_2().getWb_nickname());
	}

	/**
	 * A taken number (409) shows the warning whose back leaves the settings; a free one is
	 * bound with a code, then changed; with a phone, unbinding QQ no longer logs out.
	 */
	@Test
	public void bindPhoneThenChangeIt() throws Exception {
		openSettingsAfterQqLogin();
		assertEquals("尚未绑定", text(R.id.frag_usersett_phone_tv));
		click(sett, R.id.frag_usersett_phone_rl);
		BindPhoneFragment bind = shown(main, BindPhoneFragment.class);
		// This number already has an account (AccountTest logs into it), so next shows panel ll3
		// instead of the code form.
		type(bind, R.id.frag_bindphone_phone_et, "13800000000");
		click(bind, R.id.frag_bindphone_next_bt);
		View taken = bind.getView().findViewById(R.id.frag_bindphone_ll3);
		assertTrue(AppTestSupport.settleUntil(5000, taken::isShown));
		assertEquals("手机号  13800000000  已注册",
				((TextView) bind.getView().findViewById(R.id.frag_bindphone_phone_ll2_tv)).getText().toString());
		click(bind, R.id.frag_bindphone_ll3_back_bt);
		// Back on the taken-number panel closes the settings screen too, not only the bind screen.
		assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UserSettFragment));

		main.findViewById(R.id.frag_mine_safe_rl).performClick();
		// The old fragment is gone, so sett is looked up again for text to read.
		sett = shown(main, UserSettFragment.class);
		click(sett, R.id.frag_usersett_phone_rl);
		bind = shown(main, BindPhoneFragment.class);
		// A number not used before, so next shows the code form ll4.
		String phone = freshPhone();
		type(bind, R.id.frag_bindphone_phone_et, phone);
		click(bind, R.id.frag_bindphone_next_bt);
		View form = bind.getView().findViewById(R.id.frag_bindphone_ll4);
		assertTrue(AppTestSupport.settleUntil(5000, form::isShown));
		click(bind, R.id.frag_bindphone_send_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		type(bind, R.id.frag_bindphone_verification_et, smsCode(phone));
		type(bind, R.id.frag_bindphone_pwd_et, "secret1");
		type(bind, R.id.frag_bindphone_pwd_et2, "secret1");
		click(bind, R.id.frag_bindphone_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		AppTestSupport.settle(300);
		assertEquals(masked(phone), text(R.id.frag_usersett_phone_tv));

		// With a phone bound, the same row opens ChangePhoneFragment.
		click(sett, R.id.frag_usersett_phone_rl);
		ChangePhoneFragment change = shown(main, ChangePhoneFragment.class);
		String phone2 = freshPhone();
		type(change, R.id.frag_changephone_phone_et, phone2);
		click(change, R.id.frag_changephone_send_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		type(change, R.id.frag_changephone_verification_et, smsCode(phone2));
		click(change, R.id.frag_changephone_finish_bt);
		assertTrue(AppTestSupport.settleUntil(5000, () -> "更换手机号成功".equals(ShadowToast.getTextOfLatestToast())));
		AppTestSupport.settle(300);
		assertEquals(masked(phone2), text(R.id.frag_usersett_phone_tv));
		// The app's user keeps the full number; only the settings row is masked.
		assertEquals(phone2, ImbaApp.getInstance().getUser_2().getPhone());

		// QQ is the only third-party binding here, yet the bound phone keeps the user logged in
		// after it is removed.
		assertEquals("确定解绑?", unbind(R.id.frag_usersett_qq_rl));
		assertTrue(ImbaApp.getInstance().isLogin());
	}

	// ---- helpers ----

	private void openSettingsAfterQqLogin() {
		main = AppTestSupport.startApp();
		((LinearLayout) main.findViewById(R.id.act_tab_ll)).getChildAt(4).performClick();
		// Lets the switch to the Mine tab finish before its login button is tapped.
		AppTestSupport.settle(300);
		main.findViewById(R.id.frag_mine_login_bt).performClick();
		AppTestSupport.settle(300);
		shown(main, LoginFragment.class).getView().findViewById(R.id.frag_login_qq_iv).performClick();
		assertTrue(AppTestSupport.settleUntil(5000, () -> ImbaApp.getInstance().isLogin()));
		// Extra time after isLogin turns true, so Mine shows the account before the settings row
		// is tapped.
		AppTestSupport.settle(500);
		main.findViewById(R.id.frag_mine_safe_rl).performClick();
		sett = shown(main, UserSettFragment.class);
	}

	/** Taps a bound row, confirms the popup and waits for the answer; returns the popup's question. */
	private String unbind(int row) {
		click(sett, row);
		// The question is the latest popup window the app opened, reached through the
		// application's Robolectric shadow.
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String question = ((TextView) ask.findViewById(R.id.two_button_pw_title_tv)).getText().toString();
		// Clears earlier toasts so a leftover success toast cannot end the wait below too early.
		ShadowToast.reset();
		ask.findViewById(R.id.two_button_pw_positive_bt).performClick();
		assertTrue(AppTestSupport.settleUntil(5000, () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));
		AppTestSupport.settle(300);
		return question;
	}

	private String text(int id) {
		return ((TextView) sett.getView().findViewById(id)).getText().toString();
	}

	private static String masked(String phone) {
		// Hides the middle four digits of an 11-digit number: 13712345678 gives 137 + **** + 5678.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static String freshPhone() {
		// Taken from the clock: nanoTime / 1000 is microseconds, and its last eight digits are
		// zero-padded after 137, so 1234567890123 gives 13767890123. The 137 prefix keeps these
		// apart from AccountTest's 139 numbers.
		return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
	}
}
