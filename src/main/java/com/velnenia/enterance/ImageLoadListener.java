/*
 * Image-load callback for NewMainActivity; onImageLoaded does nothing with the url or bitmap it
 * receives.
 */
package com.velnenia.enterance;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageLoadCallback {

    private final NewMainActivity mainActivity;

    ImageLoadListener(NewMainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
    }

}
