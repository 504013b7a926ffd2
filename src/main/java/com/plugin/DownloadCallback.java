/*
 * Completion callback for a FileDownloader run by PluginDoingActivity. Success is only logged,
 * because the install step starts when DownloadProgressListener reports 100. Failure packs the
 * download details into a Bundle and posts message 6 to doingHandler. PluginDoingHandler then
 * shows the retry control, and that control reads the same keys to call downloadPlugin again.
 */
package com.plugin;

import android.os.Bundle;
import android.os.Message;

import com.velnenia.utils.LogUtil;
import com.plugin.download.FileDownloader;

/**
 * @Description: 下载结果回调，下载失败时通知界面
 */
class DownloadCallback extends FileDownloader {
    final PluginDoingActivity activity;
    final String filePath;
    final String packageName;
    final String url;
    final String fileSize;
    final String name;
    final String version;


    DownloadCallback(PluginDoingActivity pluginDoingActivity, String filePath, String packageName, String url, String fileSize, String name, String version) {
        this.activity = pluginDoingActivity;
        this.filePath = filePath;
        this.packageName = packageName;
        this.url = url;
        this.fileSize = fileSize;
        this.name = name;
        this.version = version;
    }

    @Override
    public void onSuccess() {
        LogUtil.debugWithTag("zlg", "下载完成");
    }

    @Override
    public void onFailure() {
        LogUtil.debugWithTag("zlg", "下载失败");
        // These keys must match the ones PluginDoingHandler case 6 and RetryDownloadClickListener
        // read; a renamed key would come back as null on retry.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", this.filePath);
        bundle.putString("packageName", this.packageName);
        bundle.putString("url", this.url);
        bundle.putString("fileSize", this.fileSize);
        bundle.putString("name", this.name);
        bundle.putString("version", this.version);

        Message msg = new Message();
        msg.what = 6;
        msg.setData(bundle);
        this.activity.doingHandler.sendMessage(msg);
    }
}
