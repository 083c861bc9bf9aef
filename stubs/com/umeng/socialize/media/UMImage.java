/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.media.UMImage), which no registry
 * serves: an image to share, given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage{" + url + "}";
    }
}
