/*
 * Turns the WeChat pay result code, which WXPayEntryActivity.onResp delivers as msg.what, into a
 * notification request. For every code it takes the AdvPay body from
 * WeixinPayUtil.httpRequestResultUtil and copies PaySeq from WeixinPayUtil.data in as
 * TransactionId. It then stores the edited body in the shared requestData, which a worker thread
 * sends. Only code 0 also builds a sign query through buildPayRequest and runs it, and
 * PayResultDataHandler receives that answer.
 */
package com.example.businesshall.wxapi;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

/***
 * 微信支付查询接口handler
 *
 */
class PayQueryHandler extends Handler {

    final WXPayEntryActivity owner;

    PayQueryHandler(WXPayEntryActivity _owner) {
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable m = null;
        // A non-cancelable progress dialog is shown for every message, even one that builds
        // nothing. WXPayEntryActivity.onDestroy dismisses it.
        owner.progressDialog = ProgressDialog.show(owner, null, null, false);
        int weixinpaycode = msg.what;    //调用微信支付返回结果码，0表示成功，-1 表示错误，-2 表示用户取消
        // The keys are copied before the switch, so requestData carries them in either branch.
        // When httpRequestResultUtil is null, requestData keeps whatever keys it already had.
        if (WeixinPayUtil.httpRequestResultUtil != null) {
            WXPayEntryActivity.requestData.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
            WXPayEntryActivity.requestData.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
        }
        switch (msg.what) {
            case 0:
                // With no stored pay response there is nothing to build, so m stays null and the
                // thread started at the end runs nothing.
                if (WeixinPayUtil.httpRequestResultUtil == null || WeixinPayUtil.httpRequestResultUtil.rusultdata == null || WeixinPayUtil.httpRequestResultUtil.rusultdata.length() == 0) {
                    break;
                } else {
                    //如果调用微信支付为成功，调用签约查询接口查询签约信息
                    JSONObject jsonObject = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
                    JSONObject jsonObject1 = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData");
                    String str = jsonObject1.getString("PaySeq");
                    // Example: a PaySeq of "A1" in WeixinPayUtil.data becomes
                    // BusiData.TransactionId "A1" here. In the next lines PubInfo.BusiCode is
                    // overwritten with a fixed code and AppSignature is set to null.
                    jsonObject.getJSONObject("BusiData").put("TransactionId", str);
                    jsonObject.getJSONObject("PubInfo").put("BusiCode", "3027");
                    jsonObject.getJSONObject("BusiData").put("Status", "0");
                    jsonObject.getJSONObject("BusiData").put("AppSignature", null);
                    // The body is wrapped back under an AdvPay key because getJSONObject("AdvPay")
                    // removed that level.
                    WXPayEntryActivity.requestData.rusultdata = "{\"AdvPay\":" + jsonObject.toJSONString() + "}";
                    // HttpPostRunnable is only chosen here. It actually starts at the end of the
                    // method, after the sign query task below has been launched.
                    m = new HttpPostRunnable(this);
                    //查询接口调用
                    HttpRequestResultUtil  request  =  new HttpRequestResultUtil();
                    // The sign query body comes from ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck,
                    // not from the pay response. Building it also replaces
                    // WXPayEntryActivity.jsonData, which the later dialogs and navigation
                    // serialize.
                    request.rusultdata=WXPayEntryActivity.buildPayRequest();
                    new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(WXPayEntryActivity.payActivity, WXPayEntryActivity.payresulthandler).execute(request);
                    
                }
                break;
            // Any non-zero code builds the same request with Status 1 (not paid), PayFailureRunnable
            // sends it and no sign query runs.
            default:
                if (WeixinPayUtil.httpRequestResultUtil == null || WeixinPayUtil.httpRequestResultUtil.rusultdata == null || WeixinPayUtil.httpRequestResultUtil.rusultdata.length() == 0) {
                    break;
                } else {
                    JSONObject jsonObject = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
                    JSONObject jsonObject1 = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData");
                    String str = jsonObject1.getString("PaySeq");
                    jsonObject.getJSONObject("BusiData").put("TransactionId", str);
                    jsonObject.getJSONObject("PubInfo").put("BusiCode", "3027");
                    jsonObject.getJSONObject("BusiData").put("Status", "1");
                    jsonObject.getJSONObject("BusiData").put("AppSignature", null);
                    WXPayEntryActivity.requestData.rusultdata = "{\"AdvPay\":" + jsonObject.toJSONString() + "}";
                    m = new PayFailureRunnable(this);
                }
                break;
        }
        // This handler runs on the main thread, where Android forbids network calls, so the post
        // goes on a new thread.
        new Thread(m).start();
    }
}
