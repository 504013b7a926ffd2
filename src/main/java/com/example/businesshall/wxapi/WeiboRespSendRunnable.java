/*
 * Weibo counterpart of WXRespSendRunnable, started on a new thread by WXEntryActivity.onResponse.
 * It wraps the share result code in a Message for the static weiboHandler. A null weiboHandler
 * throws inside the try, and that exception is only printed.
 */
package com.example.businesshall.wxapi;

import android.os.Message;

import com.sina.weibo.sdk.api.share.BaseResponse;

class WeiboRespSendRunnable implements Runnable {
    final WXEntryActivity owner;
    final BaseResponse response;
    WeiboRespSendRunnable(WXEntryActivity _owner,BaseResponse _response) {
        owner = _owner;
        response = _response;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = response.errCode;
        try {
            WXEntryActivity.weiboHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
