/*
 * Passes onFinished through to a wrapped callback, so callers can hand in a null callback without
 * checking it first.
 */
package com.velnenia.base;

class DelegatingCallback implements NetworkActivity.ResultCallback {
    final ApplicationEx app;
    final NetworkActivity.ResultCallback callback;

    DelegatingCallback(ApplicationEx ex, NetworkActivity.ResultCallback callback) {
        this.app = ex;
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean finished) {
        if (this.callback != null) {
            this.callback.onFinished(finished);
        }
    }
}
