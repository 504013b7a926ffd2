/*
 * Receives the end of one plugin download started by PluginListAdapter.startDownload and clears
 * the row's downloading state. flag picks the list: true means downloadableItems, false means
 * installedItems, and position indexes into that list. On failure it also takes the package name
 * out of both in-progress sets and posts message 4, with the holder and position, to the adapter's
 * handler.
 */
package com.plugin.manager;

import android.os.Bundle;
import android.os.Message;

import com.velnenia.utils.LogUtil;
import com.plugin.bean.Plun;
import com.plugin.download.FileDownloader;
import com.plugin.registry.PluginRegistry;

class DownloadCallback extends FileDownloader {
    private final PluginListAdapter adapter;
    private final boolean flag;
    private final int position;
    private final Plun.PlunItem plunItem;
    private final PluginListAdapter.ViewHolder holder;

    DownloadCallback(PluginListAdapter adapter, boolean flag, int position, Plun.PlunItem plunItem, PluginListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.flag = flag;
        this.position = position;
        this.plunItem = plunItem;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // Relies on position still indexing the same item in the chosen list as when the download
        // began.
        if (flag) {
            adapter.downloadableItems.get(position).setDownloading(false);
        } else {
            adapter.installedItems.get(position).setDownloading(false);
        }
        LogUtil.debugWithTag("zlg", "下载完成");
    }

    @Override
    public void onFailure() {
        // Undoes the two additions made in startDownload, so that DownloadClickListener no longer
        // treats the package as busy and a retry is possible.
        PluginRegistry.installingPackages.remove(plunItem
                .getPackagename());
        adapter.pendingPackages.remove(plunItem
                .getPackagename());
        if (flag) {
            adapter.downloadableItems.get(position).setDownloading(false);
        } else {
            adapter.installedItems.get(position).setDownloading(false);
        }
        LogUtil.debugWithTag("zlg", "下载失败");
        Bundle bundle = new Bundle();
        Message message = new Message();
        message.what = 4;
        bundle.putSerializable("holder", holder);
        bundle.putInt("position", position);
        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }
}
