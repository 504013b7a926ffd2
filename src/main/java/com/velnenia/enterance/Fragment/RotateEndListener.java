/*
 * Second step of the gift wobble: when a rotation ends, the view swings from 30 to -30 degrees
 * about its centre in 100 ms and keeps the final angle, and a RotateForwardListener is attached
 * for the next step.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateEndListener implements Animation.AnimationListener {

    final NewHomeFragment fragment;
    final View view;

    RotateEndListener(NewHomeFragment fragmentt, View vieww) {
        fragment = fragmentt;
        view = vieww;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // 结束后从30度回晃到-30度
        view.clearAnimation();
        // Pivot values of 0.5 relative to self place the pivot at the view's centre.
        RotateAnimation mRotate = new RotateAnimation(30, -30, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setDuration(100);
        mRotate.setFillAfter(true);
        view.startAnimation(mRotate);
        mRotate.setAnimationListener(new RotateForwardListener(this));
    }
}
