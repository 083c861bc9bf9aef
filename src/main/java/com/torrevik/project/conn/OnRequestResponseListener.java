package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Receives the wrapper's data and code whatever the code is ("200", "400" ...).
 */
public interface OnRequestResponseListener {
    public void onRequestResponseListener(String response, String code) throws JSONException;
}
