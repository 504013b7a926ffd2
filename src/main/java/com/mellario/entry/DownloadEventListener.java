package com.mellario.entry;

/**
 * Hooks attached to one download (start, resume, pause, delete, result). It is stored in the byte
 * cache under getCacheKey(info), so it keeps only codec fields and has a no-argument constructor.
 */
public class DownloadEventListener {

    /** View type of the list's load-state row (see AppItemAdapter). */
    public byte loadState = -3;

    public static String getCacheKey(DownloadInfo info) {
        return "listener_" + info.mPackageName + "_" + info.mVersionCode;
    }

    public void onStart(DownloadInfo info) {
    }

    public void onResume(DownloadInfo info) {
    }

    public void onPause(DownloadInfo info) {
    }

    public void onDelete(DownloadInfo info) {
    }

    public void onResult(DownloadInfo info, boolean success) {
    }
}
