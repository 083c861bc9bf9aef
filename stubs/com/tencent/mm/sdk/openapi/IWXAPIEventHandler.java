/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler, libammsdk),
 * which no registry serves: receives what IWXAPI.handleIntent finds in WeChat's intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
