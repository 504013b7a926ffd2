/*
 * Confirms an order from the order activity's product dialog. It copies successTime ("1" for now,
 * "0" for next, as set by the option listeners) onto the product, orders it, then dismisses the
 * dialog.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;
import com.velnenia.utils.LogUtil;

class ProductSuccessClickListener implements View.OnClickListener {

    final FlowProduct flowProduct;
    final FlowOrderActivity orderActivity;

    ProductSuccessClickListener(FlowOrderActivity orderActivity, FlowProduct flowProduct) {
        this.orderActivity = orderActivity;
        this.flowProduct = flowProduct;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debugWithTag("客户端1", "sucess_time" + orderActivity.successTime);
        // If neither option was clicked, the product receives whatever successTime the activity
        // already held.
        flowProduct.setSucesstime(orderActivity.successTime);
        LogUtil.debugWithTag("客户端2", "sucess_time" + flowProduct.getSucesstime());
        orderActivity.orderProduct(flowProduct);
        orderActivity.productDialog.dismiss();
    }

}
