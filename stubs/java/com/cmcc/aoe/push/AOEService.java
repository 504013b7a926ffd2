// Stand-in for China Mobile AOE push SDK's AOEService (not served): an idle service.
package com.cmcc.aoe.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AOEService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
