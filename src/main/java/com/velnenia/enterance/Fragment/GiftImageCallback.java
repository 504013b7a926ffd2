/*
 * Load callback handed to ImageLoader for a gift; it ignores the bitmap, so GiftShowTask acts only
 * on load's return value.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class GiftImageCallback implements ImageLoader.ImageLoadCallback {

    final GiftShowTask task;

    GiftImageCallback(GiftShowTask taskk) {
        task = taskk;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
    }
}
