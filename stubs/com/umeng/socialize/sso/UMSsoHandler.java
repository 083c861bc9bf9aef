/*
 * Stand-in for the Umeng social SDK 4.x platform handlers (com.umeng.socialize.sso), which no
 * registry serves: a handler adds its platform to the share service, and only added platforms
 * can be shared to.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {
    private static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);

    /** The platform this handler serves. */
    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        synchronized (added) {
            added.add(getPlatform());
        }
    }

    /** Whether a handler for platform has been added. */
    public static boolean isAdded(SHARE_MEDIA platform) {
        synchronized (added) {
            return added.contains(platform);
        }
    }
}
