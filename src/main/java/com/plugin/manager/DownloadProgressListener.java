/*
 * Turns download progress into messages for the adapter's handler, building a fresh Bundle for
 * each report. Below 100 it posts what 2 with the progress and the holder. At exactly 100 it posts
 * what 6 when flag is true or 1 otherwise, and adds the item under plugItem and changeFlag under
 * change.
 */
package com.plugin.manager;

import android.os.Bundle;
import android.os.Message;

import com.plugin.bean.Plun;
import com.plugin.download.FileDownloader;

class DownloadProgressListener implements FileDownloader.ProgressListener {
    private final PluginListAdapter adapter;
    private final boolean flag;
    private final Plun.PlunItem plunItem;
    private final PluginListAdapter.ViewHolder holder;
    private final boolean changeFlag;

    DownloadProgressListener(PluginListAdapter adapter, boolean flag, Plun.PlunItem plunItem, PluginListAdapter.ViewHolder holder, boolean changeFlag) {
        this.adapter = adapter;
        this.flag = flag;
        this.plunItem = plunItem;
        this.holder = holder;
        this.changeFlag = changeFlag;
    }

    @Override
    public void onProgress(int progress) {
        Bundle bundle = new Bundle();
        // Only an exact 100 counts as completion; any other value, including one above 100, takes
        // the progress branch.
        if (progress == 100) {
            Message message = new Message();
            if (flag) {
                message.what = 6;
            } else {
                message.what = 1;
            }
            bundle.putSerializable("plugItem", plunItem);
            bundle.putSerializable("holder", holder);
            bundle.putInt("progress", progress);
            bundle.putBoolean("change", changeFlag);
            message.setData(bundle);
            adapter.handler.sendMessage(message);
        } else {
            bundle.putInt("progress", progress);
            bundle.putSerializable("holder", holder);
            Message message = new Message();
            message.setData(bundle);
            message.what = 2;
            adapter.handler.sendMessage(message);
        }
    }
}
