/*
 * Second step of a short swing on the view held by RotateForwardListener's holder. When the
 * forward swing ends, it turns that view from 30 back to 0 degrees about its centre over 100 ms,
 * keeps the final angle, and hands the end to RotateFinishListener.
 */
package com.velnenia.enterance.Fragment;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateBackListener implements Animation.AnimationListener {

    final RotateForwardListener forwardListener;

    RotateBackListener(RotateForwardListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        forwardListener.holder.view.clearAnimation();
        RotateAnimation rotateAnimation =
                new RotateAnimation(
                        30,
                        0,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        forwardListener.holder.view.startAnimation(rotateAnimation);

        // The listener is attached after startAnimation but still receives the end, because the
        // animation only begins on the next drawing pass.
        rotateAnimation.setAnimationListener(new RotateFinishListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
