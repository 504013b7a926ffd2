/*
 * Receives the outcome of a login attempt made during page loading and picks between reloading the
 * page and opening the login screen.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;

class WebviewLoginCallback implements NetworkActivity.ResultCallback {
    final WebviewActivity.PageClient owner;

    WebviewLoginCallback(WebviewActivity.PageClient loadListenerOwner) {
        owner = loadListenerOwner;
    }

    @Override
    public void onFinished(boolean result) {
        // Success reloads via reloadWebViewIfSession; failure opens the login screen.
        if (result) {
            owner.activity.reloadWebViewIfSession();
        } else {
            owner.activity.startLoginActivity(null);
        }
    }
}
