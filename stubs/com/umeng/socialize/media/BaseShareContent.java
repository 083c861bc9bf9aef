/*
 * Stand-in for the Umeng social SDK 4.x share contents (com.umeng.socialize.media), which no
 * registry serves: title, text, image and link of what is shared to one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String title;
    private String shareContent;
    private UMImage shareImage;
    private String targetUrl;

    /** The platform this content is shared to. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return getTargetPlatform() + "{" + title + ", " + shareContent + ", " + shareImage + ", " + targetUrl + "}";
    }
}
