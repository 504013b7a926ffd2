/*
 * Cancel-button handler for the upgrade confirmation in PluginManageActivity; clicking it only
 * closes the dialog and leaves the plugin lists as they were.
 */
package com.plugin;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

/**
 * @Description: 关闭对话框
 */
class DismissClickListener implements View.OnClickListener {
    final PluginManageActivity activity;
    final CancelableDialog cancelableDialog;

    DismissClickListener(PluginManageActivity pluginManageActivity, CancelableDialog cancelableDialog) {
        this.activity = pluginManageActivity;
        this.cancelableDialog = cancelableDialog;
    }

    @Override
    public void onClick(View v) {
        this.cancelableDialog.dismiss();
    }
}
