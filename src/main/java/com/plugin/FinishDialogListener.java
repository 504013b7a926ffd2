/*
 * Button handler with the same effect as DismissFinishListener: it closes the given
 * CancelableDialog, then finishes PluginDoingActivity.
 */
package com.plugin;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

/**
 * @Description: 关闭对话框并结束插件界面
 */
class FinishDialogListener implements View.OnClickListener {
    final PluginDoingActivity activity;
    final CancelableDialog cancelableDialog;

    FinishDialogListener(PluginDoingActivity pluginDoingActivity, CancelableDialog cancelableDialog) {
        this.activity = pluginDoingActivity;
        this.cancelableDialog = cancelableDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first so it is not left on the window of a finishing activity.
        this.cancelableDialog.dismiss();
        this.activity.finish();
    }
}
