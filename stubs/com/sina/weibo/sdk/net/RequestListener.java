/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk.net.RequestListener), which no registry
 * serves: the listener of an API request; onComplete gets the response body.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
