/*
 * Puts a loaded bitmap into Choice4gActivity's first banner, whatever the url; a null bitmap or
 * missing banner view leaves the banner unchanged.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class ImageLoadCallback implements ImageLoader.OnImageLoadedListener {
    final Choice4gActivity activity;

    ImageLoadCallback(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bmp) {
        if (activity.bannerImage1 != null && bmp != null) {
            activity.bannerImage1.setImageBitmap(bmp);
        }
    }
}
