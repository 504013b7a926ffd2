// Stand-in for China Mobile AOE push SDK's AOEService (not served): the host push service. Started with the
// extra "data" (a pushed message's bytes, as the push server sends them) it hands them to the app's callback.
package com.cmcc.aoe.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AOEService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] data = intent == null ? null : intent.getByteArrayExtra("data");
        if (data != null) {
            com.cmcc.aoe.push.aoeSDK.AoiSDK.deliver(data);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
