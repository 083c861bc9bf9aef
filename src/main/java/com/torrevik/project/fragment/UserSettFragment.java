/*
 * Account-management screen: it shows the nickname, a masked phone number and whether WeChat, QQ
 * and Weibo are bound, and wires each row to a bind, unbind or change action. refreshUi reads the
 * app's current user and reassigns every row's click listener, and it runs again after each bind
 * or unbind reply, once the returned UserModel has replaced the app's user. WeChat binding starts
 * here; QQ and Weibo binding start in the hosting BaseActivity. The public callbacks
 * onReceiveWXCode, onQQlogin, onWBlogin and onReceiveUserCancel carry the results into requests to
 * the multipleBinding endpoints. isThirdLoging is shared state that blocks a second bind attempt
 * while one is pending, and logout and unbind both go through confirmation popups.
 */
package com.torrevik.project.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.torrevik.project.conn.RequestManager;
import com.torrevik.project.domain.User;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.domain.WXInfo;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on inherited members: fragmentView, context, pb, and the helpers request, redirect,
 * popBack, cancelReqHidePb and showExceptionToast.
 */
public class UserSettFragment extends BaseFragment{
	private Button logout_bt;		//登出按键
	private PushAgent mPushAgent;
	
	private TextView nick_tv;	//昵称
	
	private RelativeLayout change_pwd_rl;	//修改密码大按键栏
	private TextView phone_tv;	//手机号码
	private RelativeLayout phone_rl;	//手机号码修改栏
	
	private RelativeLayout wx_rl;	//微信登录栏
	private TextView wx_tv;	//微信
	private TextView wx_bind_tv;	//"尚未绑定"；"已绑定"
	private RelativeLayout qq_rl;		//QQ登录栏
	private TextView qq_tv;	//QQ
	private TextView qq_bind_tv;	//"尚未绑定"；"已绑定"
	private RelativeLayout wb_rl;		//微博登录栏
	private TextView wb_tv;		//微博
	private TextView wb_bind_tv;	//"尚未绑定"；"已绑定"
	
	/**
	 * Set to true only in bindWx once the WeChat request is sent. It is cleared by onBindResponse,
	 * onReceiveUserCancel, the QQ info callbacks and every error handler.
	 */
	boolean isThirdLoging = false;		//第三方登录进行中时不再重复发起登录
	
	/**
	 * Recomputed each time an unbind dialog opens and read later, when the server reply arrives,
	 * to decide whether to log out as well.
	 */
	private boolean exit=false;//解绑后是否同时退出登录
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// initView looks up every view through fragmentView, so the layout setup must come first.
		baseInit(R.layout.frag_usersett);
		initView();
		// initData ignores its flag and only calls showAll, which initView has already called.
		initData(false);
		return fragmentView;
	}

	private void initView() {
		// Kept for deletAlias, which removes the push alias on logout.
		mPushAgent=PushAgent.getInstance(getActivity());
		RelativeLayout back_rl=(RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView title_tv=(MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
		title_tv.setText("账户管理");
		
		logout_bt=(Button) fragmentView.findViewById(R.id.frag_usersett_logout_bt);
		
		nick_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_nick_tv);
		
		change_pwd_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_usersett_change_pwd_rl);
		phone_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_phone_tv);
		phone_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_usersett_phone_rl);
		
		wx_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_usersett_wx_rl);
		wx_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_wx_tv);
		wx_bind_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_wx_bind_tv);
		qq_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_usersett_qq_rl);
		qq_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_qq_tv);
		qq_bind_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_qq_bind_tv);
		wb_rl=(RelativeLayout) fragmentView.findViewById(R.id.frag_usersett_wb_rl);
		wb_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_wb_tv);
		wb_bind_tv=(TextView) fragmentView.findViewById(R.id.frag_usersett_wb_bind_tv);
		
		// Must run after every findViewById above, because refreshUi writes to all of those views.
		refreshUi();
		showAll();
	}
	
	/**
	 * 更新界面
	 */
	public void refreshUi(){
		// Read fresh on each call, so after setUserByUserModel the rows reflect the updated user.
		// A null user would fail on the next line.
		final User user=ImbaApp.getInstance().getUser_2();
		nick_tv.setText(user.getNickname());
		
		if(Tools.stringIsEmpty(user.getPhone())){	//号码为空
			phone_tv.setText("尚未绑定");
			phone_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			phone_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					redirect(BindPhoneFragment.newInstance());
				}
			});
		}else{	//号码不为空
			// Keeps characters 0-2 and 7-10 and masks the middle four, so the phone string must be
			// at least 11 characters long. For example, 13812345678 becomes 138****5678.
			StringBuffer sb=new StringBuffer();
			sb.append(user.getPhone().substring(0, 3));
			sb.append("****");
			sb.append(user.getPhone().substring(7, 11));
			phone_tv.setText(sb.toString());
			phone_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			phone_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					redirect(ChangePhoneFragment.newInstance());
				}
			});
		}
		
		// With no phone number, this call installs no listener on the password row.
		if(!Tools.stringIsEmpty(user.getPhone())){	//手机号不为空时密码变更栏才响应点击
			change_pwd_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					redirect(new SafeFragment());
				}
			});
		}
		
		logout_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createLogoutPw();
			}
		});
		
		// All three provider rows follow the same pattern. An empty id shows the placeholder label
		// in the hint colour and binds on click; otherwise the row shows the provider nickname in
		// black and unbinds on click. Listeners are replaced on every refresh, so each click
		// matches the current state.
		if(Tools.stringIsEmpty(user.getWx())){	//微信号为空
			wx_bind_tv.setText("尚未绑定");
			wx_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			wx_tv.setText("微信");
			wx_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			wx_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindWx();
				}
			});
		}else{	//微信号不为空
			wx_bind_tv.setText("已绑定");
			wx_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			wx_tv.setText(user.getWx_nickname());
			wx_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			wx_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unBindWx();
				}
			});
		}
		
		if(Tools.stringIsEmpty(user.getQq())){	//QQ号为空
			qq_bind_tv.setText("尚未绑定");
			qq_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			qq_tv.setText("腾讯QQ");
			qq_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			qq_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindQq();
				}
			});
		}else{	//QQ号不为空
			qq_bind_tv.setText("已绑定");
			qq_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			qq_tv.setText(user.getQq_nickname());
			qq_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			qq_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unBindQq();
				}
			});
		}
		
		if(Tools.stringIsEmpty(user.getWb())){	//微博为空
			wb_bind_tv.setText("尚未绑定");
			wb_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			wb_tv.setText("微博");
			wb_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_regist_et_hint));
			wb_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindWb();
				}
			});
		}else{	//微博不为空
			wb_bind_tv.setText("已绑定");
			wb_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			wb_tv.setText(user.getWb_nickname());
			wb_bind_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			wb_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unBindWb();
				}
			});
		}
	}
	
	/**
	 * 绑定微信
	 */
	private void bindWx(){
		// Guards against starting a second authorization while one is still waiting for its
		// callback.
		if(!isThirdLoging) {
			if (!ImbaApp.getInstance().mIwapi.isWXAppInstalled()) {	//判断是否安装微信
				Tools.showLongToast(context, "您还没有安装微信,请先安装微信后登录");
			}else {
				// The scope requests access to user profile info; WeChat returns the result
				// asynchronously, and the code arrives through onReceiveWXCode.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "com.torrevik.project";
				ImbaApp.getInstance().mIwapi.sendReq(req);
				// The flag and spinner are set only after the request is sent, so a missing WeChat
				// app leaves the state unchanged.
				isThirdLoging = true;
				pb.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * WeChat is the last login method when Weibo, QQ and phone are all empty. In that case exit
	 * becomes true, and the dialog asks to unbind and log out.
	 */
	private void unBindWx() {
		exit = false;
		final User user=ImbaApp.getInstance().getUser_2();
		if(Tools.stringIsEmpty(user.getWb())&&Tools.stringIsEmpty(user.getQq())&&Tools.stringIsEmpty(user.getPhone())){
			exit=true;
		}
		View logout_view = View.inflate(context, R.layout.two_button_pw, null);
		// A new popup is built on every call and sized to its content.
		final PopupWindow logout_pw = new PopupWindow(logout_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView title_tv = (TextView) logout_view.findViewById(R.id.two_button_pw_title_tv);
		if(exit) {
			title_tv.setText("确定解绑并退出?");
		}else{
			title_tv.setText("确定解绑?");
		}

		Button positive_bt = (Button) logout_view.findViewById(R.id.two_button_pw_positive_bt);
		Button negative_bt = (Button) logout_view.findViewById(R.id.two_button_pw_negative_bt);
		positive_bt.setText("确  定");
		negative_bt.setText("取  消");
		positive_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The WeChat id, uid and checkKey come from the user snapshot taken when the
				// dialog opened.
				Map<String, String> params = new HashMap<>();
				params.put("multipleId",user.getWx());
				params.put("uid",user.getUid());
				params.put("checkKey",user.getCheck_key());
				request(ImbaConfig.serverAdd + "multipleUnBinding/wx", params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						// The app user and the rows are updated before the popup is dismissed. The
						// logout steps below run only when exit was set.
						onUnBindResponse(response);
						logout_pw.dismiss();
						if(exit){
							try {
								// A chat SDK logout failure only shows its message; the local
								// logout still proceeds.
								CyanSdk.getInstance(context).logOut();
							} catch (CyanException e) {
								Toast.makeText(getActivity(), e.error_msg, Toast.LENGTH_SHORT).show();
							}
							ImbaApp.getInstance().setLogin(false);
							logout_pw.dismiss();
							popBack(null);
						}
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						// On failure the popup stays open, so the user can retry or cancel.
						isThirdLoging = false;
						cancelReqHidePb();
						Tools.showShortToast(context, "解绑失败");
					}
				}, true);
			}
		});
		negative_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout_pw.dismiss();
			}
		});

		// Focusable plus outside-touchable with a background drawable lets a touch outside the
		// popup, or the back key, dismiss it.
		logout_pw.setFocusable(true);
		logout_pw.setTouchable(true);
		logout_pw.setOutsideTouchable(true);
		logout_pw.setAnimationStyle(R.style.dialog_pw_anim);
		// Alpha 0, so the background is fully transparent and only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		logout_pw.setBackgroundDrawable(dw);
		logout_pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 绑定QQ
	 */
	private void bindQq(){
		// Casting context requires the hosting activity to be a BaseActivity. The activity's QQ
		// login flow returns through onQQlogin.
		if(!isThirdLoging) {
			((BaseActivity)context).qqLogin();
		}
	}
	
	/**
	 * Same flow as unBindWx, except that it checks the other three ids and posts to the qq
	 * endpoint.
	 */
	private void unBindQq() {
		exit = false;
		final User user=ImbaApp.getInstance().getUser_2();
		if(Tools.stringIsEmpty(user.getWb())&&Tools.stringIsEmpty(user.getWx())&&Tools.stringIsEmpty(user.getPhone())){
			exit=true;
		}
		View logout_view = View.inflate(context, R.layout.two_button_pw, null);
		final PopupWindow logout_pw = new PopupWindow(logout_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView title_tv = (TextView) logout_view.findViewById(R.id.two_button_pw_title_tv);
		if(exit) {
			title_tv.setText("确定解绑并退出?");
		}else{
			title_tv.setText("确定解绑?");
		}

		Button positive_bt = (Button) logout_view.findViewById(R.id.two_button_pw_positive_bt);
		Button negative_bt = (Button) logout_view.findViewById(R.id.two_button_pw_negative_bt);
		positive_bt.setText("确  定");
		negative_bt.setText("取  消");
		positive_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<>();
				params.put("multipleId",user.getQq());
				params.put("uid",user.getUid());
				params.put("checkKey",user.getCheck_key());
				request(ImbaConfig.serverAdd + "multipleUnBinding/qq", params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						onUnBindResponse(response);
						// Also ends the Tencent SDK session once the server confirms the unbind.
						ImbaApp.getInstance().mTencent.logout(context);
						logout_pw.dismiss();
						if(exit){
							try {
								CyanSdk.getInstance(context).logOut();
							} catch (CyanException e) {
								Toast.makeText(getActivity(), e.error_msg, Toast.LENGTH_SHORT).show();
							}
							ImbaApp.getInstance().setLogin(false);
							logout_pw.dismiss();
							popBack(null);
						}
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						isThirdLoging = false;
						cancelReqHidePb();
						Tools.showShortToast(context, "解绑失败");
					}
				}, true);
			}
		});
		negative_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout_pw.dismiss();
			}
		});

		logout_pw.setFocusable(true);
		logout_pw.setTouchable(true);
		logout_pw.setOutsideTouchable(true);
		logout_pw.setAnimationStyle(R.style.dialog_pw_anim);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		logout_pw.setBackgroundDrawable(dw);
		logout_pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 绑定微博
	 */
	private void bindWb(){
		// Delegates to the activity's Weibo login, whose result returns through onWBlogin.
		if(!isThirdLoging) {
			((BaseActivity)context).wbLogin();
		}
	}

	/**
	 * Same flow as unBindWx, except that it checks WeChat, QQ and phone and posts to the wb
	 * endpoint.
	 */
	private void unBindWb() {
		exit = false;
		final User user=ImbaApp.getInstance().getUser_2();
		if(Tools.stringIsEmpty(user.getWx())&&Tools.stringIsEmpty(user.getQq())&&Tools.stringIsEmpty(user.getPhone())){
			exit=true;
		}
		View logout_view = View.inflate(context, R.layout.two_button_pw, null);
		final PopupWindow logout_pw = new PopupWindow(logout_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView title_tv = (TextView) logout_view.findViewById(R.id.two_button_pw_title_tv);
		if(exit) {
			title_tv.setText("确定解绑并退出?");
		}else{
			title_tv.setText("确定解绑?");
		}

		Button positive_bt = (Button) logout_view.findViewById(R.id.two_button_pw_positive_bt);
		Button negative_bt = (Button) logout_view.findViewById(R.id.two_button_pw_negative_bt);
		positive_bt.setText("确  定");
		negative_bt.setText("取  消");
		positive_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<>();
				params.put("multipleId",user.getWb());
				params.put("uid",user.getUid());
				params.put("checkKey",user.getCheck_key());
				request(ImbaConfig.serverAdd + "multipleUnBinding/wb", params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						onUnBindResponse(response);
						ImbaApp.getInstance().mTencent.logout(context);
						logout_pw.dismiss();
						if(exit){
							try {
								CyanSdk.getInstance(context).logOut();
							} catch (CyanException e) {
								Toast.makeText(getActivity(), e.error_msg, Toast.LENGTH_SHORT).show();
							}
							ImbaApp.getInstance().setLogin(false);
							logout_pw.dismiss();
							popBack(null);
						}
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						isThirdLoging = false;
						cancelReqHidePb();
						Tools.showShortToast(context, "解绑失败");
					}
				}, true);
			}
		});
		negative_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout_pw.dismiss();
			}
		});

		logout_pw.setFocusable(true);
		logout_pw.setTouchable(true);
		logout_pw.setOutsideTouchable(true);
		logout_pw.setAnimationStyle(R.style.dialog_pw_anim);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		logout_pw.setBackgroundDrawable(dw);
		logout_pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 微信返回的认证Code-->用户授权后的回调(已经用户同意,再次向微信发送请求,请求ACCESS_TOKEN)
	 * @param code
	 */
	public void onReceiveWXCode(String code){
		// Makes three chained requests: exchange the code for an access token and openid, fetch
		// the WeChat profile, then post both to the binding endpoint. Volley delivers each
		// response on the main thread.
		final RequestQueue mQueue = RequestManager.getRequestQueue(context);
		StringRequest request = new StringRequest(ImbaConfig.wxApi + "oauth2/access_token?appid=" + ImbaConfig.WXAppID + "&secret=" + ImbaConfig.WXAppSecret + "&code=" + code + "&grant_type=authorization_code",new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Type WXInfoType = new com.google.gson.reflect.TypeToken<WXInfo>() {
				}.getType();
				// If either the token or the openid is empty, the chain stops, and the else branch
				// below only resets the flag and the spinner.
				final WXInfo wxInfo = GsonManager.getGson().fromJson(new JsonParser().parse(s), WXInfoType);
				if (!Tools.stringIsEmpty(wxInfo.getAccess_token())&&!Tools.stringIsEmpty(wxInfo.getOpenid())) {
					StringRequest request2 = new StringRequest(ImbaConfig.wxApi + "userinfo?access_token=" + wxInfo.getAccess_token() + "&openid=" + wxInfo.getOpenid(), new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							// uid and checkKey are read when the profile arrives, not when the
							// code was received.
							Map<String, String> params = new HashMap<>();
							params.put("multipleId", wxInfo.getOpenid());
							params.put("uid", ImbaApp.getInstance().getUser_2().getUid());
							params.put("checkKey", ImbaApp.getInstance().getUser_2().getCheck_key());
							try {
								// StringRequest decodes with ISO-8859-1 when the response names no
								// charset. Re-encoding to those bytes and decoding them as UTF-8
								// recovers non-Latin text such as nicknames. If the conversion
								// throws, userMes is simply left out.
								params.put("userMes", new String(s.getBytes("ISO-8859-1"), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							request(ImbaConfig.serverAdd + "multipleBinding/wx", params, new OnResponseListener() {
								@Override
								public void onResponse(String response, String code) {
									onBindResponse(response);
								}
							}, new OnNetWorkErrorListener() {
								@Override
								public void onNetWorkErrorListener(Exception e) {
									isThirdLoging = false;
									cancelReqHidePb();
									// Each status constant is paired with the message at the same
									// index.
									showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY, IRequest.HTTP_CONFLICT}, new
											String[]{"绑定失败,三方数据错误", "绑定失败", "绑定失败,微信号已绑定或帐号已经绑定过微信号"});
								}
							}, true);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							isThirdLoging = false;
							pb.setVisibility(View.INVISIBLE);
							showExceptionToast(volleyError);
						}
					});
					// Both WeChat requests use the same retry policy.
					request2.setRetryPolicy(Tools.getDrp());
					mQueue.add(request2);
				} else {
					// No toast is shown here; the spinner is simply hidden.
					isThirdLoging = false;
					pb.setVisibility(View.INVISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A failure at the token step resets the same state as a failure at the profile
				// step.
				isThirdLoging = false;
				pb.setVisibility(View.INVISIBLE);
				showExceptionToast(volleyError);
			}
		});
		request.setRetryPolicy(Tools.getDrp());
		mQueue.add(request);
	}
	
	/**
	 * Parses the server reply as a UserModel and makes it the app's user, so refreshUi switches
	 * the row to its bound state.
	 */
	private void onBindResponse(String response) {
		isThirdLoging = false;
		Tools.showShortToast(context, "绑定成功");
		Type userModelType = new com.google.gson.reflect.TypeToken<UserModel>() {}.getType();
		UserModel userModel = GsonManager.getGson().fromJson(new JsonParser().parse(response), userModelType);
		ImbaApp.getInstance().setUserByUserModel(userModel);
		refreshUi();
	}
	
	/**
	 * Unlike onBindResponse, this leaves isThirdLoging alone, since unbinding never sets it.
	 */
	private void onUnBindResponse(String response) {
		Tools.showShortToast(context, "解绑成功");
		Type userModelType = new com.google.gson.reflect.TypeToken<UserModel>() {}.getType();
		UserModel userModel = GsonManager.getGson().fromJson(new JsonParser().parse(response), userModelType);
		ImbaApp.getInstance().setUserByUserModel(userModel);
		refreshUi();
	}
	
	/**
	 * 取消微信的回调
	 */
	public void onReceiveUserCancel(){
		// Clears the pending state set in bindWx so the WeChat row can be tapped again.
		pb.setVisibility(View.INVISIBLE);
		isThirdLoging = false;
	}

	/**
	 * 登出
	 */
	public void createLogoutPw() {
		// Confirms before logging out; cancelling only closes the popup.
		View logout_view = View.inflate(context, R.layout.two_button_pw, null);
		final PopupWindow logout_pw = new PopupWindow(logout_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView title_tv = (TextView) logout_view.findViewById(R.id.two_button_pw_title_tv);
		title_tv.setText("确定登出？");
		Button positive_bt = (Button) logout_view.findViewById(R.id.two_button_pw_positive_bt);
		Button negative_bt = (Button) logout_view.findViewById(R.id.two_button_pw_negative_bt);
		positive_bt.setText("确  定");
		negative_bt.setText("取  消");
		positive_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order on confirm: chat SDK logout, clearing the app login flag, Tencent logout,
				// a toast, closing the popup, leaving the screen, and finally removing the push
				// alias.
				try {
					CyanSdk.getInstance(context).logOut();
				} catch (CyanException e) {
					Toast.makeText(getActivity(), e.error_msg, Toast.LENGTH_SHORT).show();
				}
				ImbaApp.getInstance().setLogin(false);
				ImbaApp.getInstance().mTencent.logout(context);
				Tools.showShortToast(context, "登出成功");
				logout_pw.dismiss();
				popBack(null);
				deletAlias();//登出后注销别名
			}
		});
		negative_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout_pw.dismiss();
			}
		});

		logout_pw.setFocusable(true);
		logout_pw.setTouchable(true);
		logout_pw.setOutsideTouchable(true);
		logout_pw.setAnimationStyle(R.style.dialog_pw_anim);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		logout_pw.setBackgroundDrawable(dw);
		logout_pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Tencent的QQ登录返回结果
	 * @param unionid
	 */
	public void onQQlogin(final String unionid){
		// Fetches the QQ profile with the SDK's current token, then posts the openId, the profile
		// JSON and the given unionid to the qq binding endpoint.
		UserInfo info = new UserInfo(context, ImbaApp.getInstance().mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object o) {
				final User user=ImbaApp.getInstance().getUser_2();
				Map<String,String> params=new HashMap<String, String>();
				params.put("multipleId",ImbaApp.getInstance().mTencent.getOpenId());
				params.put("uid",user.getUid());
				params.put("checkKey",user.getCheck_key());
				params.put("userMes",o.toString());
				// unionid is passed in by the caller, not read from the profile.
				params.put("unionid",unionid);
				request(ImbaConfig.serverAdd+"multipleBinding/qq",params, new OnResponseListener() {
					@Override
					public void onResponse(String response, String code) {
						onBindResponse(response);
					}
				}, new OnNetWorkErrorListener() {
					@Override
					public void onNetWorkErrorListener(Exception e) {
						isThirdLoging=false;
						cancelReqHidePb();
						showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY,IRequest.HTTP_CONFLICT}, new
								String[]{"绑定失败,三方数据错误", "绑定失败", "绑定失败,QQ号已绑定或帐号已经绑定过QQ号"});
					}
				}, true);
			}
			
			@Override
			public void onError(UiError uiError) {
				// Errors and cancellation only clear the flag; no toast is shown and the spinner
				// is not touched.
				isThirdLoging=false;
			}
			
			@Override
			public void onCancel() {
				isThirdLoging=false;
			}
		});
	}
	
	/**
	 * 新浪微博授权后的回调
	 * @param uid
	 * @param json 新浪微博用户信息
	 */
	public void onWBlogin(String uid,String json){
		// uid here is the Weibo account id and becomes multipleId, while the account's own uid
		// comes from the app user.
		Map<String,String> params=new HashMap<String, String>();
		params.put("multipleId", uid);
		params.put("checkKey", ImbaApp.getInstance().getUser_2().getCheck_key());
		params.put("uid", ImbaApp.getInstance().getUser_2().getUid());
		params.put("userMes", json.toString());
		request(ImbaConfig.serverAdd + "multipleBinding/wb", params, new OnResponseListener() {
			@Override
			public void onResponse(String response, String code) {
				onBindResponse(response);
			}
		}, new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				e.printStackTrace();
				isThirdLoging = false;
				cancelReqHidePb();
				showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY,IRequest.HTTP_CONFLICT}, new
						String[]{"绑定失败,三方数据错误", "绑定失败", "绑定失败,微博已绑定或帐号已经绑定过微博"});
			}
		}, true);
	}

	@Override
	public void initData(boolean isRefresh) {
		// isRefresh has no effect.
		showAll();
	}
	/**
	 * Created with the fragment, so posted runnables run on its looper rather than on the push
	 * callback's thread.
	 */
	public Handler handler = new Handler();
	/**
	 * Removes the alias of type "uid" registered for the current user, so pushes addressed to that
	 * uid stop targeting this device.
	 */
	private void deletAlias() {
		final User user=ImbaApp.getInstance().getUser_2();
		mPushAgent.removeAlias(user.getUid(), "uid", new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean isSuccess, String s) {
				// Comparing with Boolean.TRUE unboxes the value, so this is a plain true check.
				if(isSuccess == Boolean.TRUE) {
					Log.i(user.getUid(), "delet alias was set successfully.");
				}
				final boolean success = isSuccess;
				// Both outcomes are logged, after being moved to the handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.e("退出友盟+++++++",success+"");
					}
				});
			}
		});
	}
}
