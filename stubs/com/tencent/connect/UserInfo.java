/*
 * Stand-in for the QQ Connect SDK (com.tencent.connect.UserInfo), which no registry serves. There
 * is no QQ server: for a valid token the profile of the stand-in QQ account is posted to the
 * listener on the main looper as a JSONObject (ret, msg, nickname, gender, figureurl_qq_1/2...);
 * without one the listener gets onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token != null && token.isSessionValid();
        final JSONObject info = new JSONObject();
        if (valid) {
            try {
                info.put("ret", 0);
                info.put("msg", "");
                info.put("is_lost", 0);
                info.put("nickname", "QQ stand-in user");
                info.put("gender", "男");
                info.put("province", "");
                info.put("city", "");
                info.put("year", "1990");
                info.put("figureurl_qq_1", "");
                info.put("figureurl_qq_2", "");
                info.put("is_yellow_vip", "0");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError(100030, "not signed in", "no valid QQ token"));
                }
            }
        });
    }
}
