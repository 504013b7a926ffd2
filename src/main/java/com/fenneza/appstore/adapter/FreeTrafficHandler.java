package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.adapter.holder.ViewHolder;

/** Result of the free-traffic check of a download started from DownloadItemFragment (see FreeFlowCheck). */
class FreeTrafficHandler extends Handler {

    private final DownloadItemFragment owner;
    private final ViewHolder holder;

    FreeTrafficHandler(DownloadItemFragment owner, Looper looper, ViewHolder holder) {
        super(looper);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (FreeFlowCheck.onResult(msg.what, owner.wifiDialog, owner, holder)) {
            owner.startDownload(holder);
        }
    }
}
