/*
 * Turns FileDownloader progress values into messages for PluginDoingActivity's doingHandler.
 * Values other than 100 post message 3 with the percentage. Exactly 100 posts message 1 with the
 * file and plugin details, which PluginDoingHandler passes to PluginInstallTask.
 */
package com.plugin;

import android.os.Bundle;
import android.os.Message;

import com.plugin.download.FileDownloader;

/**
 * @Description: 下载进度监听
 */
class DownloadProgressListener implements FileDownloader.ProgressListener{
    final PluginDoingActivity activity;
    final String filePath;
    final String packageName;
    final String url;
    final String fileSize;
    final String name;
    final String version;
    /**
     * Put only into the completion bundle, under the key "upDrage", for the install step.
     */
    final boolean upDrage;

    DownloadProgressListener(PluginDoingActivity pluginDoingActivity, String filePath, String packageName, String url, String fileSize, String name, String version, boolean upDrage) {
        this.activity = pluginDoingActivity;
        this.filePath = filePath;
        this.packageName = packageName;
        this.url = url;
        this.fileSize = fileSize;
        this.name = name;
        this.version = version;
        this.upDrage = upDrage;
    }

    /**
     * @Description: 下载进度条
     */
    @Override
    public void onProgress(int i) {
        Bundle bundle = new Bundle();
        // Only exactly 100 counts as completion. For example, 99 shows "99%" while 100 starts
        // installing; any other value, even above 100, is shown as progress.
        if (i == 100) {
            bundle.putString("filePath", this.filePath);
            bundle.putString("packageName", this.packageName);
            bundle.putString("url", this.url);
            bundle.putString("fileSize", this.fileSize);
            bundle.putString("name", this.name);
            bundle.putString("version", this.version);
            bundle.putBoolean("upDrage", this.upDrage);

            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            this.activity.doingHandler.sendMessage(msg);

        } else {
            // Only the percentage is sent; the handler reads it with a default of 0.
            bundle.putInt("progress", i);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 3;
            this.activity.doingHandler.sendMessage(msg);
        }
    }
}
