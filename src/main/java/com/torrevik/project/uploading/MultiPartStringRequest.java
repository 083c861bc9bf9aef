/*
 * A Volley request that keeps named files and text fields in two maps for MultiPartStack to write
 * out, turns the reply bytes into a String, and hands it to the listener.
 */
package com.torrevik.project.uploading;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data upload whose reply is read as text. Files and form fields are added with
 * addFileUpload/addStringUpload (or supplied by overriding getFileUploads/getStringUploads);
 * MultiPartStack writes them out. Needs a queue made with MultiPartStack.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> mListener;
	private final Map<String, File> fileUploads = new HashMap<String, File>();
	private final Map<String, String> stringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		// Each upload is sent anew rather than answered from the cache.
		setShouldCache(false);
	}

	@Override
	public void addFileUpload(String name, File file) {
		fileUploads.put(name, file);
	}

	@Override
	public void addStringUpload(String name, String file_val) {
		stringUploads.put(name, file_val);
	}

	@Override
	public Map<String, File> getFileUploads() {
		// The live map is returned, so changes a caller makes to it change what is uploaded.
		return fileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, with UTF-8 when none is given.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform's default charset.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// With no listener the parsed reply is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
