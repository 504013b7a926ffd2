package com.mellario.download;

import com.mellario.MP_Application;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;

/** Turns the downloader's callbacks of one task into states, stored rows and queue messages. */
final class DownloadTaskListener implements AppState.DownloadListener {

    private final DownloadHelper.DownloadTask task;
    private long lastProgress;

    DownloadTaskListener(DownloadHelper.DownloadTask task) {
        this.task = task;
    }

    private static boolean stopped(DownloadInfo info) {
        int s = info.getState();
        return s == DownloadInfo.STATUS_PAUSE || s == DownloadInfo.STATUS_DELETE;
    }

    @Override
    public void onStateChanged(DownloadInfo info, String errMsg, int code) {
        if (code == 2) {
            if (!stopped(info)) {
                info.setState(DownloadInfo.STATUS_RESUME);
                AppState.post(AppState.MSG_STATE, info, null);
            }
            return;
        }
        AppState.finished(task);
        if (code == 0) {
            info.mDownProgress = info.mFileSize;
            info.setState(DownloadInfo.STATUS_FINISHED);
            info.onResultDownload(true);
        } else if (!stopped(info)) {
            info.setState(DownloadInfo.STATUS_FAILURE);
            info.onResultDownload(false);
        } else {
            return;
        }
        if (MP_Application.context != null) {
            DownloadDatabase.ApkInfoDao.getInstance(MP_Application.context).update(info);
        }
        DownloadManager.getInstance().updateState(info, true);
        AppState.post(AppState.MSG_RESULT, info, code == 0 ? null : errMsg);
    }

    @Override
    public void onProgress(DownloadInfo info, int downloaded) {
        info.mDownProgress = downloaded;
        long now = System.currentTimeMillis();
        if (now - lastProgress >= 300) {
            lastProgress = now;
            AppState.post(AppState.MSG_PROGRESS, info, null);
        }
    }
}
