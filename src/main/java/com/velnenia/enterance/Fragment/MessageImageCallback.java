/*
 * Load callback given to ImageLoader for image messages; it ignores the bitmap, so MessageHandler
 * acts only on load's return value.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class MessageImageCallback implements ImageLoader.ImageLoadCallback {

    final MessageHandler handler;

    MessageImageCallback(MessageHandler handlerr) {
        handler = handlerr;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {

    }
}
