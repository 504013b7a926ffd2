/*
 * On a successful check-and-submit result, opens BusinessSuccessActivity and then finishes the
 * order screen. The intent carries the selected product's market name, market id, display name,
 * desc1, fee and unit, plus where "1" and isBack from cameFromBack. Failure toasts the server
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil2;

class OrderCheckSubmitCallback extends NetworkActivity.RequestCallback<OrderCheck> {
    final OrderActivity activity;

    OrderCheckSubmitCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(OrderCheck t, boolean succeed) throws Exception {
        if (succeed) {
            // Requires selectedProduct to be set, since every product extra is read from it.
            Intent intent = new Intent(activity, BusinessSuccessActivity.class);
            intent.putExtra("marketname", activity.selectedProduct.getMarketname());
            intent.putExtra("marketid", activity.selectedProduct.getMarketid());
            intent.putExtra("displayname", activity.selectedProduct.getDisplayname());
            intent.putExtra("desc1", activity.selectedProduct.getDesc1());
            intent.putExtra("fee", activity.selectedProduct.getFee());
            intent.putExtra("unit", activity.selectedProduct.getUnit());
            intent.putExtra("where", "1");
            intent.putExtra("isBack", activity.cameFromBack);
            activity.startActivity(intent);
            // Finishing after startActivity removes the order screen from the back stack.
            activity.finish();
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
