package com.torrevik.project.conn;

/**
 * Called after the OnResponseListener of a first load; isRefresh is the flag the load was
 * started with.
 */
public interface OnInitResponseListener {
    public void onInitResponse(boolean isRefresh);
}
