/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.sso.SmsHandler), which no registry
 * serves: adds text message sharing.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SMS;
    }
}
