package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Called once every URL of a multi-URL first load has been answered and handed to its
 * OnRequestResponseListener.
 */
public interface OnListResponseListener {
    public void onListResponse(boolean isRefresh) throws JSONException;
}
