package com.velnenia.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver of the persistent (AOEService) process; empty, as in MarsDaemon's design. */
public class Receiver1 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
