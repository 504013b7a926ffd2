/*
 * Base list adapter for app rows whose download button drives a numbered download state, plus a
 * paging footer. onClick checks connectivity first: with no network it offers network settings, on
 * a mobile network it shows a warning dialog and starts a background task, and otherwise it calls
 * handleDownloadAction, which moves the DownloadInfo between states, persists entry strings in
 * preferences and installs or opens apps. The footer is the downloadInfo sentinel: setLoadState
 * appends it once and stores a load state in its event listener, getItemViewType reports that
 * state, and onDataLoaded removes the last row before a later page is added.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.fenneza.appstore.res.R;
import com.mellario.entry.DownloadEventListener;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.DialogUtils;
import com.fenneza.appstore.util.PrefsUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.zjydcmcc.statistics.bean.InstallUninstallBean;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.database.StatisticsDatabase;
import com.fenneza.zjydcmcc.statistics.upload.InstallRunReporter;
import com.mellario.MP_Application;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AppIconUtil;
import com.mellario.callback.NetworkClient;
import com.mellario.download.AppState;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.ImageTaskQueue;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * @title AppItemAdapter.java
 */

@SuppressWarnings("rawtypes")
public abstract class AppItemAdapter extends BaseListAdapter2 {

    /**
     * Sentinel row for the load footer, not a real app; its DownloadEventListener holds the
     * footer's load state.
     */
    protected DownloadInfo downloadInfo = new DownloadInfo();
    protected boolean listChanged = false;

    protected Dialog networkDialog;
    protected Dialog dialog;
    protected Handler dialogHandler = null;

    public String entry = null;
    public String cacheKey = null;

    public AppItemAdapter(Activity context, List<Condition> items) {
        super(context, items);
        // Lists of 19 or fewer items switch the loader to mode 2; larger ones keep the loader's
        // default.
        if (this.items.size() <= 19) {
            this.getLoader().setMode(2);
        }
        downloadInfo.setmEventListener(new DownloadEventListener());
    }

    /**
     * 业务方法：当点击 download按钮 时
     */
    protected void handleDownloadAction(ViewHolder holder) {
        // holder.data must be a DownloadInfo; a null info or a null package name makes the click
        // do nothing.
        DownloadInfo info = (DownloadInfo) holder.data;
        Context appContext = MP_Application.context;
        if (info != null && info.mPackageName != null) {
            switch (info.getState()) {
                // State -1 moves to 2 and is saved; states 2 and 3 both go back to -1.
                case -1: {
                    info.setState(2);
                    AppState.saveState(appContext, info);
                    break;
                }
                case 1:
                case 5: {
                    // States 1 and 5 record the current entry under
                    // "<package>.<versionCode>.downEntry", e.g. "com.example.app.7.downEntry",
                    // save, mark the info as queued, and reset the app key to 0 and the install
                    // code to null, persisting the key too.
                    info.setEntry(entry);
                    PrefsUtil.putString(info.mPackageName + "."
                            + info.mVersionCode + "." + "downEntry", entry);
                    AppState.saveState(appContext, info);
                    info.inDownloadQueue = true;
                    info.mAppKey = 0;
                    info.mInstCode = null;
                    PrefsUtil.putInt(info.mPackageName + "." + info.mVersionCode + ".appKey", info.mAppKey);
                    break;
                }
                case 2: {
                    info.setState(-1);
                    AppState.saveState(appContext, info);
                    break;
                }
                case 3: {
                    info.setState(-1);
                    AppState.saveState(appContext, info);
                    break;
                }
                case 4: {
                    // Installs only when the path is set and the file still exists; the install
                    // entry is stored like the download entry, under ".installEntry".
                    if (info.mFilePath != null && new File(info.mFilePath).exists()) {
                        try {
                            info.setInstallEntry(entry);
                            PrefsUtil.putString(info.mPackageName + "."
                                    + info.mVersionCode + "." + "installEntry", entry);
                            recordStart(info);
                            AppIconUtil.install(context, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // the downloaded package is gone, so the download starts over
                        info.setState(1);
                        info.mDownProgress = 0;
                        DownloadDatabase.ApkInfoDao.getInstance(appContext).removeInstalled(info.mPackageName);
                        ToastUtil.showToast("安装包异常，请重新下载！");
                        this.notifyDataSetChanged();
                    }
                    break;
                }
                case 6: {
                    // Opens the app only if it is still installed; otherwise the row falls back to
                    // state 1 and is redrawn.
                    if (AppIconUtil.isInstalled(context, info.mPackageName)) {
                        try {
                            recordStart(info);
                            AppIconUtil.openApp(context, info.mPackageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("无法打开该应用");
                        }
                    } else {
                        info.setState(1);
                        this.notifyDataSetChanged();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private StartBean buildStatInfo(DownloadInfo info) {
        // Channel and store ids are fixed strings; only app id, package and source come from the
        // info.
        StartBean startBean = new StartBean();
        startBean.appId = info.mAppID;
        startBean.packageName = info.mPackageName;
        startBean.appSource = info.mAppSource;
        startBean.channelId = "mpshichang";
        startBean.storeId = "12345";
        return startBean;
    }

    /** Keeps the app's start in the statistics database and reports it as an install or run. */
    private void recordStart(DownloadInfo info) {
        final StartBean start = buildStatInfo(info);
        StatisticsDatabase.saveStart(start);
        // The start is saved at once, while the upload runs on ImageTaskQueue with a one-element
        // list.
        ImageTaskQueue.start(new Runnable() {
            @Override
            public void run() {
                InstallRunReporter.reportInstallRun(Collections.singletonList(new InstallUninstallBean(start)));
            }
        });
    }

    @Override
    public boolean retryLoad() {
        // Only a retry the base class accepts switches the footer to load state -2.
        if (super.retryLoad()) {
            this.setLoadState((byte) -2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the state in the sentinel's listener and appends the sentinel once; contains() keeps
     * a second call from adding it again. The list is redrawn on every call.
     */
    public void setLoadState(byte state) {
        ((DownloadEventListener) downloadInfo.getEventListener()).loadState = state;
        if (!this.items.contains(downloadInfo)) {
            this.items.add(downloadInfo);
            this.listChanged = true;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer row reports its stored load state; any other item, or a DownloadInfo without
        // a listener, gets -3.
        if (this.getItem(position) instanceof DownloadInfo) {
            DownloadEventListener listener = (DownloadEventListener) ((DownloadInfo) this.getItem(position)).getEventListener();
            if (listener != null) {
                return listener.loadState;
            }
            return -3;
        } else {
            return -3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Later pages first drop the last row, the footer sentinel appended by setLoadState, so
        // the base class adds the new page after real items.
        if (LoadStateUtil.isFirstPage()) {
            this.notifyDataSetChanged();
        } else {
            this.removeItemAt(this.items.size() - 1);
            this.listChanged = false;
            super.onDataLoaded(data);
        }
    }

    protected void showNetworkDialog() {
        // Built once and reused; this adapter listens to both buttons, so their clicks come back
        // to onClick as dialog_left_btn and dialog_right_btn.
        if (networkDialog == null) {
            DialogUtils.DialogParams params = new DialogUtils.DialogParams(context,
                    "网络连接提示",
                    "未能正常联网，请设置网络",
                    "设置",
                    "取消");
            params.setListeners(this, this);
            networkDialog = DialogUtils.createConfirmDialog(params);
        }
        networkDialog.show();
    }

    protected void showWifiWarningDownload(ViewHolder holder) {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams(context,
                "下载提示",
                "当前为非wifi网络，免流量下载请求中，请稍候...", null, null);
        dialog = DialogUtils.createInfoDialog(params, holder);
        dialog.show();
        // A new handler and worker thread are created on every call, each given this adapter and
        // the holder.
        dialogHandler = new DialogHandler(this, Looper.getMainLooper(), holder);
        Thread thread = new Thread(new NonWifiDownloadTask(this, holder));
        thread.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.downLoadBtn || id == R.id.list_item_download_btn) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // A null appInfo fails both checks below and reaches handleDownloadAction, which
            // ignores it. Example: state 1 with no network shows the settings dialog, while state
            // 4 with no network installs directly.
            DownloadInfo appInfo = (DownloadInfo) holder.data;
            // states 4, -1, 0 and 6 need no network access
            if (appInfo != null && !CommonUtils.isNetworkAvailable(context)
                    && appInfo.getState() != 4
                    && appInfo.getState() != -1
                    && appInfo.getState() != 0
                    && appInfo.getState() != 6) {
                showNetworkDialog();

            } else if (NetworkClient.isMobileNetwork()
                    && appInfo != null
                    && appInfo.getState() != 4
                    && appInfo.getState() != -1
                    && appInfo.getState() != 0
                    && appInfo.getState() != 6) {
                // Same state exemptions as above, reached only when a network is available.
                showWifiWarningDownload((ViewHolder) v.getTag());
            } else {
                handleDownloadAction(holder);
            }
        } else if (id == R.id.dialog_right_btn) {
            // The right button only dismisses whichever dialog is showing, checking the network
            // dialog first.
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.dialog_left_btn) {
            // On the network dialog the left button opens wireless settings; on the warning dialog
            // it dismisses it and runs the download action for the holder in the button's tag.
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
                ((Activity) context).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));

            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                handleDownloadAction((ViewHolder) v.getTag());
            }
        } else if (id == R.layout.fenneza_sdk_footview
                || id == R.id.load_progress
                || id == R.id.hint) {
            // Taps on the footer, its progress view or its hint retry the page load.
            this.retryLoad();
        }
        // The base class sees every click, including those handled above.
        super.onClick(v);
    }


}
