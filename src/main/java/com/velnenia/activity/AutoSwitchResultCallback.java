/*
 * Handles the reply to an auto switch request made from AutoActivity. A missing reply or a nonzero
 * result code shows a toast and changes nothing. On a good reply, the turningOn flag decides
 * whether the activity's timer, switch state and time rows are updated.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.ToastUtil2;

class AutoSwitchResultCallback extends NetworkActivity.RequestCallback<SafeNumInfo> {
    final AutoActivity autoActivity;
    final boolean turningOn;

    AutoSwitchResultCallback(AutoActivity activity, boolean turningOn) {
        activity.super();
        this.autoActivity = activity;
        this.turningOn = turningOn;
    }

    @Override
    public void onResult(SafeNumInfo info, boolean success) throws Exception {
        if (info == null || info.getResult() != 0) {
            // With no reply object a fixed message is shown; otherwise the server's own message
            // from the reply is used.
            String msg = info == null ? "\u81ea\u52a8\u5f00\u5173\u673a\u5931\u8d25" : info.getMsg();
            ToastUtil2.showToast(autoActivity.context, msg, false);
            return;
        }
        // When turningOn is true, success does nothing more. Otherwise the timer starts, isOn
        // flips, and the switch and time rows follow it.
        if (!turningOn) {
            autoActivity.timer.start();
            autoActivity.isOn = !autoActivity.isOn;
            autoActivity.updateSwitchStyle();
            autoActivity.updateTimeLayoutVisibility();
            autoActivity.refreshTimes(false);
        }
    }
}
