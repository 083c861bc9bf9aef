/*
 * Stand-in for the QQ Connect SDK (com.tencent.connect.UnionInfo), which no registry serves. There
 * is no QQ server: for a valid token the unionid of the signed-in account (derived from its
 * openid) is posted to the listener on the main looper as a JSONObject (client_id, openid,
 * unionid); without one the listener gets onError.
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

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(final IUiListener listener) {
        final boolean valid = token != null && token.isSessionValid();
        final JSONObject info = new JSONObject();
        if (valid) {
            try {
                info.put("client_id", token.getAppId());
                info.put("openid", token.getOpenId());
                info.put("unionid", "UID_" + token.getOpenId());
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
