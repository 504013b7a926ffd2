/*
 * Confirm handler for a dialog raised by a SimImportTask. Confirming only dismisses that dialog
 * and starts no further work, unlike the retry listener.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardBackupDismissListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity.SimImportTask task;
    final SimConfirmDialog dialog;

    SimCardBackupDismissListener(SimCardActivity.SimImportTask simImportTask, SimConfirmDialog confirmDialog) {
        this.task = simImportTask;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
