/*
 * Binds a phone number and password to the signed-in account in steps, each step one of four
 * panels in a single layout. next() checks the number with the server. A free number jumps
 * straight to the code-and-password panel ll4. A number that is already registered first shows the
 * warning panels ll2 and ll3, which can continue to ll4. Along the way interString records which
 * binding path applies, and bind() appends it to the URL. The send-code button starts a countdown:
 * the remaining seconds come from the hosting BaseActivity, and codeHandler polls them once per
 * second to relabel and lock the button.
 */
package com.torrevik.project.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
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

import org.json.JSONException;

public class BindPhoneFragment extends BaseFragment {

	/**
	 * Takes no arguments; the fragment is built without a Bundle.
	 */
	public static final BindPhoneFragment newInstance() {
		BindPhoneFragment fragment = new BindPhoneFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData(false);
		baseInit(R.layout.frag_bindphone);
		initView();
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		// Stops the once-per-second countdown loop so the handler no longer reschedules itself or
		// updates send_bt after the fragment is gone.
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
		title_tv.setText("绑定手机号");

		ll1 = (LinearLayout) fragmentView.findViewById(R.id.frag_bindphone_ll1);
		ll2 = (LinearLayout) fragmentView.findViewById(R.id.frag_bindphone_ll2);
		ll3 = (LinearLayout) fragmentView.findViewById(R.id.frag_bindphone_ll3);
		ll4 = (LinearLayout) fragmentView.findViewById(R.id.frag_bindphone_ll4);
		phone_et = (EditText) fragmentView
				.findViewById(R.id.frag_bindphone_phone_et);

		Button next_bt = (Button) fragmentView
				.findViewById(R.id.frag_bindphone_next_bt);
		next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});

		showAll();
	}

	@Override
	public void initData(boolean isRefresh) {
	}

	/**
	 * ll1 is the phone entry panel, ll2 and ll3 are the already-registered warning panels, and ll4
	 * holds the code and password fields; they are shown and hidden by swapping visibility.
	 */
	private LinearLayout ll1, ll2, ll3, ll4;
	private EditText phone_et, pwd_et, pwd_et2, verification_et;
	private Button send_bt, finish_bt;
	/**
	 * username is the validated number saved by next() and reused by the code request and bind;
	 * interString is the endpoint suffix, "phone" for a free number and "phoneGoon" for one that
	 * is already registered.
	 */
	private String username, interString;

	private void next() {
		String username = phone_et.getText().toString().trim();
		if (Tools.stringIsEmpty(username)) {
			Tools.showShortToast(context, "请输入手机号");
		} else if (!Tools.isMobileNO(username)) {
			Tools.showShortToast(context, "请输入正确的手机号");
		} else {
			// The field is written only after both checks pass, so later steps always see a number
			// that passed isMobileNO.
			this.username = username;
			request(ImbaConfig.serverAdd + "checkUser?username=" + username,
					null, new OnResponseListener() {
						@Override
						public void onResponse(String response, String code) {
							Tools.printLog(response);
							// A successful check means the number is free, so the warning panels
							// are skipped; interString is set before the user can reach bind().
							showll4();
							interString = "phone";
						}
					}, new OnNetWorkErrorListener() {
						@Override
						public void onNetWorkErrorListener(Exception e) {
							// An HTTP 409 from checkUser is read as already registered and leads
							// to the warning panels. Any other Volley failure, or a JSON failure,
							// shows a toast and hides the progress indicator.
							if (e instanceof VolleyError) {
								// 手机号已注册
								if (((VolleyError) e).networkResponse != null
										&& ((VolleyError) e).networkResponse.statusCode == IRequest.HTTP_CONFLICT) {
									interString = "phoneGoon";
									showAlreadyRegist();
								} else {
									showExceptionToast(e);
									cancelReqHidePb();
								}
							} else if (e instanceof JSONException) {
								showExceptionToast(e);
								cancelReqHidePb();
							}
						}
					}, true);
		}
	}

	private void showAlreadyRegist() {
		TextView phone_ll2_tv = (TextView) fragmentView
				.findViewById(R.id.frag_bindphone_phone_ll2_tv);
		TextView ll2_tv = (TextView) fragmentView
				.findViewById(R.id.frag_bindphone_ll2_tv);
		Button next_bt = (Button) fragmentView
				.findViewById(R.id.frag_bindphone_ll2_next_bt);
		Button ll3_back_bt = (Button) fragmentView
				.findViewById(R.id.frag_bindphone_ll3_back_bt);
		String str = "手机号  " + username + "  已注册";
		// The span bounds are taken from where the number falls in the message. For example, with
		// "13800000000" the prefix is three characters plus two spaces, so ustart is 5 and uend is
		// 16; the number is coloured and bolded.
		int ustart = str.indexOf(username);
		int uend = ustart + username.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.argb(255, 1, 255, 245)),
				ustart, uend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new StyleSpan(Typeface.BOLD), ustart, uend,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		phone_ll2_tv.setText(style);

		String str2 = "如果继续绑定,该手机账号内的信息将清除,包括昵称、头像、评论、收藏等,是否要继续操作呢?";
		// The two red spans mark the words about clearing data and the list of data that will be
		// lost, found by searching the fixed sentence.
		int qstart = str2.indexOf("清除");
		String qkey = "清除";
		int qend = qstart + qkey.length();
		String nkey = "昵称、头像、评论、收藏";
		int nstart = str2.indexOf(nkey);
		int nend = nstart + nkey.length();
		SpannableStringBuilder style2 = new SpannableStringBuilder(str2);
		style2.setSpan(new ForegroundColorSpan(Color.RED), qstart,
				qend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style2.setSpan(new ForegroundColorSpan(Color.RED), nstart,
				nend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ll2_tv.setText(style2);
		// Continuing from the warning keeps interString as "phoneGoon", so bind() will use the
		// take-over endpoint.
		next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showll4();
			}
		});

		ll3_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) context).clearFragmentBackStack();
			}
		});

		cancelReqHidePb();
		Tools.hideInputMethod(context, fragmentView);
		// ll1 is made invisible rather than gone, so it keeps its space in the layout.
		ll2.setVisibility(View.VISIBLE);
		ll1.setVisibility(View.INVISIBLE);
		ll3.setVisibility(View.VISIBLE);
	}

	private void showll4() {
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.INVISIBLE);
		ll3.setVisibility(View.INVISIBLE);
		ll4.setVisibility(View.VISIBLE);

		// The ll4 views are looked up and wired only when this panel is first shown, so pwd_et,
		// verification_et and send_bt stay null until then.
		pwd_et = (EditText) fragmentView.findViewById(R.id.frag_bindphone_pwd_et);
		pwd_et2 = (EditText) fragmentView
				.findViewById(R.id.frag_bindphone_pwd_et2);
		verification_et = (EditText) fragmentView
				.findViewById(R.id.frag_bindphone_verification_et);


		send_bt = (Button) fragmentView.findViewById(R.id.frag_bindphone_send_bt);
		finish_bt = (Button) fragmentView
				.findViewById(R.id.frag_bindphone_finish_bt);
		finish_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the saved, already-validated number rather than re-reading the input field.
				requestCode(username);
			}
		});
	}

	private void finish() {
		String code = verification_et.getText().toString().trim();
		String pwd = pwd_et.getText().toString().trim();
		String pwd2 = pwd_et2.getText().toString().trim();
		// Checks run in order: code, password, password length, confirmation, then match. Only the
		// first failing check shows a toast.
		if (Tools.stringIsEmpty(code)) {
			Tools.showShortToast(context, "请输入验证码");
		} else if (Tools.stringIsEmpty(pwd)) {
			Tools.showShortToast(context, "请输入密码");
		} else if (pwd.length() < 6 || pwd.length() > 32) {
			Tools.showShortToast(context, "请输入大于6位小于32位的密码");
			pwd_et.setText("");
			pwd_et2.setText("");
		} else if (Tools.stringIsEmpty(pwd2)) {
			Tools.showShortToast(context, "请输入确认密码");
		} else if (!pwd.equals(pwd2)) {
			Tools.showShortToast(context, "确认密码错误，请重新输入");
			pwd_et2.setText("");
		} else {
			bind(username, pwd, code);
		}
	}

	private void bind(String username, String pwd, String code) {
		Tools.hideInputMethod(context, fragmentView);
		Map<String, String> params = new HashMap<String, String>();
		// uid and checkKey come from the user stored on ImbaApp, and multipleId carries the phone
		// number being bound.
		User user = ImbaApp.getInstance().getUser_2();
		params.put("uid", user.getUid());
		params.put("multipleId", username);
		params.put("yzm", code);
		params.put("pwd", pwd);
		params.put("checkKey", user.getCheck_key());
		Tools.printLog(params.toString());
		// The path ends in interString, so the number check in next() decides which binding
		// endpoint receives the request.
		request(ImbaConfig.serverAdd + "multipleBinding/"+interString,
				params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						Tools.showShortToast(context, "绑定成功");
						Type userModelType = new TypeToken<UserModel>() {
						}.getType();
						JsonParser parser = new JsonParser();
						// The response is parsed into a UserModel and replaces the app's stored
						// user before the fragment pops back.
						JsonElement el = parser.parse(response);
						UserModel userModel = GsonManager.getGson().fromJson(el,
								userModelType);
						ImbaApp.getInstance().setUserByUserModel(userModel);
						popBack(null);
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						cancelReqHidePb();
						// Status codes and messages pair by index: 400 for verification failed,
						// 409 for number already exists, 422 for binding failed.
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
			// Reads the remaining seconds from the activity on each tick. While they are positive,
			// the button stays gray and unclickable showing the count, and another tick is queued
			// 1000 ms later; at zero the button is restored and the loop ends.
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
		// Sends the first tick at once so the label changes immediately; after that the handler
		// keeps rescheduling itself.
		codeHandler.sendEmptyMessage(0);
	}

	// ===========================请求服务器发送验证码==============================
	private void requestCode(String username) {
		// The countdown starts only after the server confirms the code was sent. On failure the
		// button stays usable and an HTTP 400 maps to a send-failed message.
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
								new String[] { "验证码发送失败" });
					}
				}, true);
	}
}
