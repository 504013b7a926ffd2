package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Delivers DownloadManager state changes (what = state) to its listeners on the main thread. */
class DownloadHandler extends Handler {

    private final DownloadStore store;

    DownloadHandler(DownloadStore store, Looper looper) {
        super(looper);
        this.store = store;
    }

    @Override
    public void handleMessage(Message msg) {
        store.dispatchStateChanged(msg.what);
    }
}
