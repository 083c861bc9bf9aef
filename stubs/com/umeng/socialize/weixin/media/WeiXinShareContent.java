/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.weixin.media.WeiXinShareContent),
 * which no registry serves: the content shared to a WeChat friend.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
