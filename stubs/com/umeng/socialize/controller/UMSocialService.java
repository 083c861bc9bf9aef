/*
 * Stand-in for the Umeng social SDK 4.x share service (com.umeng.socialize.controller.UMSocialService),
 * which no registry serves. It keeps the default share text and one content per platform. A
 * direct share needs a platform added through its handler's addToSocialSDK() (Sina's web share is
 * built in); no platform app or network is involved: the share is recorded in the service's
 * SocializeEntity and reported to the listener, onStart() at once and onComplete(platform, 200,
 * entity) posted on the main looper (40000 when the platform was never added).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    private static final int STATUS_OK = 200;
    private static final int STATUS_NOT_ADDED = 40000;

    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<>(SHARE_MEDIA.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String shareContent;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** Default text for platforms without a content of their own. */
    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /** Sets the content shared to the content's platform. */
    public void setShareMedia(BaseShareContent content) {
        media.put(content.getTargetPlatform(), content);
    }

    public void directShare(Context context, final SHARE_MEDIA platform,
                            final SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        final int code;
        if (platform == SHARE_MEDIA.SINA || UMSsoHandler.isAdded(platform)) {
            BaseShareContent content = media.get(platform);
            String text = content != null && content.getShareContent() != null ? content.getShareContent() : shareContent;
            entity.recordShare(platform, text);
            code = STATUS_OK;
        } else {
            code = STATUS_NOT_ADDED;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, code, entity);
                }
            });
        }
    }
}
