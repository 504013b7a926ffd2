/*
 * Implements the image-load callback for the second image of HalfSizeActivity with an empty body;
 * the bitmap is ignored.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class HalfSizeSecondImageListener implements ImageLoader.ImageLoadCallback {
  final HalfSizeActivity activity;
  HalfSizeSecondImageListener(HalfSizeActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onImageLoaded(String url, Bitmap bitmap) {
  }
}
