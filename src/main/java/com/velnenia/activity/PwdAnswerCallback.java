/*
 * Handles the server's check of a security-question answer for CheckGestureSecurityActivity. A
 * correct answer opens the next screen chosen by the activity's type and finishes the current one.
 * A wrong answer shows a single-button dialog whose confirm button, through DismissDialogListener,
 * only closes it.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PwdProtect;
import com.velnenia.widget.SimConfirmDialog;

class PwdAnswerCallback extends NetworkActivity.RequestCallback<PwdProtect> {
    final CheckGestureSecurityActivity activity;

    PwdAnswerCallback(CheckGestureSecurityActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(PwdProtect data, boolean success) throws Exception {
        if (success) {
            // "changeGesture" opens gesture creation with the same type, and "change_security"
            // opens question setup with it. Success with any other type does nothing.
            if ("changeGesture".equals(activity.type)) {
                Intent intent = new Intent(activity,
                        CreateGesturePasswordActivity.class);
                intent.putExtra("type", "changeGesture");
                activity.startActivity(intent);
                activity.finish();
            } else if ("change_security".equals(activity.type)) {
                Intent intent = new Intent(activity,
                        GestureSecurityCreateActivity.class)
                        .putExtra("type", activity.type);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            SimConfirmDialog dialog =  new SimConfirmDialog(activity, "密保问题答案错误！");
            dialog.setConfirmListener(new DismissDialogListener(this, dialog));
            dialog.setCancelHidden(true);
            // With back press and outside touches disabled, the dialog closes only through its
            // confirm button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
