/*
 * Holds one product. On click it asks the order activity to order it, then dismisses the
 * activity's product dialog; the clicked view itself is not used.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;

class ProductConfirmClickListener implements View.OnClickListener {

    final FlowProduct flowProduct;
    final FlowOrderActivity orderActivity;

    ProductConfirmClickListener(FlowOrderActivity orderActivity,
            FlowProduct flowProduct) {
        this.orderActivity = orderActivity;
        this.flowProduct = flowProduct;
    }

    @Override
    public void onClick(View v) {
        orderActivity.orderProduct(flowProduct);
        orderActivity.productDialog.dismiss();
    }

}
