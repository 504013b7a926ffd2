/*
 * Posted by FloatWindowSmall 100 ms after hiding itself; run only checks the window's context for
 * null.
 */
package com.velnenia.widget;

class DelayedCheckRunnable implements Runnable {
	final FloatWindowSmall smallWindow;

	DelayedCheckRunnable(FloatWindowSmall smallWindow) {
		this.smallWindow = smallWindow;
	}

	@Override
	public void run() {
		if (this.smallWindow.context==null){
			return;
		}
	}
}
