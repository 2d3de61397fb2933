/*
 * Loads a URL into an ImageView through Glide as a Bitmap, optionally reporting to a listener.
 */
package com.xiaomi.smarthome.core.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class ImageUtils {
    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, null);
    }

    public static void loadImage(ImageView imageView, String url, RequestListener<Bitmap> listener) {
        // Glide is bound to the view's context; the one-argument overload passes a null listener.
        Glide.with(imageView.getContext()).asBitmap().load(url).listener(listener).into(imageView);
    }
}
