/*
 * Handles the order dialog's confirm button: submits the order for the bound product with the text
 * typed in et_inrite, makes two calls keyed by the channel key plus "btn_right_10", then dismisses
 * the dialog.
 */
package com.chinamobile.flow.activity2;

import android.view.View;
import android.widget.EditText;

import com.velnenia.utils.ChannelUtil;
import com.chinaMobile.MobileAgent;
import com.chinamobile.n.flow.bean.FlowItem;
import com.example.businesshall.R;

class ConfirmClickListener implements View.OnClickListener {

    final FlowMainActivity activity;
    
    final FlowItem product;
    
    ConfirmClickListener(FlowMainActivity activity, FlowItem product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // If the dialog's layout lacks et_inrite the lookup yields null and getText throws before
        // anything is submitted.
        EditText editText = (EditText) activity.orderDialog.findViewById(R.id.et_inrite);
        String inrite = editText.getText().toString();
        // Submitted before the calls below, whose exceptions are caught and printed, so they
        // cannot stop the order.
        this.activity.submitOrder(product, inrite);
        
        // track：点击立即订购
        try {
            c.a.a.f.a(FlowMainActivity.appContext,
                    ChannelUtil.getChannelKey(product.getName()) + "btn_right_10", null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // track
        try {
            MobileAgent.onEvent(FlowMainActivity.appContext,
                    ChannelUtil.getChannelKey(product.getName()) + "btn_right_10");
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.orderDialog.dismiss();
    }

}
