package com.velnenia.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Daemon receiver whose enabled state AppUtils.enableDaemonReceiver resets; empty, as in MarsDaemon's design. */
public class DaemonBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
