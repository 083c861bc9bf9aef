/*
 * Combines Volley's success and error callbacks into one generic listener type.
 */
package com.torrevik.project.conn;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
}
