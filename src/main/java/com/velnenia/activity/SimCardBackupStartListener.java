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
        // Every confirm builds a new SimImportTask and replaces the importTask reference before
        // starting it.
        simCardActivity.importTask = simCardActivity.new SimImportTask();
        simCardActivity.importTask.execute();
        dialog.dismiss();
    }
}
