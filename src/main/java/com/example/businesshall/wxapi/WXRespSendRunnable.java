/*
 * Started on a new thread by WXEntryActivity.onResp. run copies the WeChat error code into a fresh
 * Message.
 */
package com.example.businesshall.wxapi;

import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sends the WeChat response code to WXEntryActivity.wxHandler.
 */
class WXRespSendRunnable implements Runnable {
    final WXEntryActivity owner;
    final BaseResp resp;
    WXRespSendRunnable(WXEntryActivity _owner,BaseResp _resp) {
        owner = _owner;
        resp = _resp;
    }

    @Override
    public void run() {
        Message msgRegister = new Message();
        msgRegister.what =resp.errCode;
        try {
            // If wxHandler was never assigned, this throws a NullPointerException, which is caught
            // and printed so the worker thread ends without crashing.
            WXEntryActivity.wxHandler.sendMessage(msgRegister);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
