/*
 * Polls a scroll view's vertical offset to detect when scrolling stops. Each message compares
 * getScrollY with the stored last value and reschedules through the view's scrollHandler: every 10
 * ms while the offset changes, every 20 ms while it holds. Polling stops after 10 unchanged checks
 * in a row, and the listener receives the offset on every poll.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;

class ScrollPollHandler extends Handler {
	final MySlipScrollView scrollView;
	private int idleCount = 0;

	ScrollPollHandler(MySlipScrollView mySlipScrollView) {
		this.scrollView = mySlipScrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int top = this.scrollView.getScrollY();
		if (this.scrollView.lastScrollY != top) {
			this.scrollView.lastScrollY = top;
			this.idleCount = 0;
			this.scrollView.scrollHandler.sendMessageDelayed(this.scrollView.scrollHandler.obtainMessage(),
					10L);
		} else {
			this.idleCount++;
			if (this.idleCount >= 10) {
				this.idleCount = 0;
			} else {
				this.scrollView.lastScrollY = top;
				this.scrollView.scrollHandler.sendMessageDelayed(this.scrollView.scrollHandler.obtainMessage(),
						20L);
			}
		}
		if (this.scrollView.onScrollListener != null) {
			this.scrollView.onScrollListener.onScroll(top);
		}
	}
}
