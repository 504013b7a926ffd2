/*
 * Bound to one product when created. A click starts the order for that product through the main
 * activity, then dismisses the main activity's product dialog.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;

class ProductClickListener implements View.OnClickListener {

    final FlowProduct flowProduct;
    final FlowMainActivity mainActivity;

    ProductClickListener(FlowMainActivity mainActivity, FlowProduct flowProduct) {
        this.mainActivity = mainActivity;
        this.flowProduct = flowProduct;
    }

    @Override
    public void onClick(View v) {
        mainActivity.orderProduct(flowProduct);
        mainActivity.productDialog.dismiss();
    }

}
