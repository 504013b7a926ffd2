/*
 * Cancel button of the push-message popup: posts message 4 to the fragment's handler after 100 ms
 * so the next unread popup is checked, then dismisses the dialog.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.widget.CancelableDialog;

/**
 * 弹窗处理的取消事件
 */
class DialogCancelClickListener implements View.OnClickListener {

    final MessageHandler handler;
    final CancelableDialog dialog;

    DialogCancelClickListener(MessageHandler handlerr, CancelableDialog dialogg) {
        handler = handlerr;
        dialog = dialogg;
    }

    @Override
    public void onClick(View v) {
        handler.fragment.handler.sendEmptyMessageDelayed(4, 100);
        dialog.dismiss();
    }
}
