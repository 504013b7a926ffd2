package com.velnenia.activity;

class FinishActivityRunnable implements Runnable {
    final WebviewActivity.JsActionBridge owner;

    FinishActivityRunnable(WebviewActivity.JsActionBridge self) {
        owner = self;
    }

    @Override
    public void run() {
        // Finishes even when WebView history remains, unlike GoBackOrFinishRunnable.
        owner.activity.finish();
    }
}
