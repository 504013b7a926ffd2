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

    RetryDownloadListener(PluginDoingActivity pluginDoingActivity, CancelableDialog cancelableDialog, String str, String str2, String str3, String str4, String str5) {
        this.activity = pluginDoingActivity;
        this.cancelableDialog = cancelableDialog;
        this.apkName = str;
        this.url = str2;
        this.fileSize = str3;
        this.packageName = str4;
        this.version = str5;
    }

    @Override
    public void onClick(View v) {
        this.cancelableDialog.dismiss();
        this.activity.startDownload(this.apkName, this.url, this.fileSize, this.packageName, this.version, false);
    }
}
