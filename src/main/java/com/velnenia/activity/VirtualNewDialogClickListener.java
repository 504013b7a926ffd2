/*
 * Routes clicks from VirtualNewActivity's update dialog by view id. btn_left, btn_queren1 and
 * btn_queren2 only close the dialog, while btn_right first adds the friend number from the
 * activity's phoneNum, vpmnId and vpmnName. Both paths clear the phone field; other ids do
 * nothing.
 */
package com.velnenia.activity;

import android.view.View;

class VirtualNewDialogClickListener implements com.velnenia.utils.ButtonDialog.DialogButtonListener {
    final VirtualNewActivity activity;

    VirtualNewDialogClickListener(VirtualNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == com.example.businesshall.R.id.btn_left || id == com.example.businesshall.R.id.btn_queren1 || id == com.example.businesshall.R.id.btn_queren2) {
            activity.updateDialog.dismiss();
            activity.phoneEdit.setText("");
        } else if (id == com.example.businesshall.R.id.btn_right) {
            activity.addFriendNumber(activity.phoneNum, activity.vpmnId, activity.vpmnName);
            activity.updateDialog.dismiss();
            activity.phoneEdit.setText("");
        }
    }
}
