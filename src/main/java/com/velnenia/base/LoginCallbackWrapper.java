/*
 * Adapts a ResultCallback by forwarding onFinished to the wrapped callback, so callers can pass
 * null and have the result dropped.
 */
package com.velnenia.base;

class LoginCallbackWrapper implements NetworkActivity.ResultCallback {

    /**
     * Held but not read by any code here; only the wrapped callback is used.
     */
    final NetworkActivity owner;

    final NetworkActivity.ResultCallback callback;

    LoginCallbackWrapper(NetworkActivity owner, NetworkActivity.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean success) {
        if (callback != null) {
            callback.onFinished(success);
        }
    }
}
