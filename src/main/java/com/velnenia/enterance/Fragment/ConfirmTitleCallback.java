/*
 * Result callback that opens the stored url, title and params through openWebPage with true, but
 * only when the result reports connected.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.base.NetworkActivity;

final class ConfirmTitleCallback implements NetworkActivity.ResultCallback {
    final NetworkActivity activity;
    final String params;
    final String title;
    final String url;

    ConfirmTitleCallback(NetworkActivity activity, String url, String title, String params) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.params = params;
    }

    @Override
    public void onFinished(boolean connected) {
        if (connected) {
            ViewNodeHelper.openWebPage(this.activity, this.url, this.title, this.params, true);
        }
    }
}
