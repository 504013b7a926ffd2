/*
 * Handles the order submission result. Success opens BusinessSuccessActivity and then finishes the
 * order screen. The intent carries the selected product's market name, market id, display name,
 * desc1, fee and unit, plus where "1" and isBack from cameFromBack. Failure toasts the server
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class OrderSubmitCallback extends NetworkActivity.RequestCallback<Base> {
    final OrderActivity activity;

    OrderSubmitCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(Base t, boolean succeed) throws Exception {
        if (succeed) {
            // Expects selectedProduct to be non-null, as every product extra is read from it.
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
            // Finishing after startActivity drops the order screen from the back stack.
            activity.finish();
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
