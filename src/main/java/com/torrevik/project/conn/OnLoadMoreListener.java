package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Parses one load-more page and returns the total number of items now held.
 */
public interface OnLoadMoreListener {
    public int onLoadMoreResponse(String response) throws JSONException;
}
