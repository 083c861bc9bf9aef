package com.torrevik.project.conn;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's requests to its server. A request is a GET when params is null and a form POST
 * otherwise. The server wraps every reply as {"code": "...", "data": ...}; listeners get the data
 * as JSON text and the code. Code "400" means "no data": request, loadMore and initData(url...)
 * turn it into a NoDataException for the error listener, while initData(map...) passes every code
 * through. Failures reach the error listener as Volley errors (networkResponse.statusCode is the
 * HTTP status, compared with the HTTP_* constants), or as the JSONException of a reply that does
 * not parse. Requests are tagged with tag.toString(), so cancelAll(context, tag) drops them.
 * Listeners run on the main thread.
 */
public class IRequest {

    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_CONFLICT = 409;
    public static final int HTTP_UNPROCESSABLE_ENTITY = 422;

    /** The wrapper's code for "the request was fine but there is nothing". */
    private static final String CODE_NO_DATA = "400";

    /** Sends delayed requests when their delay is over (the queue takes requests from any thread). */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "IRequest-delay");
                    t.setDaemon(true);
                    return t;
                }
            });

    /** Requests waiting out their delay, so cancelAll can drop them before they are sent. */
    private static final List<Pending> pendings = new ArrayList<Pending>();

    private static class Pending implements Runnable {
        final String tag;
        final RequestQueue queue;
        final Request<?> request;
        volatile ScheduledFuture<?> future;

        Pending(String tag, RequestQueue queue, Request<?> request) {
            this.tag = tag;
            this.queue = queue;
            this.request = request;
        }

        @Override
        public void run() {
            synchronized (pendings) {
                if (!pendings.remove(this)) {
                    return;
                }
            }
            queue.add(request);
        }
    }

    /**
     * Sends url (after delay ms when delay > 0). On success listener gets the data and code, or
     * errorListener a NoDataException for code "400"; pbListener, when given, hides the progress
     * bar once the reply or the error is in.
     */
    public static void request(Context context, String url, Map<String, String> params,
            final OnResponseListener listener, Object tag, final OnNetWorkErrorListener errorListener,
            final BaseFragment.PbVisibilityListener pbListener, int delay) {
        WrappedRequest request = new WrappedRequest(url, params, new Reply() {
            @Override
            public void onReply(String data, String code) throws JSONException {
                hidePb(pbListener);
                if (CODE_NO_DATA.equals(code)) {
                    onError(errorListener, new NoDataException());
                } else {
                    listener.onResponse(data, code);
                }
            }

            @Override
            public void onFailure(Exception e) {
                hidePb(pbListener);
                onError(errorListener, e);
            }
        });
        send(context, request, tag, delay);
    }

    /**
     * First load from several URLs at once. When every URL has answered, each one's
     * OnRequestResponseListener gets its data and code (whatever the code), then listener is told
     * with isCache. The first failure goes to errorListener and the rest of the batch is dropped.
     */
    public static void initData(Context context, HashMap<String, OnRequestResponseListener> requestMap,
            final OnListResponseListener listener, final boolean isCache, BaseFragment fragment,
            final OnNetWorkErrorListener errorListener) {
        final List<String> urls = new ArrayList<String>(requestMap.keySet());
        final Map<String, OnRequestResponseListener> listeners = new HashMap<String, OnRequestResponseListener>(requestMap);
        final Map<String, String[]> replies = new HashMap<String, String[]>();
        final boolean[] failed = new boolean[1];
        if (urls.isEmpty()) {
            try {
                listener.onListResponse(isCache);
            } catch (JSONException e) {
                onError(errorListener, e);
            }
            return;
        }
        for (final String url : urls) {
            WrappedRequest request = new WrappedRequest(url, null, new Reply() {
                @Override
                public void onReply(String data, String code) throws JSONException {
                    if (failed[0]) {
                        return;
                    }
                    replies.put(url, new String[] { data, code });
                    if (replies.size() < urls.size()) {
                        return;
                    }
                    for (String u : urls) {
                        String[] reply = replies.get(u);
                        listeners.get(u).onRequestResponseListener(reply[0], reply[1]);
                    }
                    listener.onListResponse(isCache);
                }

                @Override
                public void onFailure(Exception e) {
                    if (failed[0]) {
                        return;
                    }
                    failed[0] = true;
                    onError(errorListener, e);
                }
            });
            send(context, request, fragment, 0);
        }
    }

    /**
     * First load from one URL: responseListener gets the data, then initResponseListener is told
     * with isCacheFirst (the callers pass whether this is a refresh).
     */
    public static void initData(Context context, String url, final OnResponseListener responseListener,
            final OnInitResponseListener initResponseListener, final boolean isCacheFirst, BaseFragment fragment,
            final OnNetWorkErrorListener errorListener) {
        WrappedRequest request = new WrappedRequest(url, null, new Reply() {
            @Override
            public void onReply(String data, String code) throws JSONException {
                if (CODE_NO_DATA.equals(code)) {
                    onError(errorListener, new NoDataException());
                } else {
                    responseListener.onResponse(data, code);
                    initResponseListener.onInitResponse(isCacheFirst);
                }
            }

            @Override
            public void onFailure(Exception e) {
                onError(errorListener, e);
            }
        });
        send(context, request, fragment, 0);
    }

    /**
     * One load-more page: listener parses it and returns the total now held, which doneListener
     * gets. A page with code "400" ends paging through a NoDataException.
     */
    public static void loadMore(Context context, final OnLoadMoreListener listener,
            final OnLoadMoreDoneListener doneListener, PullToRefreshListView listView, BaseAdapter adapter,
            String url, BaseFragment fragment, final OnNetWorkErrorListener errorListener) {
        WrappedRequest request = new WrappedRequest(url, null, new Reply() {
            @Override
            public void onReply(String data, String code) throws JSONException {
                if (CODE_NO_DATA.equals(code)) {
                    onError(errorListener, new NoDataException());
                } else {
                    int total = listener.onLoadMoreResponse(data);
                    doneListener.onLoadMoreDone(total);
                }
            }

            @Override
            public void onFailure(Exception e) {
                onError(errorListener, e);
            }
        });
        send(context, request, fragment, 0);
    }

    /**
     * Drops every request sent or waiting with this tag (compared by tag.toString()); their
     * listeners are not called.
     */
    public static void cancelAll(Context context, Object tag) {
        if (tag == null) {
            return;
        }
        final String tagText = tag.toString();
        synchronized (pendings) {
            Iterator<Pending> it = pendings.iterator();
            while (it.hasNext()) {
                Pending pending = it.next();
                if (tagText.equals(pending.tag)) {
                    if (pending.future != null) {
                        pending.future.cancel(false);
                    }
                    it.remove();
                }
            }
        }
        if (context == null) {
            return;
        }
        RequestManager.getRequestQueue(context).cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tagText.equals(request.getTag());
            }
        });
    }

    private static void send(Context context, Request<?> request, Object tag, int delay) {
        String tagText = tag == null ? null : tag.toString();
        request.setTag(tagText);
        request.setShouldCache(false);
        request.setRetryPolicy(Tools.getDrp());
        RequestQueue queue = RequestManager.getRequestQueue(context);
        if (delay > 0) {
            Pending pending = new Pending(tagText, queue, request);
            synchronized (pendings) {
                pendings.add(pending);
            }
            pending.future = scheduler.schedule(pending, delay, TimeUnit.MILLISECONDS);
        } else {
            queue.add(request);
        }
    }

    private static void hidePb(BaseFragment.PbVisibilityListener pbListener) {
        if (pbListener != null) {
            pbListener.setPbVisibility(View.INVISIBLE);
        }
    }

    private static void onError(OnNetWorkErrorListener errorListener, Exception e) {
        if (errorListener != null) {
            errorListener.onNetWorkErrorListener(e);
        } else {
            e.printStackTrace();
        }
    }

    /** What a WrappedRequest reports: the unwrapped reply, or why there is none. */
    private interface Reply {
        void onReply(String data, String code) throws JSONException;

        void onFailure(Exception e);
    }

    /**
     * A request whose body is the {"code","data"} wrapper. The body is read as UTF-8 unless the
     * server names another charset.
     */
    private static class WrappedRequest extends Request<String> {
        private final Map<String, String> params;
        private final Reply reply;

        WrappedRequest(String url, Map<String, String> params, final Reply reply) {
            super(params == null ? Method.GET : Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    reply.onFailure(error);
                }
            });
            this.params = params;
            this.reply = reply;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                body = new String(response.data);
            }
            return Response.success(body, null);
        }

        @Override
        protected void deliverResponse(String body) {
            String data;
            String code;
            try {
                JSONObject jo = new JSONObject(body);
                code = jo.getString("code");
                data = jo.isNull("data") ? "" : jo.getString("data");
            } catch (JSONException e) {
                reply.onFailure(e);
                return;
            }
            try {
                reply.onReply(data, code);
            } catch (JSONException e) {
                reply.onFailure(e);
            } catch (JsonParseException e) {
                // Gson's parse failures of the payload count as a reply that does not parse.
                reply.onFailure(new JSONException(String.valueOf(e.getMessage())));
            }
        }
    }
}
