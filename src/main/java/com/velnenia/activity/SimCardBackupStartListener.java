package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardBackupStartListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity simCardActivity;
    final SimConfirmDialog dialog;

    SimCardBackupStartListener(SimCardActivity activity, SimConfirmDialog confirmDialog) {
        simCardActivity = activity;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        // Every confirm builds a new SimImportTask and replaces the task reference before
        // starting it.
        simCardActivity.task = simCardActivity.new SimImportTask();
        simCardActivity.task.execute();
        dialog.dismiss();
    }
}
