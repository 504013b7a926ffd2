/*
 * Handles the confirm button of a SimConfirmDialog shown by GestureSecurityCreateActivity by
 * closing the dialog and then ending the activity.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class DialogConfirmListener implements SimConfirmDialog.ConfirmListener {
  final GestureSecurityCreateActivity activity;
  final SimConfirmDialog dialog;
  DialogConfirmListener(GestureSecurityCreateActivity activity,SimConfirmDialog dialog){
    this.activity=activity;
    this.dialog=dialog;
  }
  @Override
  public void onConfirm() {
    // The dialog is dismissed before the activity finishes.
    dialog.dismiss();
    activity.finish();
  }
}
