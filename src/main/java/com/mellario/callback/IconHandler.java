package com.mellario.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Main-thread end of AsyncIconLoader: passes each finished icon message to the loader's listener. */
class IconHandler extends Handler {

    private final AsyncIconLoader loader;

    IconHandler(AsyncIconLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (loader.listener != null) {
            loader.listener.handleMessage3(msg);
        }
    }
}
