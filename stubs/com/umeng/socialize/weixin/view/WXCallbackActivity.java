/*
 * Stand-in for the Umeng social SDK 4.x WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which no registry serves: the activity
 * base of the app's wxapi.WXEntryActivity, which WeChat starts with its answer. The subclass
 * hands its intent to IWXAPI.handleIntent; requests and answers it does not take are ignored here.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
