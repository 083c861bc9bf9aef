package com.torrevik.project.conn;

/**
 * Receives a failed request: a VolleyError (networkResponse carries the HTTP status), a
 * JSONException when the reply cannot be parsed, or a NoDataException.
 */
public interface OnNetWorkErrorListener {
    public void onNetWorkErrorListener(Exception e);
}
