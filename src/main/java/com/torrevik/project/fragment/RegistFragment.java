/*
 * Runs a phone-number sign-up screen in three panels. The next button checks the phone number,
 * saves it and swaps the phone panel for the code and password panel. The send button asks the
 * server for an SMS code for the saved number. The finish button checks the nickname, code and
 * passwords and then posts the registration, and success shows the third panel. The resend
 * countdown is kept in the hosting BaseActivity, read through getSecond and started with
 * startCount. codeHandler polls it once a second to label and lock the send button, so a countdown
 * started earlier still shows when this view is rebuilt.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 *
 */
public class RegistFragment extends BaseFragment {

	/**
	 * 手机号LL,验证码LL,密码LL
	 */
	private LinearLayout ll1, ll2, ll3;
	// 手机号TV
	private TextView phone_tv;
	// 手机号ET
	private EditText phone_et;
	// 密码ET,密码2ET,验证码ET,昵称ET
	private EditText pwd_et, pwd_et2, verification_et, nick_et;
	// 发送验证码bt,完成注册bt
	private Button send_bt, finish_bt;
	// 用户名
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData is empty in this class, so calling it before baseInit changes nothing.
		initData(false);
		baseInit(R.layout.frag_regist);
		initView();
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// Drops queued ticks so the handler stops touching send_bt after the view is gone; the
		// counter itself keeps running in the activity.
		codeHandler.removeMessages(0);
		super.onDestroyView();
	}

	private void initView() {
		// 返回
		RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		// 标题
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("账号注册");
		ll1 = (LinearLayout) fragmentView.findViewById(R.id.frag_regist_ll1);
		ll2 = (LinearLayout) fragmentView.findViewById(R.id.frag_regist_ll2);
		ll3 = (LinearLayout) fragmentView.findViewById(R.id.frag_regist_ll3);
		Button next_bt = (Button) fragmentView.findViewById(R.id.frag_regist_next_bt);
		next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		phone_tv = (TextView) fragmentView.findViewById(R.id.frag_regist_phone_tv);
		Button login_bt = (Button) fragmentView.findViewById(R.id.frag_regist_login_bt);
		login_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
				redirect(new LoginFragment());
			}
		});
		phone_et = (EditText) fragmentView.findViewById(R.id.frag_regist_phone_et);
		pwd_et = (EditText) fragmentView.findViewById(R.id.frag_regist_pwd_et);
		pwd_et2 = (EditText) fragmentView.findViewById(R.id.frag_regist_pwd_et2);
		nick_et = (EditText) fragmentView.findViewById(R.id.frag_regist_nick_et);
		verification_et = (EditText) fragmentView.findViewById(R.id.frag_regist_verification_et);
		send_bt = (Button) fragmentView.findViewById(R.id.frag_regist_send_bt);
		finish_bt = (Button) fragmentView.findViewById(R.id.frag_regist_finish_bt);

		send_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the number stored by next(); until next() has succeeded this field is
				// still null.
				requestCode(username);
			}
		});
		// 倒计时未结束时继续显示倒计时
		if (((BaseActivity) context).getSecond() != 60) {
			// One immediate tick lets handleMessage set the button from the activity's current
			// counter. If the counter has already reached 0, that tick just restores the enabled
			// button.
			codeHandler.sendEmptyMessage(0);
		}
		finish_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showAll();
	}

	@Override
	public void initData(boolean isRefresh) {
	}

	// 下一步
	private void next() {
		// This local shadows the field, which is only assigned after both checks pass, so a
		// rejected number never replaces a previously accepted one.
		String username = phone_et.getText().toString().trim();
		if (Tools.stringIsEmpty(username)) {
			Tools.showShortToast(context, "请输入手机号");
			return;
		}
		if (!Tools.isMobileNO(username)) {
			Tools.showShortToast(context, "请输入正确的手机号");
			return;
		}
		// INVISIBLE rather than GONE keeps the phone panel's space in the layout while the second
		// panel shows.
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.VISIBLE);
		phone_tv.setText(username);
		this.username = username;
	}

	// 验证
	private void finish() {
		// Checks run in a fixed order and stop at the first failure with a single toast. Nickname,
		// code and password must be non-empty before the length and confirmation checks apply.
		String code = verification_et.getText().toString().trim();
		String pwd = pwd_et.getText().toString().trim();
		String pwd2 = pwd_et2.getText().toString().trim();
		String nick = nick_et.getText().toString().trim();
		if (Tools.stringIsEmpty(nick)) {
			Tools.showShortToast(context, "请输入昵称");
			return;
		}
		if (Tools.stringIsEmpty(code)) {
			Tools.showShortToast(context, "请输入验证码");
			return;
		}
		if (Tools.stringIsEmpty(pwd)) {
			Tools.showShortToast(context, "请输入密码");
			return;
		}
		// Bounds are on the trimmed length and inclusive, so 6 and 32 characters pass while 5 or
		// 33 fail. A failure here clears both password fields, while a mismatch below clears only
		// the confirmation.
		if (pwd.length() < 6 || pwd.length() > 32) {
			Tools.showShortToast(context, "请输入大于6位小于32位的密码");
			pwd_et.setText("");
			pwd_et2.setText("");
			return;
		}
		if (Tools.stringIsEmpty(pwd2)) {
			Tools.showShortToast(context, "请输入确认密码");
			return;
		}
		if (!pwd.equals(pwd2)) {
			Tools.showShortToast(context, "确认密码错误，请重新输入");
			pwd_et2.setText("");
			return;
		}
		// Uses the phone number saved by next(), not whatever the phone field holds now.
		regist(username, pwd, nick, code);
	}

	// 注册请求
	private void regist(String username, String pwd, String nick, String code) {
		// Closes the keyboard before the request so the result panel is not covered.
		Tools.hideInputMethod(context, fragmentView);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", pwd);
		params.put("nickname", nick);
		params.put("yzm", code);
		// Success ignores the response body and code and only switches to the third panel.
		request(ImbaConfig.serverAdd + "postUser", params, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				ll1.setVisibility(View.INVISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				ll3.setVisibility(View.VISIBLE);
			}
		},new OnNetWorkErrorListener(){
			@Override
			public void onNetWorkErrorListener(Exception exception) {
				cancelReqHidePb();
				// Status constants map to messages by position: bad request means a wrong code,
				// conflict means the number is already registered, and unprocessable entity means
				// registration failed.
				showExceptionToast(exception, new int[]{IRequest.HTTP_BAD_REQUEST,IRequest.HTTP_CONFLICT,IRequest.HTTP_UNPROCESSABLE_ENTITY}, new String[]{"验证码错误","手机号已存在","注册失败"});
				
			}
		},true);
	}

	// 短信Handler
	Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick reads the activity's counter rather than a local one. While it is positive
			// the button shows "N秒后重试", e.g. "3秒后重试", is greyed and unclickable, and the next tick
			// is queued 1000 ms later. At 0 or below the button is restored and queued ticks are
			// cleared, which ends the loop.
			int second = ((BaseActivity) context).getSecond();
			if (second > 0) {
				send_bt.setText(second + "秒后重试");
				send_bt.setClickable(false);
				send_bt.setBackgroundResource(R.drawable.sha_frag_regist_button_gray);
				codeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				send_bt.setText("发送验证码");
				send_bt.setClickable(true);
				send_bt.setBackgroundResource(R.drawable.sel_frag_regist_bt);
				removeMessages(0);
			}
		};
	};

	// 开始倒计时
	public void startCount() {
		((BaseActivity) context).startCount();
		// Runs after the activity restarts its counter, so the first tick already sees the new
		// value.
		codeHandler.sendEmptyMessage(0);
	}

	// 验证码请求
	private void requestCode(String username) {
		// The countdown starts only on success, so after a failed request the button stays
		// clickable for another try.
		request(ImbaConfig.serverAdd + "getYzm?username=" + username, null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Tools.showShortToast(context, "验证码已发送");
				startCount();
			}
		},new OnNetWorkErrorListener(){
			@Override
			public void onNetWorkErrorListener(Exception exception) {
				cancelReqHidePb();
				showExceptionToast(exception, new int[]{IRequest.HTTP_BAD_REQUEST}, new String[]{"验证码发送失败"});
			}
		},true);
	}

}
