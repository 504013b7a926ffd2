/*
 * When the payment reply succeeds, copies the pubInfo and busiData parts of its advPay content
 * into a new PayMentData. That object is serialized to JSON with Gson and passed in the "test"
 * extra to the SDK's main activity, which is then started. A failed reply does nothing in
 * onResult, and the base RequestCallback methods still close the dialog and loading indicator.
 */
package com.velnenia.base;

import android.content.Intent;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtil;
import com.google.gson.Gson;

/**
 * 跳转充值页面
 */
class PaymentCallback extends NetworkActivity.RequestCallback<Payment> {

    final NetworkActivity activity;

    PaymentCallback(NetworkActivity activity) {
        // activity.super() makes this activity the outer instance of the inner RequestCallback, so
        // the inherited methods close this activity's dialog.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Payment data, boolean success) throws Exception {
        if (success) {
            Payment.PayMentData data2 = data.getData();
            Payment.PayMentData.DataContent.PayMentData1 data1 = new Payment.PayMentData.DataContent.PayMentData1();
            data1 = data2.getAdvPay().getPubInfo();
             Payment.PayMentData.DataContent.PayMentData2 data3 = new Payment.PayMentData.DataContent.PayMentData2();
            data3 = data2.getAdvPay().getBusiData();
            // Only advPay with these two parts is set on the new object, so the JSON carries just
            // those two parts.
            Payment.PayMentData.DataContent dataContent = new Payment.PayMentData.DataContent();
            dataContent.setBusiData(data3);
            dataContent.setPubInfo(data1);

            Payment.PayMentData data4 = new Payment.PayMentData();
            data4.setAdvPay(dataContent);

            Gson gson = new Gson();
            String data5 = gson.toJson(data4);
            LogUtil.debugWithTag("dev","data数据" + data5);

            Intent intent = new Intent();
            intent.setClass(activity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
            intent.putExtra("test", data5);
            // Started from the activity that sent the request, so that activity stays on the back
            // stack beneath the payment screen.
            activity.startActivity(intent);

        }
    }
}
