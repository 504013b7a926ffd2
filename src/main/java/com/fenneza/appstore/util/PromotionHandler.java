package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Main-thread end of PromotionManager: message 1 tells the listeners to refresh. */
class PromotionHandler extends Handler {

    private final PromotionManager manager;

    PromotionHandler(PromotionManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            manager.notifyListeners();
        }
    }
}
