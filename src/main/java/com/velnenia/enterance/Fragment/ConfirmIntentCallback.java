/*
 * Result callback that acts on a connected result. It rebuilds a click from the stored Intent's
 * extras ("skiptype", "nativeActivity", "nativeParams", "url", "urltitle", "urlParams") and passes
 * them to handleViewClickPos with type "1", Integer.MAX_VALUE and the stored position.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;

final class ConfirmIntentCallback implements NetworkActivity.ResultCallback {
    final NetworkActivity activity;
    final Intent intent;
    final int position;

    ConfirmIntentCallback(Intent intent, NetworkActivity activity, int position) {
        this.intent = intent;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFinished(boolean connected) {
        if (connected) {
            String strUrl = this.intent.getStringExtra("url");
            // Nothing happens when the Intent carries no "url" extra. Any other missing extra is
            // passed on as null.
            if (strUrl != null) {
                ViewNodeHelper.handleViewClickPos(this.activity, "1", this.intent.getStringExtra("skiptype"), this.intent.getStringExtra("nativeActivity"),
                        this.intent.getStringExtra("nativeParams"), strUrl, this.intent.getStringExtra("urltitle"), this.intent.getStringExtra("urlParams"),
                        Integer.MAX_VALUE, this.position);
            }
        }
    }
}
