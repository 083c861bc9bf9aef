/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.media.SinaShareContent), which no
 * registry serves: the content shared to SINA.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
