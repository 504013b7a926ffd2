/*
 * On confirm, submits a delay for the chosen safe-number offer with type "2", then closes the
 * dialog.
 */
package com.velnenia.activity;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.LogUtil;
import com.velnenia.widget.SimConfirmDialog;

class SafeNumConfirmListener implements SimConfirmDialog.ConfirmListener {
    final SafeNumDelayActivity activity;
    final SafeNumInfo.SafeNumOfferInfo offerInfo;
    final SimConfirmDialog dialog;

    SafeNumConfirmListener(SafeNumDelayActivity activity, SafeNumInfo.SafeNumOfferInfo offerInfo, SimConfirmDialog dialog) {
        this.activity = activity;
        this.offerInfo = offerInfo;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Any exception from getOfferid or submitDelay is only logged.
        try {
            this.activity.submitDelay(this.offerInfo.getOfferid(), "2");
        } catch (Exception e) {
            LogUtil.error("" + e.toString());
        }
        // Because this follows the try, the dialog closes even when submission throws.
        this.dialog.dismiss();
    }
}
