/*
 * Click handler that closes the product dialog of the main flow activity it was built with; the
 * clicked view is ignored.
 */
package com.chinamobile.flow.activity;

import android.view.View;

class DismissMainDialogListener implements View.OnClickListener {

    final FlowMainActivity mainActivity;

    DismissMainDialogListener(FlowMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.productDialog.dismiss();
    }
}
