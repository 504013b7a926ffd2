package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardImportRetryListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity.SimExportTask task;
    final SimConfirmDialog dialog;

    SimCardImportRetryListener(SimCardActivity.SimExportTask simExportTask, SimConfirmDialog confirmDialog) {
        this.task = simExportTask;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Retry builds a fresh SimExportTask instead of rerunning the old one, and replaces
        // task2.
        task.simCardActivity.task2 = task.simCardActivity.new SimExportTask();
        task.simCardActivity.task2.execute();
    }
}
