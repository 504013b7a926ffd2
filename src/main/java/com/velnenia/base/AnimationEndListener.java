package com.velnenia.base;

import android.view.animation.Animation;

/**
 * 悬浮窗弹出动画的监听，动画本身无需后续处理
 */
class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
