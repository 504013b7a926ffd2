/*
 * Selects the "next" option in the order activity's product dialog. It checks that box, unchecks
 * "now", and sets successTime to "0", which ProductSuccessClickListener copies onto the product it
 * orders.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.example.businesshall.R;

class NextOptionClickListener implements View.OnClickListener {

    final FlowOrderActivity orderActivity;

    NextOptionClickListener(FlowOrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        orderActivity.productDialog.findViewById(R.id.next).setBackgroundResource(R.drawable.checkbox_click);

        orderActivity.productDialog.findViewById(R.id.now).setBackgroundResource(R.drawable.checkbox_normal);

        orderActivity.successTime = "0";
    }

}
