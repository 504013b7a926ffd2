/*
 * Click handler that dismisses the order activity's product dialog; the clicked view is ignored,
 * so any view can use it.
 */
package com.chinamobile.flow.activity;

import android.view.View;

class DismissOrderDialogListener implements View.OnClickListener {

    final FlowOrderActivity orderActivity;

    DismissOrderDialogListener(FlowOrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        orderActivity.productDialog.dismiss();
    }

}
