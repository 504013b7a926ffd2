package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.DialogUtil;
import com.example.businesshall.R;

/**
 * Buttons of the address book confirm dialog.
 */
class AddressBookDialogClickListener implements DialogUtil.DialogButtonListener {
    private final AddressBookNewActivity2 activity;

    AddressBookDialogClickListener(AddressBookNewActivity2 addressBookNewActivity2) {
        this.activity = addressBookNewActivity2;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Confirm and left buttons only close the dialog.
            case R.id.btn_queren:
            case R.id.btn_left:
                this.activity.dialog.dismiss();
                return;
            // Right button runs the stored action with its name and number before closing. The
            // pending fields must be set before the dialog is shown.
            case R.id.btn_right:
                this.activity.performPendingAction(this.activity.pendingAction, this.activity.pendingName, this.activity.pendingNumber);
                this.activity.dialog.dismiss();
                return;
            default:
                return;
        }
    }

}
