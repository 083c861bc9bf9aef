/*
 * Stand-in for the Sina Weibo SDK 3.x users API (com.sina.weibo.sdk.openapi.UsersAPI), which no
 * registry serves. There is no Weibo server: show(uid) answers, on the main looper, with the
 * users/show JSON of the stand-in account when uid is the signed-in uid and the token is valid,
 * and with onWeiboException otherwise.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        String response = null;
        String error;
        if (accessToken == null || !accessToken.isSessionValid()) {
            error = "invalid access token";
        } else if (!String.valueOf(uid).equals(accessToken.getUid())) {
            error = "uid " + uid + " is not the signed-in user";
        } else {
            error = null;
            try {
                JSONObject user = new JSONObject();
                user.put("id", uid);
                user.put("idstr", String.valueOf(uid));
                user.put("screen_name", "Weibo stand-in user");
                user.put("name", "Weibo stand-in user");
                user.put("gender", "m");
                user.put("location", "");
                user.put("description", "");
                user.put("profile_image_url", "");
                user.put("avatar_large", "");
                response = user.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String body = response;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    listener.onComplete(body);
                } else {
                    listener.onWeiboException(new WeiboException(message));
                }
            }
        });
    }
}
