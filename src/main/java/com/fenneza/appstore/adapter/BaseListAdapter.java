package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.mellario.MP_Application;
import com.mellario.adapter.DownloadListAdapter;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AppIconUtil;
import com.mellario.download.AppState;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;

import java.io.File;
import java.util.List;

/**
 * Download-aware app list: rows follow the download queue's messages (updateViews), and the
 * row button acts on the app's state: download/update, pause (-1), resume (2, 3), install (4),
 * open (6).
 */
public abstract class BaseListAdapter extends DownloadListAdapter {

    /** Entry recorded with downloads started from this list. */
    protected String title = "";

    public BaseListAdapter(Activity activity, List<DownloadInfo> items) {
        super(activity, items);
    }

    protected abstract void updateViews(ViewHolder holder, DownloadInfo info);

    @Override
    protected void updateItem(ViewHolder holder, DownloadInfo info) {
        updateViews(holder, info);
    }

    @Override
    protected void onHolderCreated(ViewHolder holder) {
        onItemBound(holder);
    }

    protected void onItemBound(ViewHolder holder) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.downLoadBtn || id == R.id.list_item_download_btn) && v.getTag() instanceof ViewHolder) {
            startDownload((ViewHolder) v.getTag());
        }
    }

    protected void startDownload(ViewHolder holder) {
        DownloadInfo info = (DownloadInfo) holder.data;
        Context app = MP_Application.context;
        if (info == null || info.mPackageName == null) {
            return;
        }
        switch (info.getState()) {
            case DownloadInfo.STATUS_INIT:
            case DownloadInfo.STATUS_UPDATE:
                info.setEntry(title);
                PrefsUtil.putString(info.mPackageName + "." + info.mVersionCode + ".downEntry", title);
                AppState.enqueue(app, info);
                break;
            case DownloadInfo.STATUS_RESUME:
            case DownloadInfo.STATUS_WAIT:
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
                    info.setInstallEntry(title);
                    AppIconUtil.install(context, info);
                } else {
                    info.setState(DownloadInfo.STATUS_INIT);
                    info.mDownProgress = 0;
                    DownloadDatabase.ApkInfoDao.getInstance(app).removeInstalled(info.mPackageName);
                    ToastUtil.showToast("安装包异常，请重新下载！");
                }
                break;
            case DownloadInfo.STATUS_INSTALLED:
                if (AppIconUtil.isInstalled(context, info.mPackageName)) {
                    AppIconUtil.launchApp(context, info.mPackageName);
                } else {
                    info.setState(DownloadInfo.STATUS_INIT);
                }
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }
}
