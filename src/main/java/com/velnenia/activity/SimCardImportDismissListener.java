/*
 * Confirm handler for a dialog raised by a SimExportTask. Confirming only dismisses that dialog
 * and starts no further work, unlike the retry listener.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardImportDismissListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity.SimExportTask task;
    final SimConfirmDialog dialog;

    SimCardImportDismissListener(SimCardActivity.SimExportTask simExportTask, SimConfirmDialog confirmDialog) {
        this.task = simExportTask;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
