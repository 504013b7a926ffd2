package com.velnenia.activity;

import android.widget.Toast;

class ShakeTimeoutRunnable
    implements Runnable
{

    final ShakeCallback callback;

    ShakeTimeoutRunnable(ShakeCallback shakecallback)
    {
        callback = shakecallback;
    }

    public void run()
    {
        // Shows the toast and stops vibration, then re-registers the detector that ShakeCallback
        // unregistered. Does nothing once the screen is finishing or destroyed, so a closed screen
        // does not start listening again.
        if (callback.activity.isFinishing() || callback.activity.isDestroyed()) {
            return;
        }
        Toast.makeText(callback.activity.getApplicationContext(), "\u62B1\u6B49\uFF0C\u6682\u65F6\u6CA1\u6709\u627E\u5230\n\u5728\u540C\u4E00\u65F6\u523B\u6447\u4E00\u6447\u7684\u4EBA\u3002\n\u518D\u8BD5\u4E00\u6B21\u5427\uFF01", 10).show();
        callback.activity.vibrator.cancel();
        callback.activity.shakeDetector.registerListener();
    }
}
