/*
 * Shows the main-screen advert once per allowed popup. After consuming a popup count it reads the
 * stored advert URL and validity times. If the URL is set and the times pass
 * NewLogoActivity.isInDateRange, it loads the image and drops the overlay in.
 */
package com.velnenia.enterance;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.velnenia.activity.NewLogoActivity;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

class AdImageRunnable implements Runnable {
    final NewMainActivity activity;

    AdImageRunnable(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returns early when consumePopupCount reports none left, so nothing else is read or
        // shown.
        if (!activity.consumePopupCount()) {
            return;
        }
        String url = PreferenceUtils.getString(activity, "advert", "beingPDUrl", "");
        String beingPDExpTime = PreferenceUtils.getString(activity, "advert", "beingPDExpTime", "");
        String beingPDEffTime = PreferenceUtils.getString(activity, "advert", "beingPDEffTime", "");
        if (!"".equals(url)) {
            LogUtil.debugWithTag("wdx", "beingPDUrl" + url);
            if (NewLogoActivity.isInDateRange(beingPDExpTime, beingPDEffTime)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                Bitmap bmp = imageLoader.loadBitmap(url, new AdImageCallback(this), 2);
                // Only a bitmap handed back synchronously by loadBitmap is shown; a null result
                // ends the run here.
                if (bmp != null) {
                    activity.adRootLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));//播放动画
                    activity.playAdAnimation(1, R.anim.newpush_down);
                }
            }
        }
    }
}
