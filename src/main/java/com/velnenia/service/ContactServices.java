package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started by NewMainActivity; its work is unknown, so it only runs. */
public class ContactServices extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
