/*
 * Handles the unsubscribe result. Success closes the cancel popup and shows a success toast, while
 * failure shows the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class OrderCancelCallback extends NetworkActivity.RequestCallback<Base> {
    final OrderActivity activity;

    OrderCancelCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(Base t, boolean succeed) throws Exception {
        if (succeed) {
            activity.dismissCancelPopup();
            ToastUtil2.showToast(activity.context, "退订成功");
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            // Appending "" turns a null message into the text "null".
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
