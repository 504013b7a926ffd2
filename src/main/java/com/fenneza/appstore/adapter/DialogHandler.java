package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.adapter.holder.ViewHolder;

/** Result of the free-traffic check of a download started from AppItemAdapter (see FreeFlowCheck). */
class DialogHandler extends Handler {

    private final AppItemAdapter owner;
    private final ViewHolder holder;

    DialogHandler(AppItemAdapter owner, Looper looper, ViewHolder holder) {
        super(looper);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (FreeFlowCheck.onResult(msg.what, owner.dialog, owner, holder)) {
            owner.handleDownloadAction(holder);
        }
    }
}
