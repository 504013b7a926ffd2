/*
 * Result callback that opens the stored url through openWebPageWithBack, passing the stored title,
 * params and flag plus true. It acts only when the result reports connected; a false result does
 * nothing.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.base.NetworkActivity;

final class ConfirmFlagCallback implements NetworkActivity.ResultCallback {
    final NetworkActivity activity;
    final boolean flag;
    final String params;
    final String title;
    final String url;

    ConfirmFlagCallback(NetworkActivity activity, String url, String title, String params, boolean flag) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.params = params;
        this.flag = flag;
    }

    @Override
    public void onFinished(boolean connected) {
        if (connected) {
            ViewNodeHelper.openWebPageWithBack(this.activity, this.url, this.title, this.params, this.flag, true);
        }
    }
}
