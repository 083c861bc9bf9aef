/*
 * Holds the access token, openid and unionid from a token response, read through getters only.
 */
package com.torrevik.project.domain;

/**
 * WeChat OAuth token answer.
 */
public class WXInfo {
    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
