package com.torrevik.project.conn;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevik.project.widget.ZoomImageView;

/**
 * Loads network images for the image viewer through Glide, which caches them in memory and on
 * disk.
 */
public class ImageCacheManger {

    /**
     * Shows loadingImage in view until url has loaded, errorImage if it fails. No fade-in, so the
     * zoomable view gets the picture at once.
     */
    public static void loadImage(String url, ZoomImageView view, Bitmap loadingImage, Bitmap errorImage) {
        Glide.with(view.getContext())
                .load(url)
                .placeholder(new BitmapDrawable(view.getResources(), loadingImage))
                .error(new BitmapDrawable(view.getResources(), errorImage))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(view);
    }
}
