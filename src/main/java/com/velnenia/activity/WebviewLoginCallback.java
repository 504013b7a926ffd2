package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;

class WebviewLoginCallback implements NetworkActivity.ResultCallback {
    final WebviewActivity.PageClient owner;

    WebviewLoginCallback(WebviewActivity.PageClient loadListenerOwner) {
        owner = loadListenerOwner;
    }

    @Override
    public void onFinished(boolean result) {
        // Success reloads via reloadWebViewIfSession; failure passes null as the second argument
        // to handleLoginFailure.
        if (result) {
            owner.activity.reloadWebViewIfSession();
        } else {
            WebviewActivity.handleLoginFailure(owner.activity, null);
        }
    }
}
