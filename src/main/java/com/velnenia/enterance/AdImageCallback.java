/*
 * Receives load notifications for AdImageRunnable's advert bitmap; onImageLoaded takes no action,
 * so only a bitmap returned directly is used.
 */
package com.velnenia.enterance;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class AdImageCallback implements ImageLoader.ImageLoadCallback {

    final AdImageRunnable owner;

    AdImageCallback(AdImageRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bmp) {
    }
}
