/*
 * Handles an order response in the order activity. Success shows a success toast and refreshes the
 * card for the activity's currentType. Failure toasts the server message unless the remind type is
 * "1", in which case nothing is shown.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class OrderResultCallback extends NetworkActivity.RequestCallback<Base> {

    final FlowOrderActivity orderActivity;

    OrderResultCallback(FlowOrderActivity orderActivity) {
        orderActivity.super();
        this.orderActivity = orderActivity;
    }

    @Override
    public void onResult(Base base, boolean isSuccess) throws Exception {
        if (isSuccess) {
            ToastUtil2.showToast(orderActivity.context, "订购成功");
            orderActivity.updateCard(orderActivity.currentType);
        } else {
            if (base.getRemindType() != null && "1".equals(base.getRemindType())) {

            } else {
                ToastUtil2.showToast(orderActivity, "" + base.getMsg());
            }

        }
    }

}
