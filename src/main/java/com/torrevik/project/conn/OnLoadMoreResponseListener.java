package com.torrevik.project.conn;

import org.json.JSONException;

/**
 * Same contract as OnLoadMoreListener, used by the v4 pages.
 */
public interface OnLoadMoreResponseListener {
	public int onLoadMoreResponse(String response) throws JSONException;
}
