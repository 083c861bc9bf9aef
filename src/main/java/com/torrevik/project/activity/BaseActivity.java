/*
 * Hosts a stack of fragments in one container and keeps a stack of class names that mirrors the
 * fragment back stack, so each entry's name is also the tag used to find that fragment again.
 * changeFragment pushes onto both stacks and popBack pops both, after running hooks for the
 * fragment being left. onSaveInstanceState and onRestoreInstanceState carry the name stack across
 * recreation. QQ and Weibo logins run through their SDK callbacks, and their results, along with
 * WX_LOGIN_NOTIFY broadcasts, go to whichever LoginFragment or UserSettFragment is added. The
 * callback interface methods look up their target fragment by tag, or go through fragAdapter, and
 * do nothing when it is absent.
 */
package com.torrevik.project.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.domain.CheckLink;
import com.torrevik.project.domain.QQInfo;
import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.ArticleNewFragment;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.BindPhoneFragment;
import com.torrevik.project.fragment.ChangePhoneFragment;
import com.torrevik.project.fragment.CollFragment;
import com.torrevik.project.fragment.CompanyIntroductionFragment;
import com.torrevik.project.fragment.HistoryFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.InfoFragment;
import com.torrevik.project.fragment.LiveNewFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.LotteryFragment;
import com.torrevik.project.fragment.MatchFragment;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.fragment.MatchRemindFragment;
import com.torrevik.project.fragment.NewsImgFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.fragment.SearchFragment;
import com.torrevik.project.fragment.StreamLiveFragment;
import com.torrevik.project.fragment.SubscribeFragment;
import com.torrevik.project.fragment.TestLiveFragment;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.TourDetailMoreScheduleFragment;
import com.torrevik.project.fragment.TourFragment;
import com.torrevik.project.fragment.UserInfoFragment;
import com.torrevik.project.fragment.UserSettFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.fragment.YoukuFragment;
import com.torrevik.project.inter.ActivityInterface;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.inter.RefreshNewArticleLinkInterface;
import com.torrevik.project.thirdlogin.Constants;
import com.torrevik.project.tools.Tools;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Serves as the shared callback target for its fragments. Every interface method resolves the
 * receiving fragment by its class-name tag at call time and holds no reference, so a popped
 * fragment stops receiving calls. This class never assigns fragAdapter, context or parentView.
 * Most uses of fragAdapter are null-checked.
 */
public class BaseActivity extends FragmentActivity
    implements FragmentRedirecter, ActivityInterface, ArticleFragment.ArticleFragmentCallback,
    SearchFragment.SearchFragmentCallback, InfoFragment.InfoFragmentCallback,
    PhotosFragment.PhotosFragmentCallback, TourFragment.TourFragmentCallback,
    TourDetailFragment.TourDetailFragmentCallback, RefreshNewArticleLinkInterface ,
    MatchFragment.MatchFragmentCallback{

    /**
     * Action of the local broadcast that carries an errcode extra and, on success, a code extra.
     * The receiver registered in onCreate listens for it.
     */
    public static final String WX_LOGIN_NOTIFY = "com.torrevik.project.WX_LOGIN_NOTIFY";

    /**
     * Presets for changeFragment(Fragment, int). Each one selects the enter, exit, popEnter and
     * popExit animations. Any other value adds no fragment at all.
     */
    public static final int ANIM_TYPE_DEFAULT = 0;
    public static final int ANIM_TYPE_NO = 1;
    public static final int ANIM_TYPE_ONLY_END = 2;
    public static final int ANIM_TYPE_VERTICAL = 3;
    public static final int ANIM_TYPE_ALPHA = 4;
    public static final int ANIM_TYPE_DEFAULT1 = 5;
    public static final int ANIM_TYPE_DEFAULT2 = 6;
    /**
     * View passed to Tools.hideInputMethod in popBack.
     */
    protected View parentView;
    /**
     * Context used by the input-method helper in popBack and by the Weibo UsersAPI in
     * AuthListener.
     */
    protected Context context;
    protected FragmentManager fragmentManager;
    /**
     * Class names of the fragments added by changeFragment, with the visible one on top. Every
     * push or pop in this class is paired with a FragmentManager back-stack operation, so both
     * stacks keep the same depth.
     */
    protected Stack<String> fragmentNameStack;
    /**
     * Adapter of the tab content. Tab-wide refreshes go through it.
     */
    protected FragAdapter fragAdapter;
    /**
     * Forwards the outcome of a WX_LOGIN_NOTIFY broadcast to LoginFragment and UserSettFragment.
     * Each one that is currently added is notified, so both can receive the same result.
     */
    private BroadcastReceiver WXLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errcode extra defaults to -2, so an intent without it is handled as a
            // cancel.
            int errcode = intent.getIntExtra("errcode", -2);
            Tools.printLog("收到广播啊啊啊啊啊啊啊啊啊啊啊" + errcode);
            LoginFragment fragment = (LoginFragment) fragmentManager
                .findFragmentByTag(LoginFragment.class.getName());
            UserSettFragment userSettFragment = (UserSettFragment) fragmentManager
                .findFragmentByTag(UserSettFragment.class.getName());
            // Only errcode 0 counts as success and passes the code extra on. The values -2 and -4,
            // and every other value, all end in onReceiveUserCancel.
            switch (errcode) {
                case 0:
                    if (fragment != null) {
                        fragment.onReceiveWXCode(intent.getStringExtra("code"));
                    }
                    if (userSettFragment != null) {
                        userSettFragment.onReceiveWXCode(intent.getStringExtra("code"));
                    }
                    break;
                case -2:
                    Tools.printLog("ERR_USER_CANCELERR_USER_CANCELERR_USER_CANCEL");
                    if (fragment != null) {
                        fragment.onReceiveUserCancel();
                    }
                    if (userSettFragment != null) {
                        userSettFragment.onReceiveUserCancel();
                    }
                    break;
                case -4:
                    if (fragment != null) {
                        fragment.onReceiveUserCancel();
                    }
                    if (userSettFragment != null) {
                        userSettFragment.onReceiveUserCancel();
                    }
                    break;
                default:
                    if (fragment != null) {
                        fragment.onReceiveUserCancel();
                    }
                    if (userSettFragment != null) {
                        userSettFragment.onReceiveUserCancel();
                    }
            }
        }
    };
    /**
     * Seconds left in the countdown driven by codeHandler. It goes back to 60 when a count ends or
     * is restarted.
     */
    private int second = 60;
    /**
     * Ticks once a second by re-posting message 0 to itself. Example: startCount sets 60 and posts
     * immediately, so second reads 59 at once and reaches 0 after 59 more one-second ticks. The
     * tick after that clears pending messages and sets 60 again.
     */
    Handler codeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (second > 0){
                second--;
                codeHandler.sendEmptyMessageDelayed(0,1000);
            } else {
                removeMessages(0);
                second = 60;
            }
        }
    };
    /**
     * QQ login listener created in onCreate. qqLogin passes it to the SDK, and onActivityResult
     * passes it to Tencent.onActivityResultData, so both paths end in the same onComplete.
     */
    private LogInListener mListener;
    /**
     * Links collected through addNewArticleLink. They stay for the activity's lifetime and
     * getCheckLinks returns this same list.
     */
    private ArrayList<CheckLink> checkLinks = new ArrayList<CheckLink>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except request code 1 goes to the QQ SDK, which reports to mListener.
        if (requestCode != 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        // The Weibo SSO handler sees every result, so it can complete an authorisation started by
        // wbLogin.
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    //qq登录
    public void qqLogin(){
        // Starts a QQ login only when the shared Tencent instance in ImbaApp has no valid session.
        // With a valid session nothing happens and mListener gets no callback.
        if (!ImbaApp.getInstance().mTencent.isSessionValid()) {
            ImbaApp.getInstance().mTencent.login(this, "all", mListener, true);
        }
    }

    /**
     * Second step of QQ login, called from LogInListener after the token and open id are stored.
     * It asks the SDK for the union id and passes it to the login or settings fragment. Without a
     * valid session only a toast is shown.
     */
    private void getUnionId(final String access_token, final String expires_in, final String openid) {
        if (ImbaApp.getInstance().mTencent != null && ImbaApp.getInstance().mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Toast.makeText(BaseActivity.this,"onError",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete(final Object response) {
                    // The response is cast to a JSONObject. A missing unionid key makes getString
                    // throw, which lands in the catch and gives the same toast as a null response.
                    if ( response != null ){
                        JSONObject object = (JSONObject) response;
                        try {
                            String unionid = object.getString("unionid");
                            LoginFragment fragment = (LoginFragment) fragmentManager
                                .findFragmentByTag(LoginFragment.class.getName());
                            UserSettFragment userSettFragment = (UserSettFragment) fragmentManager
                                .findFragmentByTag(UserSettFragment.class.getName());
                            if (fragment != null) {
                                // The union id is forwarded only when all three values from the QQ
                                // response are non-empty. The settings fragment below is checked
                                // the same way.
                                if (!Tools.stringIsEmpty(access_token) && !Tools.stringIsEmpty(expires_in) && !Tools.stringIsEmpty(openid)) {
                                    fragment.onQQlogin( unionid );
                                }
                            }
                            if (userSettFragment != null) {
                                if (!Tools.stringIsEmpty(access_token) && !Tools.stringIsEmpty(expires_in) && !Tools.stringIsEmpty(openid)) {
                                    userSettFragment.onQQlogin(unionid);
                                }
                            }
                        } catch (Exception e){
                            Toast.makeText(BaseActivity.this,"no unionid",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(BaseActivity.this,"no unionid",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(BaseActivity.this,"onCancel",Toast.LENGTH_LONG).show();
                }
            };
            // UnionInfo is built from the token that LogInListener just set through
            // setAccessToken.
            UnionInfo unionInfo = new UnionInfo(this, ImbaApp.getInstance().mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            Toast.makeText(this,"please login frist!",Toast.LENGTH_LONG).show();
        }

    }
    //调用新浪微博授权
    public void wbLogin(){
        // mSsoHandler is created in onCreate. The authorisation result returns through
        // onActivityResult into AuthListener.
        if( mSsoHandler != null ){
            mSsoHandler.authorize(new AuthListener());
        }
    }
    //微博auth
    private Oauth2AccessToken mAccessToken;
    /**
     * Built in onCreate from the app key, callback address and scope list. It is used only to
     * create mSsoHandler.
     */
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * Copies the name stack into a list in bottom-to-top order, because iterating a Stack walks
     * from the bottom element. onRestoreInstanceState adds the entries back in the same order, so
     * the top stays the same.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> fragmentNameStackStrings = new ArrayList<>();
        for (String string : fragmentNameStack) {
            fragmentNameStackStrings.add(string);
        }
        outState.putStringArrayList("fragmentNameStackStrings", fragmentNameStackStrings);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates the fragment manager reference and an empty name stack before any other use. It
        // registers the WX receiver for the activity's lifetime; onDestroy unregisters it. It also
        // prepares the QQ listener and the Weibo SSO handler that the login methods need.
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        fragmentManager = getSupportFragmentManager();
        fragmentNameStack = new Stack<>();

        IntentFilter filter = new IntentFilter();
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(WX_LOGIN_NOTIFY);
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager inside this app's process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(WXLoginBroadcastReceiver, filter);
        mListener = new LogInListener();
        //微博授权
        mAuthInfo = new AuthInfo(this, Constants.APP_KEY, "http://sns.whalecloud.com/sina2/callback",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
    }

    //微博授权接口
    class AuthListener implements WeiboAuthListener {
        /**
         * Handles a completed Weibo authorisation. A valid token leads to a user-profile request,
         * and its response is forwarded with the numeric uid to the login and settings fragments.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a parsed, session-valid token continues. Anything else goes to the logging
            // branch below.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                String uid = values.getString("uid");
                String accessToken = values.getString("access_token");
                UsersAPI mUsersAPI = new UsersAPI(context, ImbaConfig.WBAppKey, mAccessToken);
                // The uid comes from the parsed token, not from the bundle, and is parsed as a
                // long. Example: "12345" becomes 12345, and String.valueOf turns it back into
                // "12345" for the fragments.
                long uid1 = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid1, new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LoginFragment fragment = (LoginFragment) fragmentManager
                            .findFragmentByTag(LoginFragment.class.getName());
                        UserSettFragment userSettFragment = (UserSettFragment) fragmentManager
                            .findFragmentByTag(UserSettFragment.class.getName());
                        if (fragment != null) {
                            fragment.onWBlogin(String.valueOf(uid1), response);
                        }
                        if (userSettFragment != null) {
                            userSettFragment.onWBlogin(String.valueOf(uid1), response);
                        }
                    }

                    // A failed profile request is reported to the fragments as a user cancel.
                    @Override
                    public void onWeiboException(WeiboException e) {
                        LoginFragment fragment = (LoginFragment) fragmentManager
                            .findFragmentByTag(LoginFragment.class.getName());
                        UserSettFragment userSettFragment = (UserSettFragment) fragmentManager
                            .findFragmentByTag(UserSettFragment.class.getName());
                        if (fragment != null) {
                            fragment.onReceiveUserCancel();
                        }
                        if (userSettFragment != null) {
                            userSettFragment.onReceiveUserCancel();
                        }
                    }
                });
            } else {
                // An invalid token is only logged. No fragment is notified on this path, and none
                // is notified on cancel or exception either.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code";
                }
                Tools.printLog(message);
            }
        }

        @Override
        public void onCancel() {
            Tools.printLog("取消授权");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Tools.printLog("Auth exception : " + e.getMessage());
        }
    }
    //qq自动获取用户信息
    private class LogInListener implements IUiListener {

        /**
         * Parses the QQ login response into QQInfo through Gson. It stores the access token and
         * open id on the shared Tencent instance, then requests the union id.
         */
        @Override
        public void onComplete(Object o) {
            Type QQInfoType = new TypeToken<QQInfo>(){}.getType();
            QQInfo qqInfo = GsonManager.getGson().fromJson(new JsonParser().parse(o.toString()), QQInfoType);
            String access_token = qqInfo.getAccess_token();
            String expires_in = qqInfo.getExpires_in();
            String openid = qqInfo.getOpenid();
            // Must run before getUnionId, which checks isSessionValid and builds UnionInfo from
            // this token.
            ImbaApp.getInstance().mTencent.setAccessToken(access_token, expires_in);
            ImbaApp.getInstance().mTencent.setOpenId(openid);
            getUnionId(access_token,expires_in,openid);
        }

        @Override
        public void onError(UiError uiError) {
            // Errors show a toast. onCancel below does nothing, so a cancelled QQ login sends the
            // fragments no callback.
            Toast.makeText(BaseActivity.this, "授权出错！", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel() {

        }
    }
    /**
     * Rebuilds the name stack only when the saved list exists and is non-empty; otherwise the
     * empty stack from onCreate is kept. Entries are added in saved order, so the last saved name
     * becomes the top again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if( savedInstanceState != null &&
            savedInstanceState.getStringArrayList("fragmentNameStackStrings") != null &&
            !savedInstanceState.getStringArrayList("fragmentNameStackStrings").isEmpty() ){
            fragmentNameStack = new Stack<>();
            for( String name : savedInstanceState.getStringArrayList("fragmentNameStackStrings") ){
                fragmentNameStack.add(name);
            }
        }
    }

    /**
     * Pops every back-stack entry at once, because a null name with POP_BACK_STACK_INCLUSIVE
     * matches the whole stack. It then empties the name stack to match. Since the pop is
     * immediate, the fragments are gone when this returns.
     */
    @Override
    public void clearFragmentBackStack() {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        while (!fragmentNameStack.isEmpty()) {
            fragmentNameStack.pop();
        }
    }

    /**
     * Passes a match-reminder change to the tab content through fragAdapter, and to
     * MatchRemindFragment when one is added.
     */
    @Override
    public void matchRemindNotifyDataSetChanged() {
        if( fragAdapter != null ){
            fragAdapter.mineRefresh();
            fragAdapter.infoMatchRemindNotifyDataSetChanged();
            fragAdapter.tourBaseMatchRemindNotifyDataSetChanged();
        }
        MatchRemindFragment fragment = (MatchRemindFragment) fragmentManager
            .findFragmentByTag(MatchRemindFragment.class.getName());
        if( fragment != null ){
            fragment.matchRemindNotifyDataSetChanged();
        }
    }

    /**
     * 在上一个fragment的基础上添加Fragment并入栈（默认动画）
     * @param fragment
     */
    @Override
    public void redirect(Fragment fragment) {
        // Uses the default preset. redirectByAnim takes the preset as a parameter instead.
        changeFragment(fragment, ANIM_TYPE_DEFAULT);
    }

    /**
     * 出栈
     * @param backFragmentArgs 传递给回退后一个fragment的参数
     */
    @Override
    public void popBack(Bundle backFragmentArgs) {
        // Steps back one level. Some single root screens close the activity or handle back
        // themselves without popping. Otherwise hooks run for the top fragment, both stacks are
        // popped, and given args are merged into the back result of the fragment that reappears.
        // With an empty stack nothing happens.
        Tools.hideInputMethod(context, parentView);
        if (fragmentNameStack != null && !fragmentNameStack.isEmpty() ) {
            VideoFragment videoFragment;
            LiveNewFragment liveFragment;
            ArticleFragment articleFragment;
            // With one entry left, the root screens listed below decide the outcome. In portrait
            // most finish the activity; in landscape they receive onBack and the entry stays. Any
            // other single fragment falls through to the normal pop.
            if (fragmentNameStack.size() == 1 ) {
                if( fragmentNameStack.peek().equals( VideoFragment.class.getName()) ) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        finish();
                        return;
                    }
                    videoFragment = (VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName());
                    videoFragment.onBack();
                    return;
                } else if( fragmentNameStack.peek().equals( LiveNewFragment.class.getName()) ){
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        LiveNewFragment liveNewFragment = ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName()));
                        // Before finishing, the live fragment gets onNewBackCreat if isNewPlaying
                        // is true, and newStopPause otherwise.
                        if (liveNewFragment.isNewPlaying()){
                            ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onNewBackCreat();
                        }else {
                            ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).newStopPause();
                        }
                        finish();
                        return;
                    }
                    ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onBack();
                    return;
                } else if( fragmentNameStack.peek().equals( StreamLiveFragment.class.getName()) ){
                    // This branch has no return, so the checks below still run after finish is
                    // requested.
                    finish();
                }  else if( fragmentNameStack.peek().equals( MatchFragment.class.getName()) ){
                    // In portrait the transition is overridden and onNewBack runs before finish.
                    // In landscape onBack and ClickTx run and the entry stays.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
                        ((MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName())).onNewBack();
                        finish();
                        return;
                    }
                    ((MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName())).onBack();
                    ((MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName())).ClickTx();
                    return;
                }  else if( fragmentNameStack.peek().equals( MatchNewFragment.class.getName()) ){
                    overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
                    finish();
                    return;
                } else if( fragmentNameStack.peek().equals( YoukuFragment.class.getName()) ){
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        finish();
                        return;
                    }
                    ((YoukuFragment) fragmentManager.findFragmentByTag(YoukuFragment.class.getName())).onBack();
                    return;
                } else if( fragmentNameStack.peek().equals( TestLiveFragment.class.getName()) ){
                    finish();
                    return;
                }
            }

            // Leaving the image viewer reports its position to the article beneath, plus one. A
            // viewer at index 2 calls imgs(3). Which article class receives it depends on which
            // article names appear anywhere in the stack's toString text.
            if( fragmentNameStack.size() >= 2 &&
                fragmentNameStack.peek().equals( NewsImgFragment.class.getName() )){
                if (fragmentNameStack.toString().contains(ArticleFragment.class.getName()) && !fragmentNameStack.toString().contains(ArticleNewFragment.class.getName())){
                    int position = ((NewsImgFragment) fragmentManager
                        .findFragmentByTag(NewsImgFragment.class.getName())).getCurrentPosition();
                    ((ArticleFragment) fragmentManager.findFragmentByTag(ArticleFragment.class.getName())).imgs(position + 1);
                }
                if (fragmentNameStack.toString().contains(ArticleFragment.class.getName()) && fragmentNameStack.toString().contains(ArticleNewFragment.class.getName())){
                    int position = ((NewsImgFragment) fragmentManager
                        .findFragmentByTag(NewsImgFragment.class.getName())).getCurrentPosition();
                    ((ArticleNewFragment) fragmentManager.findFragmentByTag(ArticleNewFragment.class.getName())).imgs(position + 1);
                }
            }
            // Leaving the more-schedule screen while a MatchFragment is somewhere in the stack
            // calls its ClickTx.
            if( fragmentNameStack.peek().equals(TourDetailMoreScheduleFragment.class.getName()) &&
                fragmentNameStack.toString().contains(MatchFragment.class.getName())) {
                ((MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName())).ClickTx();
            }
            // Args with tourDetail equal to "1" go back two levels. One entry is popped here and
            // the common pop at the end removes the next. Example: [MatchFragment, A, B] runs
            // MatchFragment.ClickTx, drops B here, and then A. With two entries, both go; other
            // depths pop only once. These args are never merged into a back result.
            if( backFragmentArgs != null && backFragmentArgs.get("tourDetail") != null && backFragmentArgs.get("tourDetail").equals("1") ) {
                if (fragmentNameStack.size() == 3) {
                    if (fragmentNameStack.toString().contains(MatchFragment.class.getName())) {
                        ((MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName())).ClickTx();
                    }
                    if (fragmentNameStack.toString().contains(LiveNewFragment.class.getName())) {
                        ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onResume();
                    }
                    fragmentNameStack.pop();
                    fragmentManager.popBackStack();
                } else if( fragmentNameStack.size() == 2 ) {
                    fragmentNameStack.pop();
                    fragmentManager.popBackStack();
                }
            }

            // Back is ignored while SubscribeFragment's end animation is still running, so a fast
            // repeat press cannot pop twice.
            if( fragmentNameStack.peek().equals(SubscribeFragment.class.getName()) ){
                SubscribeFragment subscribeFragment = (SubscribeFragment) fragmentManager
                    .findFragmentByTag(SubscribeFragment.class.getName());
                if( subscribeFragment != null && !subscribeFragment.isEndAnimFinish() ){
                    return;//防重复快速出栈
                }
                // The tour tab is reset through fragAdapter before the subscription screen is
                // popped.
                if( fragAdapter != null ){
                    fragAdapter.tourSubBackInit();
                }
            }
            if( fragmentNameStack.peek().equals(UserInfoFragment.class.getName()) ){
                UserInfoFragment userInfoFragment = (UserInfoFragment) fragmentManager
                    .findFragmentByTag(UserInfoFragment.class.getName());
                // Back is ignored until UserInfoFragment reports its submit as done.
                if( userInfoFragment != null && !userInfoFragment.isSubmitDone() ){
                    return;//防重复快速出栈
                }
            }
            // Leaving either phone screen refreshes the UserSettFragment, if one is added.
            if( fragmentNameStack.peek().equals(BindPhoneFragment.class.getName()) ||
                fragmentNameStack.peek().equals(ChangePhoneFragment.class.getName()) ) {
                UserSettFragment userSettFragment = (UserSettFragment) fragmentManager
                    .findFragmentByTag(UserSettFragment.class.getName());
                if( userSettFragment != null ){
                    userSettFragment.refreshUi();
                }
            }
            // Back first navigates inside the intro page's web view. The fragment is popped only
            // once the web view cannot go back.
            if( fragmentNameStack.peek().equals(CompanyIntroductionFragment.class.getName())){
                CompanyIntroductionFragment cif = (CompanyIntroductionFragment) fragmentManager
                        .findFragmentByTag(CompanyIntroductionFragment.class.getName());
                if( cif != null && cif.webViewCanGoBack() ){
                    cif.webViewBack();
                    return;
                }
            }
            String topName = fragmentNameStack.peek();
            // Leaving the video player calls its onBack. With two or more entries it also reloads
            // collections and notifies a LiveNewFragment in the stack. Window brightness is then
            // set to ImbaApp.getOldBrightness().
            if( fragmentNameStack.peek().equals(VideoFragment.class.getName()) ){
                videoFragment = (VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName());
                videoFragment.onBack();
                if (fragmentNameStack.size() >= 2) {
                    refreshCollHisData();
                    if (fragmentNameStack.toString().contains(LiveNewFragment.class.getName())) {
                        ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onNewViedoBack();
                    }
                }
                WindowManager.LayoutParams lpa = getWindow().getAttributes();
                lpa.screenBrightness = ImbaApp.getInstance().getOldBrightness();
                getWindow().setAttributes(lpa);
            }
            if( fragmentNameStack.peek().equals(LiveNewFragment.class.getName()) ){
                liveFragment = (LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName());
                liveFragment.onBack();
                // Same brightness reset as for the video player, applied after the live fragment's
                // onBack.
                WindowManager.LayoutParams lpa = getWindow().getAttributes();
                lpa.screenBrightness = ImbaApp.getInstance().getOldBrightness();
                getWindow().setAttributes(lpa);
            }
            // Leaving the collection, history, match-reminder or user-settings screens refreshes
            // the mine tab.
            if( (fragmentNameStack.peek().equals(CollFragment.class.getName()) ||
                fragmentNameStack.peek().equals(HistoryFragment.class.getName()) ||
                fragmentNameStack.peek().equals(MatchRemindFragment.class.getName())) &&
                fragAdapter != null ){
                fragAdapter.mineRefresh();
            }
            if( fragmentNameStack.peek().equals(UserSettFragment.class.getName()) &&
                fragAdapter != null ){
                fragAdapter.mineRefresh();
            }
            // Leaving the login screen refreshes the mine and info tabs. Each added article,
            // video, photo and match fragment gets setETFocusableIfLogin, and LotteryFragment gets
            // onLogin.
            if( fragmentNameStack.peek().equals(LoginFragment.class.getName()) ){
                if( fragAdapter != null ){
                    fragAdapter.mineRefresh();
                    fragAdapter.infoRefreshData();
                }
                articleFragment = (ArticleFragment) fragmentManager.findFragmentByTag(ArticleFragment.class.getName());
                videoFragment = (VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName());
                PhotosFragment photosFragment = (PhotosFragment) fragmentManager.findFragmentByTag(PhotosFragment.class.getName());
                LotteryFragment lotteryFragment = (LotteryFragment) fragmentManager.findFragmentByTag(LotteryFragment.class.getName());
                MatchFragment matchFragment = (MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName());

                if (lotteryFragment != null) {
                    lotteryFragment.onLogin();
                }
                if( videoFragment != null ){
                    videoFragment.setETFocusableIfLogin();
                }
                if( articleFragment != null ){
                    articleFragment.setETFocusableIfLogin();
                }
                if( photosFragment != null ){
                    photosFragment.setETFocusableIfLogin();
                }
                if( matchFragment != null ){
                    matchFragment.setETFocusableIfLogin();
                }
            }
            // Leaving an article or info album that sits above at least one other entry reloads
            // CollFragment's collections.
            if( fragmentNameStack.peek().equals(ArticleFragment.class.getName()) &&
                fragmentNameStack.size() >= 2 ){
                refreshCollHisData();
            }
            if( fragmentNameStack.peek().equals(InfoAlbumFragment.class.getName()) &&
                fragmentNameStack.size() >= 2 ){
                refreshCollHisData();
            }
            // Leaving a video album reloads collections when anything lies beneath. With exactly
            // two entries, a LiveNewFragment beneath gets onNewViedoBack and a VideoFragment
            // beneath gets ResumeVideo.
            if( fragmentNameStack.peek().equals(VideoAlbumFragment.class.getName()) ){
                if (fragmentNameStack.size() >= 2) {
                    refreshCollHisData();
                }
                if (fragmentNameStack.size() == 2 && fragmentNameStack.toString().contains(LiveNewFragment.class.getName())) {
                    ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onNewViedoBack();
                }
                if (fragmentNameStack.size() == 2 && fragmentNameStack.toString().contains(VideoFragment.class.getName())) {
                    ((VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName())).ResumeVideo();
                }
            }
            // With exactly two entries, leaving the tour detail content calls onNewViedoBack on a
            // LiveNewFragment in the stack.
            if( fragmentNameStack.peek().equals(TourDetailContentFragment.class.getName()) && fragmentNameStack.size() == 2){
                if (fragmentNameStack.toString().contains(MatchFragment.class.getName())) {

                }
                if (fragmentNameStack.toString().contains(LiveNewFragment.class.getName())) {
                    ((LiveNewFragment) fragmentManager.findFragmentByTag(LiveNewFragment.class.getName())).onNewViedoBack();
                }
            }
            // The name stack is popped first, so its new top names the fragment that is about to
            // reappear.
            fragmentNameStack.pop();
            // Args are merged into that fragment's stored back result. With no earlier result the
            // args bundle is used as is; otherwise putAll copies them in, and args win on equal
            // keys. Example: stored {id:1} and args {id:2, x:3} give {id:2, x:3}.
            if( backFragmentArgs != null &&
                (backFragmentArgs.get("tourDetail") == null || !backFragmentArgs.get("tourDetail").equals("1")) ) {
                BaseFragment backFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentNameStack.peek());
                Bundle backResult = backFragment.getBackResult();
                if (backResult == null) {
                    backResult = backFragmentArgs;
                } else {
                    backResult.putAll(backFragmentArgs);
                }
                backFragment.setBackResult(backResult);
            }
            // Scheduled rather than immediate, so the fragment transaction runs after this method
            // returns.
            fragmentManager.popBackStack();
        }
    }

    /**
     * 刷新收藏数据
     */
    private void refreshCollHisData() {
        // Reloads CollFragment's collections when one is added. popBack and onResume call this.
        CollFragment collFragment = (CollFragment) fragmentManager.findFragmentByTag(CollFragment.class.getName());
        if( collFragment != null ){
            collFragment.reloadCollects();
        }
    }

    /**
     * 重定向
     * @param fragment
     * @param animType 动画类型
     */
    @Override
    public void redirectByAnim(Fragment fragment, int animType) {
        // Same as redirect but with an ANIM_TYPE preset chosen by the caller.
        changeFragment(fragment, animType);
    }

    /**
     * 变换fragment
     * @param fragment
     * @param animType 动画类型
     */
    public void changeFragment(Fragment fragment, int animType) {
        // Maps a preset to the enter, exit, popEnter and popExit animations, in that order.
        // Example: ANIM_TYPE_VERTICAL brings the new fragment in with share_pw_in, keeps the
        // covered one still with null_anim, and uses share_pw_out when it is popped. An unknown
        // type hits the empty default, so no fragment is added.
        switch (animType) {
            case ANIM_TYPE_DEFAULT:
                changeFragment(fragment,
                    R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_in2, R.anim.fragment_out2);
                break;
            case ANIM_TYPE_NO:
                changeFragment(fragment,
                    R.anim.null_anim, R.anim.null_anim, R.anim.null_anim, R.anim.null_anim);
                break;
            case ANIM_TYPE_ONLY_END:
                changeFragment(fragment,
                    R.anim.null_anim, R.anim.null_anim, R.anim.fragment_in2, R.anim.fragment_out2);
                break;
            case ANIM_TYPE_VERTICAL:
                changeFragment(fragment,
                    R.anim.share_pw_in, R.anim.null_anim, R.anim.null_anim, R.anim.share_pw_out);
                break;
            case ANIM_TYPE_ALPHA:
                changeFragment(fragment,
                    R.anim.alpha_in, R.anim.null_anim, R.anim.null_anim, R.anim.alpha_out);
                break;
            case ANIM_TYPE_DEFAULT1:
                changeFragment(fragment,
                    R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_in2, R.anim.null_anim);
                break;
            case ANIM_TYPE_DEFAULT2:
                changeFragment(fragment,
                        R.anim.fragment_in, R.anim.null_anim, R.anim.fragment_in2, R.anim.fragment_out2);
                break;
            default:
                break;
        }
    }

    /**
     * 变换fragment
     * @param fragment
     * @param args enter, exit, popEnter, popExit 四个参数的动画
     */
    public void changeFragment(Fragment fragment, int... args) {
        // Adds the fragment over the current ones and tags it with its class name. Because it uses
        // add, not replace, the fragments below stay in the container. If the top entry has the
        // same class, that entry is popped first, so depth is unchanged and the same class never
        // appears twice in a row. args must hold at least four animation ids.
        String fragmentName = fragment.getClass().getName();
        FragmentTransaction transaction;
        if (fragmentNameStack.isEmpty() || !fragmentName.equals(fragmentNameStack.peek())) {
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(args[0], args[1], args[2], args[3]);
            transaction.add(R.id.act_cont_tab_content_frame, fragment, fragmentName);
            fragmentNameStack.push(fragmentName);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss also works after state has been saved, accepting that the
            // change can be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        } else {
            // Same-class case: the old instance's back-stack entry is popped, and the new instance
            // is added as in the branch above.
            if (fragmentName.equals(fragmentNameStack.peek())) {
                fragmentNameStack.pop();
                fragmentManager.popBackStack();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(args[0], args[1], args[2], args[3]);
                transaction.add(R.id.act_cont_tab_content_frame, fragment, fragmentName);
                fragmentNameStack.push(fragmentName);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * 返回键，出栈
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the activity only finishes through popBack's
        // root-screen branches. With an empty name stack, back does nothing.
        popBack(null);
    }

    @Override
    protected void onResume() {
        // Reports to Umeng when enabled. It calls fragAdapter's two timed refresh hooks and
        // reloads collections on every resume.
        super.onResume();
        if( ImbaConfig.usingUmeng ) {
            MobclickAgent.onResume(this);
        }
        if( fragAdapter != null ){
            fragAdapter.tourOneMinuteRefresh();
            fragAdapter.infoOverTimeRefresh();
        }
        refreshCollHisData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(WXLoginBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Umeng pause, paired with the onResume call under the same flag.
        super.onPause();
        if( ImbaConfig.usingUmeng ) {
            MobclickAgent.onPause(this);
        }
    }

    public void refreshInfoMineData() {
        // Unlike the other callers, this does not check fragAdapter, so it must only be called
        // after fragAdapter is set.
        fragAdapter.mineRefresh();
        fragAdapter.infoRefreshData();
    }
    public void startCount(){
        // Restarts the countdown at 60 and posts the first tick immediately (see codeHandler).
        second = 60;
        codeHandler.sendEmptyMessage(0);
    }
    public int getSecond(){
        // Current countdown value. It is 60 when idle, and for the moment between startCount and
        // the first tick.
        return second;
    }

    private String getApplicationMetaValue(String name) {
        // Reads a manifest meta-data string. If the package lookup fails it returns "". For a
        // missing key it returns whatever getString gives.
        String value = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                .getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    public static String getDeviceInfo(Context context) {
        // Builds a JSON string with the Wi-Fi MAC address and a device id. The id is the telephony
        // device id, else the MAC, else ANDROID_ID. Any exception, including a SecurityException
        // from a missing permission, makes it return null.
        try{
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public void upLoadFile(String url, Map<String, File> files, Map<String, String> params) {
        // Passes the upload to UserInfoFragment. If none is added, the request is dropped.
        UserInfoFragment userInfoFragment = (UserInfoFragment) fragmentManager
            .findFragmentByTag(UserInfoFragment.class.getName());
        if( userInfoFragment != null ){
            userInfoFragment.upLoadFile(url,files,params);
        }
    }
    @Override
    public void checkBt(String commentCount) {
        ArticleFragment fragment = (ArticleFragment) fragmentManager
                .findFragmentByTag(ArticleFragment.class.getName());
        ArticleNewFragment newfragment = (ArticleNewFragment) fragmentManager
                .findFragmentByTag(ArticleNewFragment.class.getName());
        if( fragment != null ){
            fragment.checkBt(commentCount);
        }
        if( newfragment != null ){
            newfragment.checkBt(commentCount);
        }
    }
    @Override
    public void setCommentHeaderJs(String js) {
        ArticleFragment fragment = (ArticleFragment) fragmentManager
                .findFragmentByTag(ArticleFragment.class.getName());
        ArticleNewFragment newfragment = (ArticleNewFragment) fragmentManager
                .findFragmentByTag(ArticleNewFragment.class.getName());
        if( fragment != null ){
            fragment.setCommentHeaderJs(js);
        }
        if( newfragment != null ){
            newfragment.setCommentHeaderJs(js);
        }
    }
    @Override
    public void setCommentHeader(String html) {
        ArticleFragment fragment = (ArticleFragment) fragmentManager
                .findFragmentByTag(ArticleFragment.class.getName());
        ArticleNewFragment newfragment = (ArticleNewFragment) fragmentManager
                .findFragmentByTag(ArticleNewFragment.class.getName());
        if( fragment != null ){
            fragment.setCommentHeader(html);
        }
        if( newfragment != null ){
            newfragment.setCommentHeader(html);
        }
    }
    @Override
    public void reply(Comment comment) {
        // Every added fragment among the five reply-capable types receives the same comment, so
        // more than one may act on it.
        ArticleFragment fragment = (ArticleFragment) fragmentManager
                .findFragmentByTag(ArticleFragment.class.getName());
        VideoFragment videoFragment = (VideoFragment) fragmentManager.findFragmentByTag(VideoFragment.class.getName());
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager.findFragmentByTag(PhotosFragment.class.getName());
        MatchFragment matchFragment = (MatchFragment) fragmentManager.findFragmentByTag(MatchFragment.class.getName());
        ArticleNewFragment newfragment = (ArticleNewFragment) fragmentManager
                .findFragmentByTag(ArticleNewFragment.class.getName());
        if( fragment != null ){
            fragment.reply(comment);
        }
        if( newfragment != null ){
            newfragment.reply(comment);
        }
        if( videoFragment != null ){
            videoFragment.reply(comment);
        }
        if( photosFragment != null ){
            photosFragment.reply(comment);
        }
        if( matchFragment != null ){
            matchFragment.reply(comment);
        }
    }

    @Override
    public void showListToast(CharSequence message) {
        // The toast is shown through the info tab and is skipped without fragAdapter.
        if( fragAdapter != null ){
            fragAdapter.infoShowListToast(message);
        }
    }

    @Override
    public boolean isCurrentFragment(String sub_id) {
        // Returns false when there is no adapter.
        return fragAdapter != null ? fragAdapter.infoIsCurrentFragment(sub_id) : false;
    }

    @Override
    public String getSearchKey() {
        // Returns "" when no SearchFragment is added. setCurrentItem below is ignored in that
        // case.
        SearchFragment searchFragment = (SearchFragment) fragmentManager
                .findFragmentByTag(SearchFragment.class.getName());
        return searchFragment != null ? searchFragment.getSearchKey() : "";
    }

    @Override
    public void setCurrentItem(int position) {
        SearchFragment searchFragment = (SearchFragment) fragmentManager
                .findFragmentByTag(SearchFragment.class.getName());
        if( searchFragment != null ){
            searchFragment.setCurrentItem(position);
        }
    }

    @Override
    public void toggleDesc() {
        // This method and the photo callbacks after it forward to PhotosFragment only when one is
        // added.
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.toggleDesc();
        }
    }

    @Override
    public void setDesc(SpannableStringBuilder desc) {
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.setDesc(desc);
        }
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.setCanScroll(canScroll);
        }
    }

    @Override
    public void checkPhotosBt(String commentCount) {
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.checkPhotosBt( commentCount );
        }
    }

    @Override
    public void pfSetCommentHeader(String html) {
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.setCommentHeader( html );
        }
    }

    @Override
    public void pfSetCommentSidAndTitle(String sid, String title) {
        PhotosFragment photosFragment = (PhotosFragment) fragmentManager
                .findFragmentByTag(PhotosFragment.class.getName());
        if( photosFragment != null ){
            photosFragment.setCommentSid(sid, title);
        }
    }

    @Override
    public void goDate(TCFPartItem tcfPartItem, String todayTimeStamp) {
        // Forwards the chosen date item and today's timestamp to the tour tab through fragAdapter.
        if( fragAdapter != null ){
            fragAdapter.tourGoDate(tcfPartItem, todayTimeStamp);
        }
    }

    @Override
    public int getOffset() {
        // Falls back to 1 when no TourDetailFragment is added.
        TourDetailFragment tdf = ((TourDetailFragment) fragmentManager
                .findFragmentByTag(TourDetailFragment.class.getName()));
        return tdf != null ? tdf.getOffset() : 1;
    }

    @Override
    public void refreshNewArticleLink() {
        if( fragAdapter != null ){
            fragAdapter.refreshNewArticleLink();
        }
    }

    @Override
    public void addNewArticleLink(CheckLink checkLink) {
        // Appends without checking for duplicates, then asks fragAdapter to refresh the article
        // links.
        checkLinks.add(checkLink);
        refreshNewArticleLink();
    }

    @Override
    public ArrayList<CheckLink> getCheckLinks() {
        // Returns the activity's own list, so changes made by the caller affect later calls.
        return checkLinks;
    }

    @Override
    public void checkMatchBt(String commentCount) {
        // Forwards the comment count to MatchFragment when one is added.
        MatchFragment matchFragment = (MatchFragment) fragmentManager
                .findFragmentByTag(MatchFragment.class.getName());
        if( matchFragment != null ){
            matchFragment.checkMatchBt(commentCount);
        }
    }

    @Override
    public int getMFOffset() {
        // Like getOffset, this falls back to 1 without a MatchFragment. setMFOffset below is
        // ignored in that case.
        MatchFragment matchFragment = ((MatchFragment) fragmentManager
                .findFragmentByTag(MatchFragment.class.getName()));
        return matchFragment != null ? matchFragment.getOffset() : 1;
    }

    @Override
    public void setMFOffset(int offset) {
        MatchFragment matchFragment = ((MatchFragment) fragmentManager
                .findFragmentByTag(MatchFragment.class.getName()));
        if ( matchFragment != null ) {
            matchFragment.setOffset( offset );
        }
    }

}
