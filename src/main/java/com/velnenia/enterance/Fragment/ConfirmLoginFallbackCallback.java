/*
 * Result callback with two outcomes. When connected, it forwards its stored click details to
 * handleViewClickPos. Otherwise it starts NewLoginActivity with those details as Intent extras,
 * plus not_mobile set to true and need_gesture. The extras use the same keys that
 * ConfirmIntentCallback reads.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;
import com.zbar.lib.CaptureActivity;

final class ConfirmLoginFallbackCallback implements NetworkActivity.ResultCallback {
    final NetworkActivity activity;
    final int needGesture;
    final String nativeActivity;
    final String nativeParams;
    final String skipType;
    final String type;
    final String url;
    final String urlParams;
    final String urlTitle;

    ConfirmLoginFallbackCallback(NetworkActivity activity, String type, String skipType, String nativeActivity, String nativeParams, String url, String title, String params, int needGesture) {
        this.activity = activity;
        this.type = type;
        this.skipType = skipType;
        this.nativeActivity = nativeActivity;
        this.nativeParams = nativeParams;
        this.url = url;
        this.urlTitle = title;
        this.urlParams = params;
        this.needGesture = needGesture;
    }

    @Override
    public void onFinished(boolean connected) {
        if (connected) {
            // needGesture is passed in the integer slot after Integer.MAX_VALUE, where the
            // intent-based callbacks pass a position.
            ViewNodeHelper.handleViewClickPos(this.activity, this.type, this.skipType, this.nativeActivity, this.nativeParams,
                    this.url, this.urlTitle, this.urlParams, Integer.MAX_VALUE, this.needGesture);
            return;
        }
        Intent intent = new Intent();
        // The keys here must match the getStringExtra keys in ConfirmIntentCallback for the
        // details to survive the login round.
        intent.putExtra("skiptype", this.skipType);
        intent.putExtra("nativeActivity", this.nativeActivity);
        intent.putExtra("nativeParams", this.nativeParams);
        intent.putExtra("url", this.url);
        intent.putExtra("urltitle", this.urlTitle);
        intent.putExtra("urlParams", this.urlParams);
        intent.setClass(this.activity, NewLoginActivity.class);
        intent.putExtra("not_mobile", true);
        intent.putExtra("need_gesture", this.needGesture);
        this.activity.startActivity(intent);
        // TransmitFloatActivity and CaptureActivity are closed after login starts. Any other
        // activity keeps running and shows the slide transition instead.
        if ((this.activity instanceof TransmitFloatActivity) || (this.activity instanceof CaptureActivity)) {
            this.activity.finish();
        } else {
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
