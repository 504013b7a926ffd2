/*
 * Sets a loaded bitmap on the image view given at construction, skipping null so a failed load
 * keeps the view's current image.
 */
package com.chinamobile.flow.activity2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader;

class ImageViewLoadCallback implements ImageLoader.ImageLoadCallback {

    final FlowMainActivity activity;
    
    final ImageView imageView;
    
    ImageViewLoadCallback(FlowMainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
    
}
