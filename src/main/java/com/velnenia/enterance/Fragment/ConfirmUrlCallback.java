/*
 * Result callback that, on a connected result, opens the stored url through openWebPageWithAuth.
 * It passes along the stored title, skip type, native activity, native params and notMobile flag;
 * a false result does nothing.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.base.NetworkActivity;

final class ConfirmUrlCallback implements NetworkActivity.ResultCallback {
    final NetworkActivity activity;
    final String nativeActivity;
    final String nativeParams;
    final boolean notMobile;
    final String skipType;
    final String title;
    final String url;

    ConfirmUrlCallback(NetworkActivity activity, String url, String title, String skipType, String nativeActivity, String nativeParams, boolean notMobile) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.skipType = skipType;
        this.nativeActivity = nativeActivity;
        this.nativeParams = nativeParams;
        this.notMobile = notMobile;
    }

    @Override
    public void onFinished(boolean connected) {
        if (connected) {
            ViewNodeHelper.openWebPageWithAuth(this.activity, this.url, this.title, this.skipType, this.nativeActivity, this.nativeParams, this.notMobile);
        }
    }
}
