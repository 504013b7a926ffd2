package com.fenneza.appstore.adapter;

import com.mellario.adapter.holder.ViewHolder;

/** Background free-traffic check of a download started from AppItemAdapter. */
class NonWifiDownloadTask implements Runnable {

    private final AppItemAdapter owner;
    private final ViewHolder holder;

    NonWifiDownloadTask(AppItemAdapter owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        FreeFlowCheck.run(owner.dialogHandler, holder);
    }
}
