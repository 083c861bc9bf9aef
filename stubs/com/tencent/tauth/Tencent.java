/*
 * Stand-in for the QQ Connect SDK entry point (com.tencent.tauth.Tencent), which no registry
 * serves. There is no QQ app or server: login(...) signs in a fixed stand-in QQ account at once
 * and posts the result to the listener on the main looper, as the SDK does after its auth screen
 * closes (IUiListener.onComplete with a JSONObject holding ret, openid, access_token, expires_in).
 * Nothing waits for an activity result, so onActivityResultData has nothing to deliver.
 * The token the app then sets (setAccessToken/setOpenId) is kept in this instance's QQToken.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The stand-in QQ account every sign-in returns. */
    private static final String STANDIN_OPENID = "STANDINQQOPENID00000000000000001";
    private static final String STANDIN_ACCESS_TOKEN = "STANDINQQACCESSTOKEN000000000001";
    private static final String STANDIN_EXPIRES_IN = "7776000";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Signs in the stand-in account; returns 0 when sign-in started. */
    public int login(Activity activity, String scope, final IUiListener listener, boolean qrcode) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", STANDIN_OPENID);
            result.put("access_token", STANDIN_ACCESS_TOKEN);
            result.put("pay_token", "");
            result.put("expires_in", STANDIN_EXPIRES_IN);
            result.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
        return 0;
    }

    /** Delivers a sign-in result that came back as an activity result; there never is one here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void logout(Context context) {
        qqToken.clear();
    }
}
