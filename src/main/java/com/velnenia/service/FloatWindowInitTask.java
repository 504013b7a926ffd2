package com.velnenia.service;

import com.velnenia.base.FloatWindowManager;

class FloatWindowInitTask implements Runnable {

    final FloatWindowService.HeartBeatTask owner;

    FloatWindowInitTask(FloatWindowService.HeartBeatTask owner) {
        this.owner = owner;
    }

    /**
     * Hides the full-screen, small window, menu and popup in turn. Each call gets the application
     * context, not the service.
     */
    @Override
    public void run() {
        /* 让悬浮窗全都消失 */
        FloatWindowManager.hideFullScreen(owner.service.getApplicationContext());
        FloatWindowManager.hideSmallWindow(owner.service.getApplicationContext());
        FloatWindowManager.hideMenu(owner.service.getApplicationContext());
        FloatWindowManager.hidePopup(owner.service.getApplicationContext());
    }
}
