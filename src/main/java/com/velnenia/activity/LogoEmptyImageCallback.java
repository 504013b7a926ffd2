/*
 * Image-load callback whose onImageLoaded does nothing, so the loaded URL and bitmap are
 * discarded.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class LogoEmptyImageCallback implements ImageLoader.ImageLoadCallback {
    private final NewLogoActivity activity;

    LogoEmptyImageCallback(NewLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap result) {
    }
}
