package com.velnenia.service;

import android.os.Message;

// 每秒检查一次桌面是否在前台，据此显示或隐藏alert
class PhoneStateCheckRunnable implements Runnable {

    final PhoneListenService service;

    PhoneStateCheckRunnable(PhoneListenService service) {
        this.service = service;
    }

    @Override
    public void run() {

        // The next tick is posted before the check, so it is scheduled whichever branch returns.
        service.handler.postDelayed(service.stateCheckRunnable, 1000);

        if (!service.isLauncherOnTop()) {
            Message msg = new Message();
            msg.what = 1;
            // handleMessage is called directly rather than queued. It runs at once on the
            // handler's own thread, where this runnable was posted.
            service.handler.handleMessage(msg);
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        service.handler.handleMessage(msg);
    }
}
