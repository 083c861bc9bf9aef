/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk.auth.WeiboAuthListener), which no
 * registry serves: the listener of a sign-in. onComplete gets the token values in a Bundle (uid,
 * access_token, expires_in, refresh_token).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
