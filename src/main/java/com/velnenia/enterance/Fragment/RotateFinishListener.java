package com.velnenia.enterance.Fragment;

import android.view.animation.Animation;

/**
 * Ends the wobble: the view is back at 0 degrees and its animation is cleared. Message 5 starts
 * the next wobble.
 */
class RotateFinishListener implements Animation.AnimationListener {

    final RotateBackListener backListener;

    RotateFinishListener(RotateBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        backListener.forwardListener.holder.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
