/*
 * Confirm handler for the lock dialog: it closes the dialog and then finishes
 * UnlockGesturePasswordActivity, leaving the stored attempt count as it is.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class GestureDismissFinishListener implements SimConfirmDialog.ConfirmListener {
    final UnlockGesturePasswordActivity activity;

    GestureDismissFinishListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.lockDialog.dismiss();
        activity.finish();
    }
}
