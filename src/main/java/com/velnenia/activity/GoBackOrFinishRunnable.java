/*
 * Acts as a back press for the web screen: it steps back in the WebView history when there is any,
 * and otherwise finishes the activity.
 */
package com.velnenia.activity;

class GoBackOrFinishRunnable implements Runnable {
    final WebviewActivity.JsActionBridge owner;

    GoBackOrFinishRunnable(WebviewActivity.JsActionBridge self) {
        owner = self;
    }

    @Override
    public void run() {
        if (owner.activity.webView.canGoBack()) {
            owner.activity.webView.goBack();
        } else {
            owner.activity.finish();
        }
    }
}
