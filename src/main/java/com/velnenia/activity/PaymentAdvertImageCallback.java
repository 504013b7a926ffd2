/*
 * Image-load callback that keeps the advert so the delivered bitmap can be shown with it through
 * showAdvert. Display is skipped when the bitmap or the activity's adImage view is null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.model.parser.Advert;
import com.velnenia.utils.ImageLoader;

class PaymentAdvertImageCallback implements ImageLoader.ImageLoadCallback {
    final PaymentAdvertCallback owner;
    private final Advert advert;

    PaymentAdvertImageCallback(PaymentAdvertCallback paymentAdvertCallback,
            Advert advert) {
        owner = paymentAdvertCallback;
        this.advert = advert;
    }

    @Override
    public void onImageLoaded(String url, Bitmap adImage) {
        if (owner.activity.adImage != null && adImage != null) {
            owner.activity.showAdvert(adImage, advert);
        }
    }
}
