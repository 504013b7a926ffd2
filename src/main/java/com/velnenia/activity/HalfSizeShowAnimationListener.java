package com.velnenia.activity;

import android.view.animation.Animation;

/**
 * Once the popup has grown to full size, its close and confirm views start taking clicks.
 */
class HalfSizeShowAnimationListener implements Animation.AnimationListener {
    final HalfSizeAnimationHandler owner;

    HalfSizeShowAnimationListener(HalfSizeAnimationHandler handler) {
        owner = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.closeImage.setOnClickListener(owner.activity);
        owner.activity.closeText.setOnClickListener(owner.activity);
        owner.activity.confirmText.setOnClickListener(owner.activity);
    }
}
