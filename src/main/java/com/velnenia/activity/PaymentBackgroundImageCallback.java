/*
 * Image-load callback that wraps a loaded bitmap in a BitmapDrawable and sets it as the background
 * of the given ImageView. A null bitmap leaves the background as it was.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader;

class PaymentBackgroundImageCallback implements ImageLoader.ImageLoadCallback {
    private final PaymentActivity activity;
    private final ImageView view;

    PaymentBackgroundImageCallback(PaymentActivity paymentActivity, ImageView imageView) {
        activity = paymentActivity;
        view = imageView;
    }

    @Override
    @SuppressLint("NewApi")
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
