package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

class SimCardAnimationHandler extends Handler {
    final SimCardActivity activity;

    SimCardAnimationHandler(SimCardActivity simCardActivity) {
        this.activity = simCardActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.updateAngle();
            activity.initViews.startAnimation(activity.circleAnimation);
            // The angle steps 10 degrees per frame. 350 becomes 360, which wraps to 0, so
            // startAngle stays within 0..350 and endAngle is 10 ahead.
            activity.startAngle = activity.startAngle + 10.0f;
            if (activity.startAngle > 350.0f) {
                activity.startAngle = 0.0f;
            }
            activity.endAngle = activity.startAngle + 10.0f;
            // The frame is rescheduled every 30 ms only while isBusy is set, so clearing isBusy
            // ends the loop.
            if (activity.isBusy) {
                activity.handler9.sendEmptyMessageDelayed(1, 30L);
            }
        }
    }
}
