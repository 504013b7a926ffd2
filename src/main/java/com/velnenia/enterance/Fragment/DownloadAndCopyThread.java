/*
 * Background thread that downloads url into dirPath + fileName with FileUtil.downloadToFile, then
 * copies that file to dirPath + targetName. It sends message 0 to the handler only when both steps
 * succeed; after a failed download or copy, no message is sent.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;

import java.io.File;

final class DownloadAndCopyThread extends Thread {
    final Handler handler;
    final int mode;
    final String dirPath;
    final String fileName;
    final String targetName;
    final String url;

    DownloadAndCopyThread(String url, String fileName, int mode, String dirPath, String targetName, Handler handler) {
        this.url = url;
        this.fileName = fileName;
        this.mode = mode;
        this.dirPath = dirPath;
        this.targetName = targetName;
        this.handler = handler;
    }

    public void run() {
        if (FileUtil.downloadToFile(this.url, this.fileName, this.mode, this.dirPath)) {
            // Paths are built by plain concatenation, so dirPath must end with a separator.
            // Example: "/sdcard/dl/" + "a.tmp".
            File dst = new File(this.dirPath + this.fileName);
            File sd = new File(this.dirPath + this.targetName);
            if (FileUtil.copyFile(dst, sd, Boolean.valueOf(true))) {
                // The handler runs its handleMessage on its own looper thread, not on this worker
                // thread. CallbackHandler, for one, ignores the message's what value.
                this.handler.sendMessage(this.handler.obtainMessage(0));
            }
        }
    }
}
