/*
 * Handler that reports a finished download by calling the listener's onDownloaded with prefix and
 * suffix joined. The message content is ignored, so any message triggers the call.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
    final FileUtil.DownloadListener2 callback;
    final String prefix;
    final String suffix;

    CallbackHandler(FileUtil.DownloadListener2 callback, String prefix, String suffix) {
        this.callback = callback;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public void handleMessage(Message msg) {
        if (this.callback != null) {
            // Example: prefix "/dl/" and suffix "app.apk" report "/dl/app.apk".
            this.callback.onDownloaded(this.prefix + this.suffix);
        }
    }
}
