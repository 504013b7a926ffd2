/*
 * Sets the main activity's alert text from the special offer product list. A non-empty list shows
 * the exclusive-offer message, while an empty list or a failed request shows the default package
 * message.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowProductList;

class SpecialOfferCallback extends NetworkActivity.RequestCallback<FlowProductList> {

    final FlowMainActivity mainActivity;

    SpecialOfferCallback(FlowMainActivity mainActivity) {
        mainActivity.super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(FlowProductList base, boolean isSuccess) throws Exception {
        if (isSuccess) {
            if (base.getList().size() > 0) {
                mainActivity.alertText.setText("您有专属优惠");
            } else {
                mainActivity.alertText.setText("流量套餐更优惠");
            }
        } else {

            mainActivity.alertText.setText("流量套餐更优惠");

        }
    }
}
