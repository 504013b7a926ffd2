package com.velnenia.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Closes the popup screen once the shrink animation has run.
 */
class HalfSizeHideAnimationListener implements Animation.AnimationListener {
    final HalfSizeAnimationHandler owner;

    HalfSizeHideAnimationListener(HalfSizeAnimationHandler handler) {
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
        owner.activity.centerLayout.setVisibility(View.GONE);
        owner.activity.finish();
    }
}
