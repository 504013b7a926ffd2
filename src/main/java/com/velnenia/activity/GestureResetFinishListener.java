/*
 * Confirm handler for the lock dialog that resets the stored gesture attempt count to zero, then
 * closes the dialog and finishes UnlockGesturePasswordActivity.
 */
package com.velnenia.activity;

import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.SimConfirmDialog;

class GestureResetFinishListener implements SimConfirmDialog.ConfirmListener {
    final UnlockGesturePasswordActivity activity;

    GestureResetFinishListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PreferenceUtils.setTryGesture(0);
        activity.lockDialog.dismiss();
        activity.finish();
    }
}
