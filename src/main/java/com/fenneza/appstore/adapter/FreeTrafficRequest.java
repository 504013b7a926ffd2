package com.fenneza.appstore.adapter;

import com.mellario.adapter.holder.ViewHolder;

/** Background free-traffic check of a download started from DownloadItemFragment. */
class FreeTrafficRequest implements Runnable {

    private final DownloadItemFragment owner;
    private final ViewHolder holder;

    FreeTrafficRequest(DownloadItemFragment owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        FreeFlowCheck.run(owner.handler, holder);
    }
}
