/*
 * When the drawer opens, it swaps the handle image and slides titleBar up by its own height over
 * 200 ms.
 */
package com.velnenia.activity;

import android.view.animation.TranslateAnimation;

import com.example.businesshall.R;

class ShakeDrawerOpenListener
    implements android.widget.SlidingDrawer.OnDrawerOpenListener
{

    final ShakeActivity activity;

    ShakeDrawerOpenListener(ShakeActivity shakeactivity)
    {
    	activity = shakeactivity;
    }

    public void onDrawerOpened()
    {
		activity.handle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shake_down));
        TranslateAnimation translateanimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1F);
        translateanimation.setDuration(200L);
        // With fillAfter true, the title bar stays drawn moved up until the close listener
        // animates it back from that offset.
        translateanimation.setFillAfter(true);
		activity.titleBar.startAnimation(translateanimation);
    }
}
