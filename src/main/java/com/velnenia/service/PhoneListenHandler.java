package com.velnenia.service;

import android.os.Handler;
import android.os.Message;

class PhoneListenHandler extends Handler {

    final PhoneListenService service;

    PhoneListenHandler(PhoneListenService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message is forwarded to the service: what 1 hides the alert, 2 shows it.
        service.handleAlertMessage(message);
    }
}
