/*
 * Dialog-button handler for PluginDoingActivity. It closes the dialog, removes the old apk for
 * apkName from the BS1 folder on external storage, and starts the download again through the
 * activity's startDownload with the last argument true.
 */
package com.plugin;

import android.os.Environment;
import android.view.View;

import com.velnenia.widget.CancelableDialog;

import java.io.File;

/**
 * @Description: 删除旧安装包后按升级方式重新下载
 */
class DeleteApkRetryListener implements View.OnClickListener {
    final PluginDoingActivity activity;
    final String apkName;
    final CancelableDialog cancelableDialog;
    final String fileSize;
    final String packageName;
    final String url;
    final String version;

    DeleteApkRetryListener(PluginDoingActivity pluginDoingActivity, CancelableDialog cancelableDialog, String apkName, String url, String fileSize, String packageName, String version) {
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
        // Built the same way as the path PluginDoingHandler deletes after a successful install, so
        // for a given name both point at one file.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/BS1/" + this.apkName + ".apk");
        if (file.exists()) {
            file.delete();
        }
        // Argument order here is url, fileSize, packageName, apkName, version, then the flag.
        this.activity.startDownload(this.url, this.fileSize, this.packageName, this.apkName, this.version, true);
    }
}
