/*
 * Handles the order dialog's cancel button: two calls keyed by the product's channel key plus
 * "btn_left_10", then the dialog is dismissed.
 */
package com.chinamobile.flow.activity2;

import android.view.View;

import com.velnenia.utils.ChannelUtil;
import com.chinaMobile.MobileAgent;
import com.chinamobile.n.flow.bean.FlowItem;

class CancelClickListener implements View.OnClickListener {

    final FlowMainActivity activity;
    
    final FlowItem product;
    
    CancelClickListener(FlowMainActivity activity, FlowItem product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // track:点击取消
        try {
            // Each call has its own try/catch, so an exception from either is only printed and the
            // following steps still run.
            c.a.a.f.a(FlowMainActivity.appContext,
                    ChannelUtil.getChannelKey(product.getName()) + "btn_left_10", null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // track
        try {
            MobileAgent.onEvent(FlowMainActivity.appContext,
                    ChannelUtil.getChannelKey(product.getName()) + "btn_left_10");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on every path, so the dialog always closes.
        activity.orderDialog.dismiss();
    }

}
