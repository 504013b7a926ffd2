/*
 * Click handler for a dialog option that always dismisses the dialog. For option 1 it then clears
 * feeOpen, for option 2 it clears monthOpen, and in both cases it refreshes the toggles.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

class MessageSetOptionClickListener implements View.OnClickListener {
    private final NewMessageSetActivity activity;
    private final CancelableDialog dialog;
    private final int option;

    MessageSetOptionClickListener(NewMessageSetActivity activity,
                                  CancelableDialog dialog, int option) {
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        switch (this.option) {
            case 1:
                // The flag changes before updateToggles(0) runs. Any option besides 1 and 2 only
                // dismisses.
                activity.feeOpen = false;
                this.activity.updateToggles(0);
                return;
            case 2:
                activity.monthOpen = false;
                this.activity.updateToggles(0);
                return;
            default:
                return;
        }
    }
}
