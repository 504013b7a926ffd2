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
        // Every confirm starts a new SimExportTask, stored in exportTask, and then closes the
        // dialog.
        simCardActivity.exportTask = simCardActivity.new SimExportTask();
        simCardActivity.exportTask.execute();
        dialog.dismiss();
    }
}
