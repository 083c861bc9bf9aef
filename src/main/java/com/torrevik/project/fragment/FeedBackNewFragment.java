/*
 * Feedback form. The submit button copies the content and phone fields into et_connect and
 * et_phone, rejects empty content with a toast, and otherwise calls login, which sends both to the
 * server's sendSuggestion endpoint. A successful reply clears the form, and a failed one is logged
 * and reported as a network error. The view is revealed at the end of initView because initData
 * loads nothing.
 */
package com.torrevik.project.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.widget.MarqueeTextView;

import java.util.HashMap;
import java.util.Map;

public class FeedBackNewFragment extends BaseFragment{
	private MarqueeTextView title;

	private EditText connect,phone;

	private String et_connect,et_phone;
	private String tap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		baseInit(R.layout.frag_feed_back);
		initView();
		return fragmentView;
	}

	private void initView() {
		title=(MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title.setText("意见反馈");
		RelativeLayout back_rl=(RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});

		connect = (EditText) fragmentView.findViewById(R.id.fb_et);
		phone = (EditText) fragmentView.findViewById(R.id.fb_phone);
		Button bt = (Button) fragmentView.findViewById(R.id.fb_submit);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_connect = connect.getText().toString();
				et_phone =  phone.getText().toString();
				// Only an exactly empty string is rejected; content made only of spaces, such as "
				// ", passes and is sent.
				if(et_connect.equals("")){
					Toast.makeText(context, "请输入反馈内容",Toast.LENGTH_SHORT ).show();
				}else{
					login();
				}
			}
		});
		showAll();

	}

	private void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", et_connect);
		// 用户输入需编码后再拼入URL
		request(ImbaConfig.serverAdd + "sendSuggestion?content=" + Uri.encode(et_connect+ et_phone), null, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				connect.setText("");
				phone.setText("");
				Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();

			}
		},new OnNetWorkErrorListener() {

			@Override
			public void onNetWorkErrorListener(Exception e) {
				Log.e("意见反馈错误", e.getMessage()+"");
				cancelReqHidePb();
				// An HTTP_BAD_REQUEST failure is paired with the message at the same index in the
				// string array.
				showExceptionToast(e, new int[] { IRequest.HTTP_BAD_REQUEST },
						new String[] { "网络错误" });
			}
		}, true);
	}

	@Override
	public void initData(boolean isRefresh) {
	}
}
