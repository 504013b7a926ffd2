package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.FennezaApplication;

/** Main-thread end of DataPreloader: 1 the update lists are loaded, 2 the flow-package list. */
class PreloadHandler extends Handler {

    PreloadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            FennezaApplication.notifyListUpdate();
        } else if (msg.what == 2) {
            FennezaApplication.notifyFlowUpdate();
        }
    }
}
