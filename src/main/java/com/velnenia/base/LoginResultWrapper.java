package com.velnenia.base;

class LoginResultWrapper implements NetworkActivity.ResultCallback {
    private final NetworkActivity owner;
    private final NetworkActivity.ResultCallback callback;

    LoginResultWrapper(NetworkActivity networkActivity, NetworkActivity.ResultCallback callback)
    {
        this.owner = networkActivity;
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean success)
    {
        // isRelogging is cleared before forwarding, so the callback may start another relogin. A
        // null callback is allowed.
        owner.isRelogging = false;
        if (callback != null) {
            callback.onFinished(success);
        }
    }
}
