package com.fenneza.appstore.adapter;

import com.mellario.adapter.holder.ViewHolder;

/** Background free-traffic check of a download started from GuessLikeAdapter. */
class WifiTipTask implements Runnable {

    private final GuessLikeAdapter owner;
    private final ViewHolder holder;

    WifiTipTask(GuessLikeAdapter owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        FreeFlowCheck.run(owner.handler, holder);
    }
}
