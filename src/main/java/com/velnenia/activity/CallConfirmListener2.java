/*
 * Confirm handler for the hall call dialog: it calls the hall's number and then closes the dialog
 * it was given.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.widget.ConfirmDialog;

class CallConfirmListener2 implements ConfirmDialog.OnConfirmListener {
    final HallCallClickListener2 owner;
    final ConfirmDialog dialog;

    CallConfirmListener2(HallCallClickListener2 self, ConfirmDialog confirm) {
        owner = self;
        dialog = confirm;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL places the call at once instead of opening the dialer, so the app needs the
        // CALL_PHONE permission.
        Intent intent = new Intent("android.intent.action.CALL", Uri
                .parse("tel:" + owner.hallInfo.getTelnumber()));
        owner.activity.startActivity(intent);
        dialog.dismiss();
    }
}
