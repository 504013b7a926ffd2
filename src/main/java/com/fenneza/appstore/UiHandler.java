package com.fenneza.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Main-thread handler of the store; a message carrying a Runnable runs it. */
class UiHandler extends Handler {

    UiHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
