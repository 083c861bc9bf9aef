/*
 * Password recovery screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. The resend countdown is kept by the hosting
 * BaseActivity, so codeHandler reads getSecond once a second to show the remaining time and
 * re-enables the send button at zero. initView resumes this polling whenever getSecond is not 60,
 * so the button state carries over when the fragment is recreated. finish validates the fields
 * before findpwd posts to userGetPwd, and success returns to the previous screen.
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

public class FindPwdFragment extends BaseFragment {
    private EditText username_et, pwd_et, pwd_et2, verification_et;
    private Button finish_bt, send_bt;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // initData does nothing here, so calling it before baseInit has no effect on the views.
        initData(false);
        baseInit(R.layout.frag_findpwd);
        
        initView();
        
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Drops pending ticks so the handler stops updating send_bt after the view is gone.
        codeHandler.removeMessages(0);
        super.onDestroyView();
    }
    
    private void initView(){
        LinearLayout back_ll = (LinearLayout)fragmentView.findViewById(R.id.inc_login_top_bar_back_ll);
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        MarqueeTextView title_tv = (MarqueeTextView)fragmentView.findViewById(R.id.inc_login_top_bar_title_tv);
        title_tv.setText("找回密码");
        
        username_et = (EditText)fragmentView.findViewById(R.id.frag_findpwd_username_et);
        pwd_et = (EditText)fragmentView.findViewById(R.id.frag_findpwd_pwd_et);
        pwd_et2 = (EditText)fragmentView.findViewById(R.id.frag_findpwd_pwd_et2);
        verification_et = 
                (EditText)fragmentView.findViewById(R.id.frag_findpwd_verification_et);
        send_bt = (Button)fragmentView.findViewById(R.id.frag_findpwd_send_bt);
        finish_bt = (Button)fragmentView.findViewById(R.id.frag_findpwd_finish_bt);
        
        send_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideInputMethod(context, fragmentView);
                sendCode();
            }
        });
        // A value other than 60 sends one tick: it either resumes the countdown display or, at
        // zero, resets the button.
        if (((BaseActivity)context).getSecond() != 60) {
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
        //暂无处理
    }
    
    private void finish(){
        String username = username_et.getText().toString().trim();
        String code = verification_et.getText().toString().trim();
        String pwd = pwd_et.getText().toString().trim();
        String pwd2 = pwd_et2.getText().toString().trim();
        
        // Checks run in order and stop at the first failure, each with a toast. Example: a
        // 5-character password fails the length check and clears both password fields, while a 6
        // to 32 character password that differs from the confirmation clears only the confirmation
        // field.
        if (Tools.stringIsEmpty(username)) {
            Tools.showShortToast(context, "请输入手机号");
        } else if (Tools.stringIsEmpty(code)) {
            Tools.showShortToast(context, "请输入验证码");
        } else if (Tools.stringIsEmpty(pwd)) {
            Tools.showShortToast(context, "请输入新密码");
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
            findpwd(username, pwd, code);
        }
    }
    
    private void findpwd(String username, String newpwd, String code){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("newPwd", newpwd);
        params.put("yzm", code);
        // Sends username, newPwd and yzm as parameters; the response body is ignored.
        request(ImbaConfig.serverAdd + "userGetPwd", params, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Tools.showShortToast(context, "找回密码成功");
                popBack(null);
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                cancelReqHidePb();
                // Maps HTTP 400, 404 and 422 to messages for a wrong code, an unknown user and a
                // failed recovery.
                showExceptionToast(e,
                        new int[] { IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_NOT_FOUND, IRequest.HTTP_UNPROCESSABLE_ENTITY },
                        new String[] { "验证码错误", "用户名不存在", "找回密码失败" });
            }
        }, true);
    }

    private void sendCode(){
        String username = username_et.getText().toString().trim();
        
        if (Tools.stringIsEmpty(username)) {
            Tools.showShortToast(context, "请输入手机号");
        } else if (!Tools.isMobileNO(username)) {
            Tools.showShortToast(context, "请输入正确的手机号");
        } else {
            requestCode(username);
        }
    }
    
    /**
     * Starts the countdown kept by the activity and the first display tick; it is called only
     * after the server confirms that the code was sent.
     */
    public void startCount(){
        ((BaseActivity)context).startCount();
        codeHandler.sendEmptyMessage(0);
    }
    
    private void requestCode(String username){
        request(ImbaConfig.serverAdd + "getYzm?username=" + username ,null ,new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Tools.showShortToast(context, "验证码已发送");
                startCount();
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                cancelReqHidePb();
                showExceptionToast(e,
                        new int[] { IRequest.HTTP_BAD_REQUEST },
                        new String[] { "验证码发送失败" });
            }
        }, true);
    }
    
    Handler codeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick reads the activity's remaining seconds instead of counting locally, and
            // schedules the next tick in 1000 ms while the value is positive. Example: at 45 the
            // button shows 45 with the retry suffix and turns grey and unclickable; at 0 it shows
            // the send text again, becomes clickable and no further tick is scheduled.
            int second = ((BaseActivity)context).getSecond();
            if (second > 0) {
                send_bt.setText(second + "秒后重试");
                send_bt.setClickable(false);
                send_bt.setBackgroundResource(R.drawable.sha_frag_regist_button_gray);
                codeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                send_bt.setText("发送验证码");
                send_bt.setClickable(true);
                send_bt.setBackgroundResource(R.drawable.sel_frag_regist_bt);
                
                // Clears any queued tick, such as one from a second chain started by startCount
                // while another chain was already running.
                this.removeMessages(0);
            }
        }
    };
}
