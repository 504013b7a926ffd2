package com.velnenia.service;

import android.os.Message;

import java.util.TimerTask;

// 桌面在前台时显示alert，否则隐藏
class PhoneStateCheckTask extends TimerTask {

    final PhoneListenService service;

    PhoneStateCheckTask(PhoneListenService service) {
        this.service = service;
    }

    @Override
    public void run() {

        // Same check as PhoneStateCheckRunnable: 1 hides the alert, 2 shows it. handleMessage is
        // called directly, so it runs on this timer's thread rather than being queued.
        if (!service.isLauncherOnTop()) {
            Message msg = new Message();
            msg.what = 1;
            service.handler.handleMessage(msg);
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        service.handler.handleMessage(msg);
    }
}
