/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.media.QQShareContent), which no
 * registry serves: the content shared to QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
