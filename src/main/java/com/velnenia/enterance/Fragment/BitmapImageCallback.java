/*
 * Image-load callback that sets a loaded bitmap as the stored view's background through
 * ViewNodeHelper. It ignores a null bitmap and does not use the url argument.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.velnenia.utils.ImageLoader;

final class BitmapImageCallback implements ImageLoader.ImageLoadCallback {
    final View view;

    BitmapImageCallback(View view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            ViewNodeHelper.setBitmapBackground(this.view, bitmap);
        }
    }
}
