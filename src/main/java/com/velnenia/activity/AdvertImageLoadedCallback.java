/*
 * Image-load callback that only writes a verbose log when the advert image finishes downloading.
 * It neither keeps nor shows the bitmap.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;

class AdvertImageLoadedCallback implements ImageLoader.ImageLoadCallback {
    private final NewLogoActivity activity;

    AdvertImageLoadedCallback(NewLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap image) {
        LogUtil.verbose("afterAnim.beingAdvertUrl下载完成");
    }

}
