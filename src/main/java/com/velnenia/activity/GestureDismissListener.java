package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

/**
 * Confirming asks for a gesture reset first, then closes the dialog that raised it.
 */
class GestureDismissListener implements SimConfirmDialog.ConfirmListener {

    private final CheckGestureSecurityActivity activity;
    private final SimConfirmDialog dialog;

    GestureDismissListener(CheckGestureSecurityActivity activity, SimConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm()
    {
        activity.requestGestureReset();
        dialog.dismiss();
    }
}
