/*
 * Shows the balance from a bill reply on PaymentActivity, or shows a toast with the reply's
 * message.
 */
package com.velnenia.activity;

import android.text.Html;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Bill;
import com.velnenia.utils.ToastUtil2;

class BillCallback extends NetworkActivity.RequestCallback<Bill> {
    final PaymentActivity activity;

    BillCallback(PaymentActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Bill data, boolean isHint) throws Exception {
        if(isHint) {
            // A successful reply without a current remain value falls back to the message toast.
            if(data.getCurrent() != null && data.getCurrent().getRemain() != null) {
                // Html.fromHtml renders the amount and its unit inside a colored font tag.
                this.activity.balanceText.setText(Html.fromHtml("<font color=\'#A6165F\'>" + data.getCurrent().getRemain() + "元</font>"));
            } else {
                ToastUtil2.showToast(this.activity, "" + data.getMsg());
            }
        } else if(data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(this.activity, "" + data.getMsg());
        }

    }
}
