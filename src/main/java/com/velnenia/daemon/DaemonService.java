package com.velnenia.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Long-lived service the logo screen starts to keep the process up. */
public class DaemonService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
