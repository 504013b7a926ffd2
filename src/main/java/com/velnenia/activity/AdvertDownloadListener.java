/*
 * Handles the finished download of an advert image for H5LogoActivity by writing one verbose log
 * line; the URL and bitmap are not used.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;

class AdvertDownloadListener implements ImageLoader.ImageLoadCallback {
  final H5LogoActivity activity;
  AdvertDownloadListener(H5LogoActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onImageLoaded(String url, Bitmap bitmap) {
    LogUtil.verbose("afterAnim.beingAdvertUrl下载完成");
  }
}
