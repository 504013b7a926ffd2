package com.velnenia.activity;

import android.os.Handler;

class ShakeCallback
    implements com.velnenia.adapter.ShakeDetector.ShakeListener
{

    final ShakeActivity activity;

    ShakeCallback(ShakeActivity shakeactivity)
    {
    	activity = shakeactivity;
    }

    public void onShake()
    {
        activity.startShakeAnimation();
		// Further shakes are ignored until ShakeTimeoutRunnable re-registers the detector 2 s
		// later, unless the screen has closed by then.
		activity.shakeDetector.unregisterListener();
		activity.vibrate();
		(new Handler()).postDelayed(new ShakeTimeoutRunnable(this), 2000L);
    }
}
