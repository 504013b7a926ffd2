/*
 * Click handler that closes its dialog and then refreshes the activity's toggles with
 * updateToggles(0), leaving feeOpen and monthOpen unchanged.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

class MessageSetDismissListener implements View.OnClickListener {
    private final NewMessageSetActivity activity;
    private final CancelableDialog dialog;

    MessageSetDismissListener(NewMessageSetActivity activity,
                              CancelableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.updateToggles(0);
    }
}
