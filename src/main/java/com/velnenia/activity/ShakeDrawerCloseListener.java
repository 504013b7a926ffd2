/*
 * When the sliding drawer closes, it puts the up dragger image on the handle and slides titleBar
 * down over 200 ms, from one full height above its place back into position.
 */
package com.velnenia.activity;

import android.view.animation.TranslateAnimation;

import com.example.businesshall.R;

class ShakeDrawerCloseListener
    implements android.widget.SlidingDrawer.OnDrawerCloseListener
{

    final ShakeActivity activity;

    ShakeDrawerCloseListener(ShakeActivity shakeactivity)
    {
    	activity = shakeactivity;
    }

    public void onDrawerClosed()
    {
		activity.handle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shake_report_dragger_up));
        TranslateAnimation translateanimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1F, 1, 0.0F);
        translateanimation.setDuration(200L);
        // With fillAfter false, the title bar stays at its layout position after the animation
        // ends.
        translateanimation.setFillAfter(false);
		activity.titleBar.startAnimation(translateanimation);
    }
}
