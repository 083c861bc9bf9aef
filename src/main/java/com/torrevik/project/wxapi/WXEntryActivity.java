/*
 * Receives WeChat SDK callbacks and relays each response as a local broadcast with the action
 * com.torrevik.project.WX_LOGIN_NOTIFY. onCreate passes the launch intent to the shared API object
 * on ImbaApp, with this activity as the handler, so responses come back through onResp. onResp
 * finishes the activity in every branch and then broadcasts the error code, adding the
 * authorization code only on a successful SendAuth response.
 */
package com.torrevik.project.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.tools.Tools;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信终端的 Activity 必须有包名 .wxapi 必须命名为 WXEntryActivity
 */

public class WXEntryActivity extends WXCallbackActivity implements
        IWXAPIEventHandler {
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIwapi must already be set on the ImbaApp instance, or this line throws a
        // NullPointerException before any response is handled.
        ImbaApp.getInstance().mIwapi.handleIntent(getIntent(), this);
        // 接收微信的异步通知
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Tools.printLog("onResponResponResp");
        Intent intent = new Intent();
        intent.setAction("com.torrevik.project.WX_LOGIN_NOTIFY");
        intent.setPackage(getPackageName());
        // errcode is added in every case, so receivers can tell success from cancel or denial even
        // when there is no code extra.
        intent.putExtra("errcode", baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 判断消息是否是授权回调
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendAuthRsp = (SendAuth.Resp) baseResp;
                    intent.putExtra("code", sendAuthRsp.code);
                }
                // finish() only marks the activity to close, so the broadcast after the switch
                // still runs.
                finish();
                break;

            // Cancel, denial and all other codes behave the same way: the activity finishes and no
            // code extra is added.
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                finish();

                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                finish();

                break;

            default:

                finish();

                break;

        }
        // 发送广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
