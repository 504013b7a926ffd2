package com.velnenia.service;

import com.velnenia.base.FloatWindowManager;

class FloatWindowRefreshTask implements Runnable {

    final FloatWindowService.HeartBeatTask owner;

    FloatWindowRefreshTask(FloatWindowService.HeartBeatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Refreshes the small window's figure (FloatWindowManager.onSmallWindowClick).
        FloatWindowManager.onSmallWindowClick(owner.service.getApplicationContext());
    }
}
