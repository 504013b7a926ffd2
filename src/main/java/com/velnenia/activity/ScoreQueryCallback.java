/*
 * Shows the user's available points in changePayText with the points suffix when a successful
 * result carries an available value. A success without that value toasts the server message, and a
 * failure toasts it unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class ScoreQueryCallback extends NetworkActivity.RequestCallback<ScoreQueryService> {
    final PaymentActivity activity;

    ScoreQueryCallback(PaymentActivity paymentActivity) {
        paymentActivity.super();
        activity = paymentActivity;
    }

    @Override
    public void onResult(ScoreQueryService t, boolean succeed) throws Exception {
        if (succeed) {
            LogUtil.debugWithTag("ScoreQuery", t.getAvailable());
            if (t.getAvailable() != null) {
                // Example: an available value of "250" is shown as "250积分".
                activity.changePayText.setText(t.getAvailable() + "积分");
            } else {
                ToastUtil2.showToast(activity, t.getMsg() + "");
            }
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
