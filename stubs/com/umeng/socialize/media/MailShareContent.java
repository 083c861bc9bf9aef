/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.media.MailShareContent), which no
 * registry serves: the content shared by e-mail, built around its image.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent {

    public MailShareContent(UMImage image) {
        setShareImage(image);
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.EMAIL;
    }
}
