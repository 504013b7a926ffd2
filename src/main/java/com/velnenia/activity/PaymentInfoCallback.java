/*
 * Fills the payment screen from the payment info result. On success it first posts
 * PaymentInitRunnable to the activity's handler. It then binds up to six items, in list order, to
 * the 20, 30, 50, 100, 200 and 300 buttons and images, and finally reselects the amount already
 * typed in the amount field. Any exception is logged and swallowed, and a failed result does
 * nothing.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PaymentInfo;
import com.velnenia.utils.LogUtil;

import java.util.List;

class PaymentInfoCallback extends NetworkActivity.RequestCallback<PaymentInfo> {
    final PaymentActivity activity;

    PaymentInfoCallback(PaymentActivity paymentActivity) {
        paymentActivity.super();
        activity = paymentActivity;
    }

    @Override
    public void onResult(PaymentInfo t, boolean succeed) throws Exception {
        if (succeed) {
            try {
                activity.handler.post(new PaymentInitRunnable(this));
                List<PaymentInfo.PaymentItemInfo> itemList = t.getList();
                if (itemList != null) {
                    // Example: a four-item list binds the 20, 30, 50 and 100 buttons and leaves
                    // 200 and 300 unbound; items past the sixth are ignored.
                    if (itemList.size() >= 1) {
                        activity.bindPaymentItem(activity.money20Button, activity.money20Image, itemList.get(0));
                    }
                    if (itemList.size() >= 2) {
                        activity.bindPaymentItem(activity.money30Button, activity.money30Image, itemList.get(1));
                    }
                    if (itemList.size() >= 3) {
                        activity.bindPaymentItem(activity.money50Button, activity.money50Image, itemList.get(2));
                    }
                    if (itemList.size() >= 4) {
                        activity.bindPaymentItem(activity.money100Button, activity.money100Image, itemList.get(3));
                    }
                    if (itemList.size() >= 5) {
                        activity.bindPaymentItem(activity.money200Button, activity.money200Image, itemList.get(4));
                    }
                    if (itemList.size() >= 6) {
                        activity.bindPaymentItem(activity.money300Button, activity.money300Image, itemList.get(5));
                    }
                    // Non-numeric text makes Integer.valueOf throw NumberFormatException, which
                    // the catch below logs. Empty text skips the reselection.
                    String amountCost = activity.amountEdit.getText().toString();
                    if (amountCost.length() > 0) {
                        int amount = Integer.valueOf(amountCost).intValue();
                        activity.selectAmount(amount);
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                LogUtil.error(e.toString() + "");
                return;
            }
        }
    }
}
