/*
 * Image-load callback that puts the loaded bitmap into the order screen's advert image. It skips
 * the update when either the view or the bitmap is null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class OrderImageCallback implements ImageLoader.ImageLoadCallback {
    final OrderActivity activity;

    OrderImageCallback(OrderActivity orderActivity) {
        activity = orderActivity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (activity.adImage != null && bitmap != null) {
            activity.adImage.setImageBitmap(bitmap);
        }
    }
}
