/*
 * Image-load callback that hands a loaded bitmap to SafeNumApplyView.showBitmap for the ImageView
 * fixed at construction; the url is not checked, and a null view or bitmap is dropped.
 */
package com.velnenia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader;

class ImageViewLoadCallback implements ImageLoader.ImageLoadCallback {
    final SafeNumApplyView owner;
    final ImageView imageView;

    ImageViewLoadCallback(SafeNumApplyView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (imageView != null && bitmap != null) owner.showBitmap(imageView, bitmap);
    }
}
