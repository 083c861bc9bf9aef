package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Called after a load-more page was parsed, with the total the OnLoadMoreListener returned.
 */
public interface OnLoadMoreDoneListener {
    public void onLoadMoreDone(int totalCount) throws JSONException;
}
