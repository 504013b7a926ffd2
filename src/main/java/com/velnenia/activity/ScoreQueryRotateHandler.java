/*
 * Spins circleRingLayout in 10-degree steps while the activity is loading. Each message with what
 * 1 starts a rotation and schedules the next one after activity.delay.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.RotateAnimation;

class ScoreQueryRotateHandler extends Handler {

	final ScoreQueryNewActivity activity;

	ScoreQueryRotateHandler(ScoreQueryNewActivity scorequerynewactivity) {
		this.activity = scorequerynewactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// retryCount and pageIndex serve as the start and end angles, and type 1
			// (RELATIVE_TO_SELF) with 0.5 pivots the rotation on the view's centre.
			activity.animation = new RotateAnimation((float) activity.retryCount,
					(float) activity.pageIndex, 1, 0.5F, 1, 0.5F);
			activity.animation.setDuration(activity.delay);
			activity.animation.setFillAfter(true);
			activity.circleRingLayout.startAnimation(activity.animation);
			activity.retryCount = activity.retryCount + 10;
			// Example: a start of 350 becomes 360, wraps to 0, and the end angle becomes 10.
			if (activity.retryCount > 350) {
				activity.retryCount = 0;
			}
			activity.pageIndex = activity.retryCount + 10;
			if (activity.loading) {
				activity.rotateHandler.sendEmptyMessageDelayed(1,
						activity.delay);
			}
			break;
		}
	}
}
