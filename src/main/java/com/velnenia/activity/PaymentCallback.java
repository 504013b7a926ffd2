/*
 * Handles the recharge submission reply for PaymentActivity. With result 0 and a non-empty data
 * field it rebuilds the AdvPay object and starts the payment activity for request code 100. With
 * result 0 and no data it passes the entity to handlePaymentResult. Result 9999 submits the same
 * amount and phone again, other results toast the message, and the progress dialog is closed at
 * the end.
 */
package com.velnenia.activity;

import android.content.Intent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

class PaymentCallback extends ResponseHandler {
    final PaymentActivity activity;
    final int amount;
    final String phone;

    PaymentCallback(PaymentActivity activity, int amount, String phone) {
        this.activity = activity;
        this.amount = amount;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        // The wait dialog is closed as the request starts; the progress dialog is closed only
        // after the reply.
        this.activity.dismissWaitDialog();
    }

    @Override
    public void onSuccess(String data) {
        try {
            LogUtil.debugWithTag("客户端：", "充值新接口返回：" + data);
            Gson gson = new Gson();
            Payment entity = (Payment) gson.fromJson(data, Payment.class);
            JSONObject busData;
            // A body that Gson parses to null leaves entity null, so the exception goes to the
            // catch and its failure toast.
            if (entity.getResult() == 0) {
                if (entity.getData() != null && !"".equals(entity.getData())) {
                    // fastjson parses the raw body three times to reach data.AdvPay and its
                    // PubInfo and BusiData objects; putting the last two back stores the same
                    // objects under the same keys.
                    busData = JSON.parseObject(data).getJSONObject("data").getJSONObject("AdvPay");
                    JSONObject pubInfoJson = JSON.parseObject(data).getJSONObject("data").getJSONObject("AdvPay").getJSONObject("PubInfo");
                    JSONObject busDataJson = JSON.parseObject(data).getJSONObject("data").getJSONObject("AdvPay").getJSONObject("BusiData");
                    busData.put("PubInfo", pubInfoJson);
                    busData.put("BusiData", busDataJson);
                    String msg1 = busData.toJSONString();
                    // The result has the form {"AdvPay":{...}} and is passed under the extra
                    // "test".
                    String json = "{\"AdvPay\":" + msg1 + "}";
                    LogUtil.debugWithTag("客户端6", json);
                    Intent it = new Intent();
                    it.setClass(this.activity, ZJ_CHINAMOBILE_PAY_mainactivity.class);
                    it.putExtra("test", json);
                    this.activity.startActivityForResult(it, 100);
                } else {
                    this.activity.handlePaymentResult(entity);
                }
            } else if (entity.getResult() == 9999) {
                // Result 9999 calls submitPayment again with the same amount and phone.
                this.activity.submitPayment(this.amount, this.phone);
            } else {
                ToastUtil2.showToast(this.activity, entity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showToast(this.activity, "充值失败，请稍后重试");
        }

        // This runs even after a parse error.
        this.activity.dismissProgressDialog();
    }
}
