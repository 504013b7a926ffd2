/*
 * Routes every message this Android Handler receives to the owning NetworkActivity's
 * handleMessage2 hook.
 */
package com.velnenia.base;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

    /**
     * Bound once in the constructor; subclasses of NetworkActivity receive messages by overriding
     * handleMessage2.
     */
    final NetworkActivity activity;

    ActivityHandler(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage2(msg);
    }
}
