/*
 * Confirm button of the push-message popup: like the cancel button, it re-posts message 4 after
 * 100 ms and dismisses the dialog, then opens the message's target through
 * ViewNodeHelper.handleViewClick.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PullPush;
import com.velnenia.widget.CancelableDialog;

/**
 * 弹窗处理的确认事件
 */
class DialogConfirmClickListener implements View.OnClickListener {

    final MessageHandler handler;
    final CancelableDialog dialog;
    final PullPush.PullPushData item;

    DialogConfirmClickListener(MessageHandler handlerr, CancelableDialog dialogg, PullPush.PullPushData itemm) {
        handler = handlerr;
        dialog = dialogg;
        item = itemm;
    }

    @Override
    public void onClick(View v) {
        handler.fragment.handler.sendEmptyMessageDelayed(4, 100);
        dialog.dismiss();

        // The URL and param are each passed twice in different argument slots, and need-login and
        // target become strings by concatenation; a host that is not a NetworkActivity throws
        // ClassCastException.
        ViewNodeHelper.handleViewClick(
                (NetworkActivity) handler.fragment.getActivity(),
                "" + item.getNeedLogin(),
                "" + item.getTarget(),
                item.getUrl(),
                item.getParam(),
                item.getUrl(),
                item.getTitle(),
                item.getParam());
    }
}
