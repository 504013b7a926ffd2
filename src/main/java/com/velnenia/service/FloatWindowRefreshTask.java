package com.velnenia.service;

import com.velnenia.base.FloatWindowManager;

class FloatWindowRefreshTask implements Runnable {

    final FloatWindowService.HeartBeatTask owner;

    FloatWindowRefreshTask(FloatWindowService.HeartBeatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The refresh action reuses the small window's click handler.
        FloatWindowManager.onSmallWindowClick(owner.service.getApplicationContext());
    }
}
