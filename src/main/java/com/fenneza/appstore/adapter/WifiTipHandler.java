package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.adapter.holder.ViewHolder;

/** Result of the free-traffic check of a download started from GuessLikeAdapter (see FreeFlowCheck). */
class WifiTipHandler extends Handler {

    private final GuessLikeAdapter owner;
    private final ViewHolder holder;

    WifiTipHandler(GuessLikeAdapter owner, Looper looper, ViewHolder holder) {
        super(looper);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (FreeFlowCheck.onResult(msg.what, owner.wifiTipDialog, owner, holder)) {
            owner.performAction(holder);
        }
    }
}
