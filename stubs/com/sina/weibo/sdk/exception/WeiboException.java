/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk.exception.WeiboException), which no
 * registry serves: an (unchecked) failure of a sign-in or an API request.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
