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
            activity.setupAnimation();
            activity.circle.startAnimation(activity.animation);
            // The angle steps 10 degrees per frame. 350 becomes 360, which wraps to 0, so
            // fromDegrees stays within 0..350 and toDegrees is 10 ahead.
            activity.fromDegrees = activity.fromDegrees + 10.0f;
            if (activity.fromDegrees > 350.0f) {
                activity.fromDegrees = 0.0f;
            }
            activity.toDegrees = activity.fromDegrees + 10.0f;
            // The frame is rescheduled every 30 ms only while busy is set, so clearing busy
            // ends the loop.
            if (activity.busy) {
                activity.animationHandler.sendEmptyMessageDelayed(1, 30L);
            }
        }
    }
}
