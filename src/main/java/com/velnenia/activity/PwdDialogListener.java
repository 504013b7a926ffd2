/*
 * Closes the SimConfirmDialog it was built with when the user confirms, and takes no other action.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class PwdDialogListener implements SimConfirmDialog.ConfirmListener {
    final PwdActivity activity;
    final SimConfirmDialog dialog;

    PwdDialogListener(PwdActivity activity, SimConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
    }
}
