/*
 * Image-load callback that acts only once a non-null bitmap arrives. It passes the bitmap to
 * ViewNodeHelper.applyBitmapBackground together with the view, url, title, params and file name
 * captured at construction.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.velnenia.utils.ImageLoader;

final class BitmapViewCallback implements ImageLoader.ImageLoadCallback {
    final String fileName;
    final String params;
    final String title;
    final String url;
    final View view;

    BitmapViewCallback(View view, String url, String title, String params, String fileName) {
        this.view = view;
        this.url = url;
        this.title = title;
        this.params = params;
        this.fileName = fileName;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            // The url stored at construction is passed, not the url argument of this callback.
            ViewNodeHelper.applyBitmapBackground(this.view, bitmap, this.url, this.title, this.params, this.fileName);
        }
    }
}
