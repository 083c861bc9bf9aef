/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq, libammsdk), which no
 * registry serves: a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
