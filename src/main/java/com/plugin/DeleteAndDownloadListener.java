/*
 * Confirm-button handler for the upgrade dialog in PluginManageActivity. It closes the dialog,
 * deletes any earlier downloaded apk for the chosen installed plugin from the BS1 folder on
 * external storage, and asks the adapter to download the plugin's url again.
 */
package com.plugin;

import android.os.Environment;
import android.view.View;

import com.velnenia.widget.CancelableDialog;
import com.plugin.manager.PluginListAdapter;

import java.io.File;

/**
 * @Description: 删除旧安装包并下载升级插件
 */
class DeleteAndDownloadListener implements View.OnClickListener {
    final PluginManageActivity activity;
    final CancelableDialog cancelableDialog;
    /**
     * Index into activity.installedList, fixed when the dialog opened; the list must not shift
     * before the click.
     */
    final int childPosition;
    final View itemView;

    DeleteAndDownloadListener(PluginManageActivity pluginManageActivity, CancelableDialog cancelableDialog, int i, View view) {
        this.activity = pluginManageActivity;
        this.cancelableDialog = cancelableDialog;
        this.childPosition = i;
        this.itemView = view;
    }

    @Override
    public void onClick(View v) {
        this.cancelableDialog.dismiss();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/BS1/" + this.activity.installedList.get(this.childPosition).getName() + ".apk");
        if (file.exists()) {
            file.delete();
        }
        // The clicked row's view tag must be the adapter's ViewHolder, which is handed to the
        // download together with the flags false and true.
        this.activity.adapter.startDownload(this.activity.installedList.get(this.childPosition).getUrl(), this.childPosition, (PluginListAdapter.ViewHolder) this.itemView.getTag(), false, true);
    }
}
