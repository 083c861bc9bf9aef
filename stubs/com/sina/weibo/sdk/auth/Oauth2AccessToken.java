/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk.auth.Oauth2AccessToken), which no
 * registry serves: a Weibo access token read from the sign-in Bundle (uid, access_token,
 * expires_in in seconds, refresh_token).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private String refreshToken;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        accessToken.refreshToken = values.getString("refresh_token", "");
        long seconds = 0;
        try {
            seconds = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        accessToken.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }
}
