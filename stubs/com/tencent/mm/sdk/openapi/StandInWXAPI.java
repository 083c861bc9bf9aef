/*
 * Stand-in for the old WeChat SDK's IWXAPI implementation (libammsdk), which no registry serves.
 * It plays the installed WeChat app: sendReq(SendAuth.Req) signs in a stand-in WeChat account at
 * once and, as WeChat does, starts the app's <package>.wxapi.WXEntryActivity with the answer in
 * the intent (result code 0, a fresh auth code, the request's state and transaction).
 * handleIntent reads that answer back into a SendAuth.Resp and calls the handler's onResp.
 * The app then trades the code at WeChat's web API (ImbaConfig.wxApi), which the backend
 * stand-in answers for the stand-in WeChat user (stubs/backend/WeChatApi.java).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicInteger;

class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_COMMAND = "standin_wxapi_command";
    private static final String EXTRA_ERR_CODE = "standin_wxapi_errcode";
    private static final String EXTRA_TRANSACTION = "standin_wxapi_transaction";
    private static final String EXTRA_AUTH_CODE = "standin_wxapi_auth_code";
    private static final String EXTRA_AUTH_STATE = "standin_wxapi_auth_state";
    private static final String COMMAND_SEND_AUTH = "sendauth";

    private static final AtomicInteger codes = new AtomicInteger();

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND, COMMAND_SEND_AUTH);
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
        intent.putExtra(EXTRA_AUTH_CODE, "standin-wx-code-" + appId + "-" + codes.incrementAndGet());
        intent.putExtra(EXTRA_AUTH_STATE, auth.state);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !COMMAND_SEND_AUTH.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
        handler.onResp(resp);
        return true;
    }
}
