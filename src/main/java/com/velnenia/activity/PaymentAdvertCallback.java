/*
 * Requests the payment screen's advert image when a successful result carries a non-empty image
 * URL. A bitmap returned directly by loadImage is shown at once. PaymentAdvertImageCallback shows
 * any bitmap delivered to its onImageLoaded. Both paths skip display while the activity's adImage
 * view is null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.parser.Advert;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;

class PaymentAdvertCallback extends NetworkActivity.RequestCallback<Advert> {
    final PaymentActivity activity;

    PaymentAdvertCallback(PaymentActivity paymentActivity) {
        paymentActivity.super();
        activity = paymentActivity;
    }

    @Override
    public void onResult(Advert t, boolean succeed) throws Exception {
        if (succeed && t.getImage() != null && !"".equals(t.getImage())) {
            LogUtil.debugWithTag("image", t.getName() + "," + t.getImage() + "," + t.getData());
            Bitmap adImage = ImageLoader.getInstance().loadImage(t.getImage(), new PaymentAdvertImageCallback(this, t), 2);
            if (adImage != null && activity.adImage != null) {
                activity.showAdvert(adImage, t);
            }
        }
    }
}
