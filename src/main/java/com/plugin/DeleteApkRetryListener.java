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

    DeleteApkRetryListener(PluginDoingActivity pluginDoingActivity, CancelableDialog cancelableDialog, String str, String str2, String str3, String str4, String str5) {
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
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/BS1/" + this.apkName + ".apk");
        if (file.exists()) {
            file.delete();
        }
        this.activity.startDownload(this.url, this.fileSize, this.packageName, this.apkName, this.version, true);
    }
}
