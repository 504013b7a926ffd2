package com.mellario.download;

import java.io.File;

/** Deletes a downloaded file and its unfinished ".tmp" twin. */
final class DeleteFileTask implements Runnable {

    private final String path;

    DeleteFileTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        new File(path).delete();
        if (path.endsWith(".apk")) {
            new File(path.substring(0, path.length() - 4) + ".tmp").delete();
        }
    }
}
