/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.sso.EmailHandler), which no registry
 * serves: adds e-mail sharing.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.EMAIL;
    }
}
