/*
 * Shows the login screen and signs the user in either with a phone number and password or through
 * a WeChat, QQ or Weibo account, each path ending in a request to a multipleLogin endpoint on the
 * app server. The phone path starts in login(). The three third-party paths start from icon clicks
 * that hand off to the WeChat SDK or the host BaseActivity, and continue later in onReceiveWXCode,
 * onQQlogin or onWBlogin. Every successful server reply goes through onLoginResponse, which stores
 * the user, registers a push alias and signs into the comment SDK; the fragment is popped only
 * when that comment sign-in succeeds. The isThirdLoging flag is shared by all third-party paths
 * and blocks a second tap until a reply, an error or onResume clears it.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.domain.User;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.domain.WXInfo;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.ResizeLayout;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment{
    private EditText username_et,pwd_et;

    /**
     * Created in initView and used in onLoginResponse to attach the user's uid as a push alias, so
     * initView must have run before any login reply arrives.
     */
    private PushAgent mPushAgent;
    //是否正在第三方登陆，防止重复点击
    boolean isThirdLoging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up every view on fragmentView, so baseInit has to run first.
        baseInit(R.layout.frag_login);

        initView();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress bar and clears isThirdLoging each time the fragment resumes, so
        // returning from a third-party app with no callback still leaves the login icons usable.
        onReceiveUserCancel();
    }

    private void initView(){
        mPushAgent = PushAgent.getInstance(getActivity());

        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        MarqueeTextView title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText("登 录");

        username_et = (EditText) fragmentView.findViewById(R.id.frag_login_username_et);
        pwd_et = (EditText) fragmentView.findViewById(R.id.frag_login_pwd_et);
        Button login_bt = (Button) fragmentView.findViewById(R.id.frag_login_login_bt);
        TextView forget_tv = (TextView) fragmentView.findViewById(R.id.frag_login_forget_tv);
        
        login_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so any toast from login() is not
                // covered by it.
                Tools.hideInputMethod(context, fragmentView);
                login();
            }
        });

        forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码
                username_et.setText("");pwd_et.setText("");
                // The typed phone number and password are cleared before switching to the
                // find-password screen.
                Tools.hideInputMethod(context, fragmentView);
                ((FragmentRedirecter) context).redirect(new FindPwdFragment());
            }
        });

        ResizeLayout regist_tvrl = (ResizeLayout) fragmentView.findViewById(R.id.frag_login_regist_tvrl);
        regist_tvrl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
            }
        });

        final LinearLayout regist_tvll = (LinearLayout) fragmentView.findViewById(R.id.frag_login_regist_tvll);
        regist_tvrl.setOnkbdStateListener(new ResizeLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // Only two state values are handled: -3 hides the register link and -2 shows it
                // again; any other state leaves its visibility unchanged.
                switch (state) {
                    case -3:
                        regist_tvll.setVisibility(View.INVISIBLE);
                        break;
                    case -2:
                        regist_tvll.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        regist_tvll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有账号，去注册
                popBack(null);
                // This fragment is popped before RegistFragment is opened.
                redirect(new RegistFragment());
            }
        });

        //第三方登录
        ImageView wx_iv = (ImageView) fragmentView.findViewById(R.id.frag_login_wx_iv);
        ImageView qq_iv = (ImageView) fragmentView.findViewById(R.id.frag_login_qq_iv);
        ImageView wb_iv = (ImageView) fragmentView.findViewById(R.id.frag_login_wb_iv);
        wx_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        qq_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin();
            }
        });
        wb_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wbLogin();
            }
        });

        showAll();
    }

    /**************************************某些第三方登录预处理*****************************************/
    /**
     * 微信登录
     */
    private void wxLogin(){
        // A tap while a third-party login is in progress does nothing.
        if (!isThirdLoging) {
            // If WeChat is missing, only a toast is shown and the flag stays false, so the user
            // can tap again after installing it.
            if (!ImbaApp.getInstance().mIwapi.isWXAppInstalled()) {
                Tools.showLongToast(context, "您还没有安装微信,请先安装微信后登录");
            } else {
                // Asks WeChat for an authorization code with the snsapi_userinfo scope; the
                // returned code is handled in onReceiveWXCode.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com.torrevik.project";
                ImbaApp.getInstance().mIwapi.sendReq(req);
                // The flag is set only after the request is sent, and only the WeChat path shows
                // the progress bar here.
                isThirdLoging = true;
                pb.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * qq登录
     */
    private void qqLogin(){
        // QQ login is run by the host activity; this fragment only marks the login as in progress.
        if (!isThirdLoging) {
            ((BaseActivity)context).qqLogin();
            isThirdLoging = true;
        }
    }
    /**
     * 微博登录
     */
    private void wbLogin(){
        // Weibo login is likewise run by the host activity.
        if (!isThirdLoging) {
            ((BaseActivity)context).wbLogin();
            isThirdLoging = true;
        }
    }

    /**************************************各个第三方登陆*****************************************/
    /** qq */
    public void onQQlogin(final String unionid){
        // Reads the QQ profile with the current QQ token. On success it sends the QQ openId, an
        // empty password, the local subscriptions, the raw profile text and the given unionid to
        // the server. onCancel does nothing, so the flag stays set until onResume or onError
        // resets it.
        UserInfo qqUser = new UserInfo(context, ImbaApp.getInstance().mTencent.getQQToken());
        qqUser.getUserInfo(new IUiListener() {

            @Override
            public void onCancel() {}

            @Override
            public void onComplete(Object o) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("multipleId", ImbaApp.getInstance().mTencent.getOpenId());
                params.put("pwd", "");
                // The subscription string is captured now so that onLoginResponse can compare it
                // with the stored subscriptions after login.
                final String subsComma = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
                params.put("subIds", subsComma);
                params.put("userMes", o.toString());
                params.put("unionid",unionid);
                request(ImbaConfig.serverAdd + "multipleLogin/qq", params, new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        onLoginResponse(subsComma, response);
                    }
                }, new OnNetWorkErrorListener() {
                    @Override
                    public void onNetWorkErrorListener(Exception e) {
                        // On failure the flag is cleared and the request cancelled;
                        // HTTP_BAD_REQUEST gets the third-party-data message and
                        // HTTP_UNPROCESSABLE_ENTITY the login-failed message.
                        isThirdLoging = false;
                        cancelReqHidePb();
                        showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY}, new String[]{"三方数据错误", "登录失败"});
                    }
                }, true);
            }

            @Override
            public void onError(UiError uiError) {
                // A QQ profile error hides the progress bar and clears the flag before the failure
                // toast.
                onReceiveUserCancel();
                Tools.showLongToast(context, "登录失败");
            }
        });
    }

    /**
     * This screen loads nothing up front, so there is nothing to refresh.
     */
    @Override
    public void initData(boolean isRefresh) {

    }

    /** imba手机登陆 */
    private void login(){
        // The trimmed phone number must be non-empty and exactly 11 characters long; only its
        // length is checked, so any 11-character string passes and a 10-character one is rejected.
        String username = username_et.getText().toString().trim();
        if (Tools.stringIsEmpty(username)) {
            Tools.showLongToast(context, "请输入手机号");
            return;
        } else {
            if (username.length() != 11) {
                Tools.showLongToast(context, "请输入正确手机号");
                return;
            }
        }
        // The password is trimmed and only checked for being non-empty.
        final String pwd = pwd_et.getText().toString().trim();
        if (Tools.stringIsEmpty(pwd)) {
            Tools.showLongToast(context, "请输入密码");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("multipleId", username);
        params.put("pwd", pwd);
        final String subsComma = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
        params.put("subIds", subsComma);//上传订阅频道
        // Phone login sends an empty userMes; the third-party paths put their profile data there.
        params.put("userMes", "");
        request(ImbaConfig.serverAdd + "multipleLogin/username", params, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                Tools.printLog(response);
                onLoginResponse(subsComma, response);
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                // Only HTTP_BAD_REQUEST gets the wrong-credentials message. isThirdLoging is not
                // touched because this path never sets it.
                cancelReqHidePb();
                showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST}, new String[]{"用户名或密码错误"});
            }
        }, true);
    }

    /**
     *  没有安装微信/qq收到用户取消，使pb不可见;及第三方登陆返回数据/错误，设置isThirdLoging为false
     * */
    public void onReceiveUserCancel() {
        // Called from onResume, from the QQ error callback and from the WeChat failure branches to
        // undo the in-progress state.
        pb.setVisibility(View.INVISIBLE);
        isThirdLoging = false;
    }

    /**
     * Same server request as the QQ path, using the Weibo uid as multipleId and the Weibo profile
     * JSON as userMes; no unionid is sent.
     */
    public void onWBlogin(final String uid, final String json){
        Map<String, String> params = new HashMap<String, String>();
        params.put("multipleId", uid);
        params.put("pwd", "");
        final String subsComma = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
        params.put("subIds", subsComma);
        params.put("userMes", json.toString());

        // On a network error the flag is cleared and HTTP_BAD_REQUEST and
        // HTTP_UNPROCESSABLE_ENTITY get the same two messages as on the QQ path.
        request(ImbaConfig.serverAdd + "multipleLogin/wb", params, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                onLoginResponse(subsComma, response);
            }
        }, new OnNetWorkErrorListener() {
            @Override
            public void onNetWorkErrorListener(Exception e) {
                e.printStackTrace();
                isThirdLoging = false;
                cancelReqHidePb();
                showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY}, new String[]{"三方数据错误", "登录失败"});
            }
        }, true);
    }

    /** 通过获取wx返回code后通过code获取access_token */
    public void onReceiveWXCode(String code) {
        // Runs three requests in a chain: the code is exchanged for access_token, openid and
        // unionid; those fetch the WeChat user info; and that info is sent to the server's WeChat
        // login. Each step is sent only from the success callback of the one before it.
        RequestQueue mQueue = RequestManager.getRequestQueue(context);
        // 第一步 获取 access_token/unionid
        String url= ImbaConfig.wxApi + "oauth2/access_token?appid="
                +ImbaConfig.WXAppID+
                "&secret="+ImbaConfig.WXAppSecret+ "&code="+code+"&grant_type=authorization_code";
        StringRequest wxRequestAT = new StringRequest(url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                Type WXInfoType = new TypeToken<WXInfo>(){}.getType();
                // The access_token reply is parsed into WXInfo; the next step needs both its
                // access_token and its openid.
                final WXInfo wxInfo = GsonManager.getGson().fromJson(new JsonParser().parse(s), WXInfoType);
                Tools.printLog(ImbaConfig.wxApi + "userinfo?openid="+wxInfo.getOpenid());
                // If either the token or the openid is empty, the chain stops here, the
                // in-progress state is undone and a login-failed toast is shown.
                if (!Tools.stringIsEmpty(wxInfo.getAccess_token()) && !Tools.stringIsEmpty(wxInfo.getOpenid())){
                    StringRequest wxRequestUM = new StringRequest(ImbaConfig.wxApi + "userinfo?access_token="+wxInfo.getAccess_token()+"&openid="+wxInfo.getOpenid(),
                            new Response.Listener<String>(){
                                @Override
                                public void onResponse(String s) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("multipleId", wxInfo.getOpenid());
                                    params.put("pwd", "");
                                    params.put("unionid",wxInfo.getUnionid());
                                    final String subsComma = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
                                    params.put("subIds", subsComma);
                                    try {
                                        // StringRequest decodes bodies as ISO-8859-1 when no
                                        // charset is given, so the text is turned back into its
                                        // raw bytes and decoded as UTF-8 to recover non-Latin
                                        // profile text. If the conversion throws, userMes is
                                        // simply left out of params.
                                        params.put("userMes", new String(s.getBytes("ISO-8859-1"), "utf-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    request(ImbaConfig.serverAdd + "multipleLogin/wx", params, new OnResponseListener() {
                                        @Override
                                        public void onResponse(String response, String code) {
                                            onLoginResponse(subsComma, response);
                                        }
                                    }, new OnNetWorkErrorListener() {
                                        @Override
                                        public void onNetWorkErrorListener(Exception e) {
                                            isThirdLoging = false;
                                            cancelReqHidePb();
                                            showExceptionToast(e, new int[]{IRequest.HTTP_BAD_REQUEST, IRequest.HTTP_UNPROCESSABLE_ENTITY}, new String[]{"三方数据错误", "登录失败"});
                                        }
                                    }, true);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Failing to fetch the user info undoes the in-progress state
                                    // just as a failed token exchange does.
                                    onReceiveUserCancel();
                                    showExceptionToast(volleyError);
                                }
                            });
                    // Both WeChat requests use the retry policy from Tools.getDrp.
                    wxRequestUM.setRetryPolicy(Tools.getDrp());
                    mQueue.add(wxRequestUM);
                } else {
                    onReceiveUserCancel();
                    Tools.showLongToast(context, "登录失败");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onReceiveUserCancel();
                        showExceptionToast(volleyError);
                    }
                });
        wxRequestAT.setRetryPolicy(Tools.getDrp());
        mQueue.add(wxRequestAT);
    }

    //登录返回的数据分析、重置全局用户、跳转
    private void onLoginResponse(String subsComma, String response) {
        // Cleared first so the third-party icons work again once any server login has replied.
        isThirdLoging = false;
        //gson解析
        Type userModelType = new TypeToken<UserModel>() {
        }.getType();
        // The whole reply is parsed as a UserModel and becomes the app-wide current user, which
        // getUser_2 reads a few lines below.
        UserModel userModel = GsonManager.getGson().fromJson(new JsonParser().parse(response), userModelType);
        ImbaApp.getInstance().setUserByUserModel(userModel);

        Type subType = new TypeToken<ArrayList<Subscibe>>() {
        }.getType();
        ArrayList<Subscibe> subs = GsonManager.getGson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("sublist"), subType);

        //设置主页我的刷新
        String subsComma_ = Subscibe.getSubsStringSpace_(SubDao.getInstance().getAllSub());
        // If the stored subscriptions no longer match the string captured when the request was
        // sent, the host activity refreshes its "mine" data; when they are equal, nothing is
        // refreshed.
        if (!subsComma.equals(subsComma_)) {
            ((BaseActivity)context).refreshInfoMineData();
        }
        /**********************************sohu一键登录***********************************/
        AccountInfo accountInfo = new AccountInfo();
        User user = ImbaApp.getInstance().getUser_2();
        // The comment SDK account is built from the current user, with the username as
        // isv_refer_id.
        accountInfo.isv_refer_id = user.getUsername();
        accountInfo.nickname = user.getNickname();
        accountInfo.img_url = user.getUser_img();
        String uid = user.getUid();
        Log.e("uid++++++",uid);
        // The push alias uses the uid with alias type "uid"; its callback only logs, so a failed
        // alias does not block login.
        mPushAgent.addAlias(user.getUid(), "uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("", "isSuccess:" + b + "," + s);
                if (b) Log.e("", "alias was set successfully.");
            }
        });

        // Only this success callback marks the app as logged in and pops the screen; if the
        // comment sign-in fails, the user stays on the login screen and isLogin is not set.
        CyanSdk.getInstance(context).setAccountInfo(accountInfo, new CallBack() {
            @Override
            public void success() {
                CyanSdk.getCookie();
                Tools.showLongToast(context,"登录成功");
                ImbaApp.getInstance().setLogin(true);
                popBack(null);
            }

            @Override
            public void error(CyanException e) {
                // Error code 20116 gets the system-time message; any other code gets the generic
                // comment-login failure. Both cases hide the progress bar.
                if (e.error_code == 20116) {
                    Tools.showShortToast(context,"系统时间异常，请修改为正常时间即可登录");
                } else {
                    Tools.showShortToast(context,"畅言登录失败");
                }
                e.printStackTrace();
                cancelReqHidePb();
            }
        });
    }
}
