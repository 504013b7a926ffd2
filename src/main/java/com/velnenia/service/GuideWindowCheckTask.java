package com.velnenia.service;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.utils.LogUtil;

class GuideWindowCheckTask implements Runnable {

    final FloatWindowService.HeartBeatTask owner;

    GuideWindowCheckTask(FloatWindowService.HeartBeatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // From this task, the small window is shown only when the full-screen guide is not up.
        // Otherwise it just logs.
        boolean isGuideWindowShowing = FloatWindowManager.isFullScreenShown();
        if (!isGuideWindowShowing) {
            FloatWindowManager.showSmallWindow(owner.service.getApplicationContext());
        } else {
            LogUtil.debug("isGuideWindowShowing=" + isGuideWindowShowing);
        }
    }
}
