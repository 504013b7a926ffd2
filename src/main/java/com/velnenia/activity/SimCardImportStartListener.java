package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardImportStartListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity simCardActivity;
    final SimConfirmDialog dialog;

    SimCardImportStartListener(SimCardActivity activity, SimConfirmDialog confirmDialog) {
        simCardActivity = activity;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        // Every confirm starts a new SimExportTask, stored in task2, and then closes the
        // dialog.
        simCardActivity.task2 = simCardActivity.new SimExportTask();
        simCardActivity.task2.execute();
        dialog.dismiss();
    }
}
