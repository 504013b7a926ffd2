/*
 * Handles the eligibility check before ordering. If the product can be opened, the dialog is
 * dismissed and the confirm popup shown; otherwise a not-available toast appears. Failures toast
 * the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil2;

class OrderCheckCallback extends NetworkActivity.RequestCallback<OrderCheck> {
    final OrderActivity activity;

    OrderCheckCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(OrderCheck t, boolean succeed) throws Exception {
        if (succeed) {
            if (t.isCan_open()) {
                activity.dismissDialog();
                activity.showEnsurePopup();
            } else {
                ToastUtil2.showToast(activity.context, "该业务不可办理");
            }
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
