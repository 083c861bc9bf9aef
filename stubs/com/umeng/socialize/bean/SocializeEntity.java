/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeEntity), which no
 * registry serves: the share record of one UMSocialService, handed to SnsPostListener.onComplete.
 * It counts the shares made and keeps the text last shared to each platform.
 */
package com.umeng.socialize.bean;

import java.util.EnumMap;
import java.util.Map;

public class SocializeEntity {
    private final String descriptor;
    private final Map<SHARE_MEDIA, String> lastShared = new EnumMap<>(SHARE_MEDIA.class);
    private int shareCount;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Records one completed share of text to platform. */
    public synchronized void recordShare(SHARE_MEDIA platform, String text) {
        lastShared.put(platform, text);
        shareCount++;
    }

    @Override
    public synchronized String toString() {
        return "SocializeEntity{" + descriptor + ", shares=" + shareCount + ", last=" + lastShared + "}";
    }
}
