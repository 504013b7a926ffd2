package com.fenneza.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.listener.PackageListener;

import java.util.ArrayList;
import java.util.List;

/** Tells the store's listeners on the main thread that the update list (1) or flow list (2) changed. */
class MessageHandler extends Handler {

    MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        List<PackageListener> apps;
        List<AppUpdateAndFlowPackageListener> updates;
        synchronized (FennezaApplication.class) {
            apps = new ArrayList<PackageListener>(FennezaApplication.appListeners);
            updates = new ArrayList<AppUpdateAndFlowPackageListener>(FennezaApplication.updateListeners);
        }
        if (msg.what == FennezaApplication.MSG_UPDATE_LIST) {
            for (PackageListener l : apps) {
                l.onUpdateListChanged();
            }
        }
        for (AppUpdateAndFlowPackageListener l : updates) {
            l.onChanged(msg.what);
        }
    }
}
