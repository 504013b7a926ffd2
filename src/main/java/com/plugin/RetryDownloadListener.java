/*
 * Dialog-button handler for PluginDoingActivity that closes its dialog and starts the download
 * with the last argument false. Unlike DeleteApkRetryListener, it deletes no apk first.
 */
package com.plugin;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

/**
 * @Description: 关闭对话框后开始下载
 */
class RetryDownloadListener implements View.OnClickListener {
    final PluginDoingActivity activity;
    final String apkName;
    final CancelableDialog cancelableDialog;
    final String fileSize;
    final String packageName;
    final String url;
    final String version;

    RetryDownloadListener(PluginDoingActivity pluginDoingActivity, CancelableDialog cancelableDialog, String apkName, String url, String fileSize, String packageName, String version) {
        this.activity = pluginDoingActivity;
        this.cancelableDialog = cancelableDialog;
        this.apkName = apkName;
        this.url = url;
        this.fileSize = fileSize;
        this.packageName = packageName;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        this.cancelableDialog.dismiss();
        // The final false is the flag DeleteApkRetryListener passes as true; here the download
        // starts without that flag.
        this.activity.startDownload(this.apkName, this.url, this.fileSize, this.packageName, this.version, false);
    }
}
