package com.mellario.entry;

import android.os.Looper;

/** Delivers InstalledManager changes to its listeners on the main thread. */
class InstalledHandler extends DownloadHandler {

    InstalledHandler(DownloadStore store, Looper looper) {
        super(store, looper);
    }
}
