/*
 * Holds the access token, expiry and open id of a QQ login as strings, exposed only through
 * getters.
 */
package com.torrevik.project.domain;

/**
 * Login result of the QQ SDK.
 */
public class QQInfo {
    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
