/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SHARE_MEDIA), which no
 * registry serves: the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, EMAIL, SMS
}
