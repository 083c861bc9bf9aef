package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Receives a successful reply: response is the wrapper's data as JSON text, code its code.
 */
public interface OnResponseListener {
    public void onResponse(String response, String code) throws JSONException;
}
