/*
 * Handles the result of ordering a product from the main activity. On success it adds the
 * product's unit to extraFlow and redraws the water wave from the stored gprsInfo. On failure it
 * toasts the message unless the remind type is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.model.FlowProduct;
import com.velnenia.utils.ToastUtil2;

class ProductOrderCallback extends NetworkActivity.RequestCallback<Base> {

    final FlowMainActivity mainActivity;
    final FlowProduct flowProduct;

    ProductOrderCallback(FlowMainActivity mainActivity,
            FlowProduct flowProduct) {
        mainActivity.super();
        this.mainActivity = mainActivity;
        this.flowProduct = flowProduct;
    }

    @Override
    public void onResult(Base base, boolean isSuccess) throws Exception {
        if (isSuccess) {
            ToastUtil2.showToast(mainActivity.context, "订购成功");
            mainActivity.extraFlow += flowProduct.getUnit();
            // gprsInfo must already hold a response from GprsCallback. A total_xs of 0 or below,
            // e.g. 0.0, counts as the mobile wave, while e.g. 1.5 does not.
            boolean isMobileWave = mainActivity.gprsInfo.getTotal_xs().floatValue() > 0.0F ? false : true;
            // wave style: 0 when a total_xs quota exists, 21 otherwise
            int value = isMobileWave ? 21 : 0;
            // Current and total come from the last stored gprsInfo, not from this order's
            // response.
            mainActivity.updateWaterWave(mainActivity.gprsInfo.getCurrent(), mainActivity.gprsInfo.getTotal(), value, false);
        } else {
            if (base.getRemindType() != null && "1".equals(base.getRemindType())) {

            } else {
                ToastUtil2.showToast(mainActivity, "" + base.getMsg());
            }

        }
    }

}
