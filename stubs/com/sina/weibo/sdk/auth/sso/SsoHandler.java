/*
 * Stand-in for the Sina Weibo SDK 3.x single sign-on (com.sina.weibo.sdk.auth.sso.SsoHandler),
 * which no registry serves. There is no Weibo app or server: authorize(...) signs in a fixed
 * stand-in Weibo account at once and posts its token values (uid, access_token, expires_in,
 * refresh_token) to WeiboAuthListener.onComplete on the main looper, as the SDK does when the
 * Weibo app answers. No activity is started, so authorizeCallBack finds nothing to deliver.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** The stand-in Weibo account every sign-in returns. */
    private static final String STANDIN_UID = "5000000001";
    private static final String STANDIN_ACCESS_TOKEN = "2.00STANDINWEIBOACCESSTOKEN0001";
    private static final String STANDIN_EXPIRES_IN = "157679999";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", STANDIN_UID);
        values.putString("access_token", STANDIN_ACCESS_TOKEN);
        values.putString("expires_in", STANDIN_EXPIRES_IN);
        values.putString("refresh_token", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Delivers a sign-in answer that came back as an activity result; there never is one here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
