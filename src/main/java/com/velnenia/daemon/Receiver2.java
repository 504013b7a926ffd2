package com.velnenia.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver of the assistant process; empty, as in MarsDaemon's design. */
public class Receiver2 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
