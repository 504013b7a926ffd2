/*
 * Opens an advert's link in WebviewActivity when the advert is tapped, after logging a click event
 * with two analytics libraries.
 */
package com.velnenia.activity;

import analytics.sdk.core.AnalyticsAgent;

import android.content.Intent;
import android.view.View;

import com.velnenia.model.parser.Advert;
import com.chinaMobile.MobileAgent;

class AdvertClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final Advert advert;

    AdvertClickListener(PaymentActivity activity, Advert advert) {
        this.activity = activity;
        this.advert = advert;
    }

    @Override
    public void onClick(View view) {
        final String dataUrl = advert.getData();
        // A null or empty link makes the tap do nothing, not even logging.
        if (dataUrl != null && dataUrl.length() > 0) {
            // Each tracking call has its own try, so a failure in one neither stops the other nor
            // blocks opening the page.
            try {
                AnalyticsAgent.trackEvent(activity.context, "chongzhibanner_18", null, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MobileAgent.onEvent(activity.context, "chongzhibanner_18");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent dataIntent = new Intent(activity, WebviewActivity.class);
            // The extras "url" and "title" carry the link and the advert name to WebviewActivity.
            dataIntent.putExtra("url", dataUrl);
            dataIntent.putExtra("title", advert.getName());
            activity.startActivity(dataIntent);
        }
    }
}
