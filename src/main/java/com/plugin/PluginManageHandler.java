/*
 * Finishes loading on the UI thread. On message 1 from ApkScanThread, it closes and clears the
 * loading dialog, pushes both lists into the adapter and expands the groups; any other code is
 * ignored.
 */
package com.plugin;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 插件扫描完成后关闭加载框并刷新列表
 */
class PluginManageHandler extends Handler {
    final PluginManageActivity activity;

    PluginManageHandler(PluginManageActivity pluginManageActivity) {
        this.activity = pluginManageActivity;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:// 扫描完成
                // Null when the dialog is already closed; cleared after closing so no later path
                // closes it again.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                this.activity.adapter.setItems(this.activity.uninstalledList, this.activity.installedList);
                // For example, with 0 uninstalled and 3 installed plugins, only group 0 expands,
                // and it then holds the installed ones.
                if (this.activity.uninstalledList.size() <= 0 || this.activity.installedList.size() <= 0) {
                    // 单独展开已安装或者未安插件组
                    this.activity.expandableListView.expandGroup(0);
                    return;
                } else {
                    // 分别展开两组数组
                    this.activity.expandableListView.expandGroup(0);
                    this.activity.expandableListView.expandGroup(1);

                    return;
                }

            default:
                break;
        }
    }
}
