/*
 * When the previous animation on holder.view ends, swings that view from -30 to 30 degrees about
 * its centre over 100 ms, keeps the final angle, and chains RotateBackListener as the next step.
 */
package com.velnenia.enterance.Fragment;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateForwardListener implements Animation.AnimationListener {

    final RotateEndListener holder;

    RotateForwardListener(RotateEndListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.view.clearAnimation();
        RotateAnimation rotateAnimation =
                new RotateAnimation(
                        -30,
                        30,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        holder.view.startAnimation(rotateAnimation);

        // RotateBackListener reaches the same view through this listener's holder, so the chain
        // keeps a single reference to it.
        rotateAnimation.setAnimationListener(new RotateBackListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
