/*
 * Handles clicks on the activity's button dialog. Two buttons only close it, and the right button
 * sends an add request built from the activity's current phoneNumber, vpmnId and vpmnName.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ButtonDialog;
import com.example.businesshall.R;

class AddressBookDialogClickListener implements ButtonDialog.DialogButtonListener {
    private final AddressBookNewActivity2 activity;

    AddressBookDialogClickListener(AddressBookNewActivity2 addressBookNewActivity2) {
        this.activity = addressBookNewActivity2;
    }

    @Override
    public void onButtonClick(View view) {
        // Any view id not listed falls to the default case, which leaves the dialog open.
        switch (view.getId()) {
            case R.id.btn_queren:
            case R.id.btn_left:
                this.activity.buttonDialog.dismiss();
                return;
            // Right button adds phoneNumber (set by VirtualServiceCallback) to this network.
            case R.id.btn_right:
                this.activity.sendAddRequest(this.activity.phoneNumber, this.activity.vpmnId, this.activity.vpmnName);
                // The dialog is dismissed only after sendAddRequest has been called with the three
                // field values.
                this.activity.buttonDialog.dismiss();
                return;
            default:
                return;
        }
    }

}
