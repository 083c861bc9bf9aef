/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth.IUiListener), which no registry serves: the
 * listener of sign-in and of the user-info requests. onComplete gets an org.json.JSONObject.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
