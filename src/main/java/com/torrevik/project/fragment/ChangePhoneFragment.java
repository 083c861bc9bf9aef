/*
 * Replaces the account's phone number on a single screen. The user enters a new number and
 * requests a verification code, then submits the number with the code. Both the send button and
 * finish() re-check the number, and change() posts it together with the stored user's old phone to
 * the unbinding endpoint. On success the refreshed UserModel is stored and the fragment pops back.
 * The send-code countdown works like the bind flow: codeHandler polls the activity's remaining
 * seconds and locks send_bt until they reach zero.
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
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.User;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChangePhoneFragment extends BaseFragment {

	public static final ChangePhoneFragment newInstance() {
		ChangePhoneFragment fragment = new ChangePhoneFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the bind flow, no initData call comes before the layout is built.
		baseInit(R.layout.frag_changephone);
		initView();
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		codeHandler.removeMessages(0);
		super.onDestroy();
	}

	private void initView() {
		RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("更换手机号");

		phone_et = (EditText) fragmentView
				.findViewById(R.id.frag_changephone_phone_et);
		verification_et = (EditText) fragmentView
				.findViewById(R.id.frag_changephone_verification_et);

		send_bt = (Button) fragmentView.findViewById(R.id.frag_changephone_send_bt);
		Button finish_bt = (Button) fragmentView
				.findViewById(R.id.frag_changephone_finish_bt);
		finish_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is validated here before requesting a code, but it is not stored;
				// finish() reads the field again, so the submitted number is whatever the field
				// holds at submit time.
				String username = phone_et.getText().toString().trim();
				if (Tools.stringIsEmpty(username)) {
					Tools.showShortToast(context, "请输入手机号");
				} else if (!Tools.isMobileNO(username)) {
					Tools.showShortToast(context, "请输入正确的手机号");
				} else {
					requestCode(username);
				}
			}
		});

		showAll();
	}

	@Override
	public void initData(boolean isRefresh) {
	}

	private EditText phone_et, verification_et;
	private Button send_bt;

	private void finish() {
		String code = verification_et.getText().toString().trim();
		String username = phone_et.getText().toString().trim();
		// Checks number presence, number format, then code presence; unlike binding, no password
		// is collected.
		if (Tools.stringIsEmpty(username)) {
			Tools.showShortToast(context, "请输入手机号");
		}else if (!Tools.isMobileNO(username)) {
			Tools.showShortToast(context, "请输入正确的手机号");
		} else if (Tools.stringIsEmpty(code)) {
			Tools.showShortToast(context, "请输入验证码");
		}  else {
			change(username, code);
		}
	}

	private void change(String username, String code) {
		Map<String, String> params = new HashMap<String, String>();
		User user = ImbaApp.getInstance().getUser_2();
		// multipleId is the new number from the field and oldPhone is the number on the stored
		// user; uid and checkKey also come from the stored user.
		params.put("uid", user.getUid());
		params.put("multipleId", username);
		params.put("oldPhone",user.getPhone());
		params.put("yzm", code);
		params.put("checkKey", user.getCheck_key());
		Tools.printLog(params.toString());
		request(ImbaConfig.serverAdd + "multipleUnBinding/phone",
				params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						Tools.showShortToast(context, "更换手机号成功");
						Type userModelType = new TypeToken<UserModel>() {
						}.getType();
						JsonParser parser = new JsonParser();
						JsonElement el = parser.parse(response);
						UserModel userModel = GsonManager.getGson().fromJson(el,
								userModelType);
						// Replaces the app's stored user with the server's response, so later
						// reads of getPhone see the new number.
						ImbaApp.getInstance().setUserByUserModel(userModel);
						popBack(null);
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						cancelReqHidePb();
						// The pairs are by index: 400, 409 and 422 map to verification failed,
						// number already exists and binding failed.
						showExceptionToast(e, new int[] { IRequest.HTTP_BAD_REQUEST,
								IRequest.HTTP_CONFLICT,
								IRequest.HTTP_UNPROCESSABLE_ENTITY }, new String[] {
								"验证失败", "手机号已存在", "绑定失败" });
					}
				}, true);
	}

	// 是否能发验证码
	Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The seconds are read from the hosting BaseActivity on each tick. A positive value
			// locks and relabels send_bt and queues another tick a second later; zero restores the
			// button and stops the loop.
			BaseActivity activity = (BaseActivity) context;
			int second = activity.getSecond();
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
		}
	};

	// ==================防止多次提交点击重复时候用来显示倒计时后重新点击的================
	public void startCount() {
		((BaseActivity) context).startCount();
		// Fires the first tick immediately after the activity's counter starts.
		codeHandler.sendEmptyMessage(0);
	}

	// ===========================请求服务器发送验证码==============================
	private void requestCode(String username) {
		// The countdown begins only after a successful response. A failure hides the progress
		// indicator, and an HTTP 400 maps to the send-failed message.
		request(ImbaConfig.serverAdd + "getYzm?username=" + username, null,
				new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						Tools.showShortToast(context, "验证码已发送");
						startCount();
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						cancelReqHidePb();
						showExceptionToast(e, new int[] { IRequest.HTTP_BAD_REQUEST },
								new String[] { "验证码发送失败"});
					}
				}, true);
	}
}
