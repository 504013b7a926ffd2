/*
 * Implements the image-load callback for the first image of HalfSizeActivity with an empty body,
 * so completion changes nothing.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class HalfSizeFirstImageListener implements ImageLoader.ImageLoadCallback {
  final HalfSizeActivity activity;
  HalfSizeFirstImageListener(HalfSizeActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onImageLoaded(String url, final Bitmap bitmap) {
  }
}
