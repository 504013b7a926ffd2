package com.fenneza.appstore.fragment;

import android.content.Context;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PrefsUtil;
import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;
import com.mellario.download.AppState;
import com.mellario.entry.DownloadInfo;

import java.io.File;

/** The download button of the detail pages: what a tap does in each state, and its label. */
final class DownloadAction {

    private DownloadAction() {
    }

    static void perform(Context context, DownloadInfo info, String entry) {
        Context app = MP_Application.context;
        switch (info.getState()) {
            case DownloadInfo.STATUS_INIT:
            case DownloadInfo.STATUS_UPDATE:
                info.setEntry(entry);
                PrefsUtil.putString(info.mPackageName + "." + info.mVersionCode + ".downEntry", entry);
                AppState.enqueue(app, info);
                break;
            case DownloadInfo.STATUS_WAIT:
            case DownloadInfo.STATUS_RESUME:
                info.setState(DownloadInfo.STATUS_PAUSE);
                AppState.saveState(app, info);
                break;
            case DownloadInfo.STATUS_PAUSE:
            case DownloadInfo.STATUS_FAILURE:
                info.setState(DownloadInfo.STATUS_RESUME);
                AppState.saveState(app, info);
                break;
            case DownloadInfo.STATUS_FINISHED:
                if (info.mFilePath != null && new File(info.mFilePath).exists()) {
                    AppIconUtil.install(context, info);
                } else {
                    info.setState(DownloadInfo.STATUS_INIT);
                    info.mDownProgress = 0;
                }
                break;
            case DownloadInfo.STATUS_INSTALLED:
                AppIconUtil.launchApp(context, info.mPackageName);
                break;
            default:
                break;
        }
    }

    static int label(DownloadInfo info) {
        switch (info.getState()) {
            case DownloadInfo.STATUS_WAIT:
                return R.string.fenneza_download_wait;
            case DownloadInfo.STATUS_RESUME:
                return R.string.fenneza_pause;
            case DownloadInfo.STATUS_PAUSE:
                return R.string.fenneza_resume;
            case DownloadInfo.STATUS_FAILURE:
                return R.string.fenneza_retry;
            case DownloadInfo.STATUS_FINISHED:
                return R.string.fenneza_install;
            case DownloadInfo.STATUS_UPDATE:
                return R.string.fenneza_update;
            case DownloadInfo.STATUS_INSTALLED:
                return R.string.fenneza_open;
            default:
                return R.string.fenneza_download;
        }
    }
}
