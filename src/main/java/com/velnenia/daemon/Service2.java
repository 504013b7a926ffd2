package com.velnenia.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Service of MarsDaemon's assistant process; empty, as in MarsDaemon's design. */
public class Service2 extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
