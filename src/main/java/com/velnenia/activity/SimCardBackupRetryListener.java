package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardBackupRetryListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity.SimImportTask task;
    final SimConfirmDialog dialog;

    SimCardBackupRetryListener(SimCardActivity.SimImportTask simImportTask, SimConfirmDialog confirmDialog) {
        this.task = simImportTask;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Retry builds a fresh SimImportTask instead of rerunning the old one, and replaces
        // task.
        task.simCardActivity.task = task.simCardActivity.new SimImportTask();
        task.simCardActivity.task.execute();
    }
}
