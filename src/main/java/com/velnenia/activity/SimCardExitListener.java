/*
 * Confirm handler that closes its dialog first and then finishes SimCardActivity, so confirming
 * the dialog also leaves the screen.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class SimCardExitListener implements SimConfirmDialog.ConfirmListener {
    final SimCardActivity simCardActivity;
    final SimConfirmDialog dialog;

    SimCardExitListener(SimCardActivity activity, SimConfirmDialog confirmDialog) {
        simCardActivity = activity;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        simCardActivity.finish();
    }
}
