/*
 * Change-password screen. The finish button checks the old password, the new password's length and
 * its confirmation, then sends them with the uid and check key of the app's current user. On
 * success the response is parsed as a UserModel, replaces the app's stored user, and the fragment
 * pops itself. Failures map HTTP status constants to messages.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 *
 */
public class SafeFragment extends BaseFragment {

	// ET
	private EditText old_pwd_et, pwd_et, pwd_et2;
	// BT
	private Button finish_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView looks its views up in fragmentView, so it runs after baseInit has set up the
		// layout.
		baseInit(R.layout.frag_safe);
		initView();
		initData(false);
		return fragmentView;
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
		title_tv.setText("修改密码");
		old_pwd_et = (EditText) fragmentView.findViewById(R.id.frag_safe_old_pwd_et);
		pwd_et = (EditText) fragmentView.findViewById(R.id.frag_safe_pwd_et);
		pwd_et2 = (EditText) fragmentView.findViewById(R.id.frag_safe_pwd_et2);
		finish_bt = (Button) fragmentView.findViewById(R.id.frag_safe_finish_bt);

		finish_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showAll();
	}

	// 完成
	private void finish() {
		// Checks stop at the first failure. A length failure clears only the two new-password
		// fields, while a mismatch clears all three, including the old password.
		String oldPwd = old_pwd_et.getText().toString().trim();
		String pwd = pwd_et.getText().toString().trim();
		String pwd2 = pwd_et2.getText().toString().trim();
		if (Tools.stringIsEmpty(oldPwd)) {
			Tools.showShortToast(context, "请输入旧密码");
			return;
		}
		if (Tools.stringIsEmpty(pwd)) {
			Tools.showShortToast(context, "请输入新密码");
			return;
		}
		// The trimmed length must be 6 to 32 inclusive; for example 5 fails and 6 passes.
		if (pwd.length() < 6 || pwd.length() > 32) {
			Tools.showShortToast(context, "请输入大于6位小于32位的新密码");
			pwd_et.setText("");
			pwd_et2.setText("");
			return;
		}
		if (Tools.stringIsEmpty(pwd2)) {
			Tools.showShortToast(context, "请输入确认密码");
			return;
		}
		if (!pwd.equals(pwd2)) {
			Tools.showShortToast(context, "新密码与确认密码不一致");
			pwd_et.setText("");
			pwd_et2.setText("");
			old_pwd_et.setText("");
			return;
		}
		updatePwd(oldPwd, pwd);
	}

	// 修改密码
	private void updatePwd(String oldPwd, String pwd) {
		// Closes the keyboard before the request starts.
		Tools.hideInputMethod(context, fragmentView);
		Map<String, String> params = new HashMap<String, String>();
		// Assumes the app holds a current user, since both the uid and the check key are read from
		// it.
		params.put("uid", ImbaApp.getInstance().getUser_2().getUid());
		params.put("newPwd", pwd);
		params.put("oldPwd", oldPwd);
		params.put("checkKey", ImbaApp.getInstance().getUser_2().getCheck_key());
		request(ImbaConfig.serverAdd + "putPwd", params, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				Tools.showShortToast(context, "修改密码成功");
				Type userModelType = new TypeToken<UserModel>() {
				}.getType();
				// The server's reply is taken as the updated user and stored app-wide before
				// leaving, so later requests use whatever check key it returned.
				UserModel userModel = GsonManager.getGson().fromJson(new JsonParser().parse(response), userModelType);
				ImbaApp.getInstance().setUserByUserModel(userModel);
				popBack(null);
			}
		},new OnNetWorkErrorListener(){
			@Override
			public void onNetWorkErrorListener(Exception exception) {
				cancelReqHidePb();
				// A bad-request status is shown as a wrong old password; unprocessable entity is
				// shown as a general failure.
				showExceptionToast(exception, new int[]{IRequest.HTTP_BAD_REQUEST,IRequest.HTTP_UNPROCESSABLE_ENTITY}, new String[]{"旧密码错误，修改失败","修改密码失败"});
				
			}
		},true);
	}

	@Override
	public void initData(boolean isRefresh) {
		// No data is loaded here; this only reveals the form, which initView has already shown
		// once.
		showAll();
	}

}
