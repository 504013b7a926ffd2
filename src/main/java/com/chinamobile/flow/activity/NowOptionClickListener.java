/*
 * Selects the "now" option in the order activity's product dialog, the mirror of the "next"
 * listener. It checks "now", unchecks "next", and sets successTime to "1" for
 * ProductSuccessClickListener to copy onto the product.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.example.businesshall.R;

class NowOptionClickListener implements View.OnClickListener {

    final FlowOrderActivity orderActivity;

    NowOptionClickListener(FlowOrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        orderActivity.productDialog.findViewById(R.id.now).setBackgroundResource(R.drawable.checkbox_click);

        orderActivity.productDialog.findViewById(R.id.next).setBackgroundResource(R.drawable.checkbox_normal);

        orderActivity.successTime = "1";
    }

}
