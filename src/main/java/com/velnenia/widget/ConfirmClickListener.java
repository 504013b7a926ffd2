/*
 * Confirm-button click handler that forwards each click to the dialog's ConfirmListener; it does
 * nothing when none is set and never dismisses the dialog.
 */
package com.velnenia.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SimConfirmDialog dialog;

    ConfirmClickListener(SimConfirmDialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) dialog.listener.onConfirm();
    }
}
