/*
 * Keeps the advert overlay's input in step with its slide animations. Listeners are dropped while
 * an animation runs. When it ends, they are restored for the show animation (type 1), or left off
 * with the background cleared for the hide animation (type 2).
 */
package com.velnenia.enterance;

import android.view.animation.Animation;

class AdAnimationListener implements Animation.AnimationListener {

    final NewMainActivity activity;
    final int type;

    AdAnimationListener(NewMainActivity activity,int type){
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clearing both listeners first stops taps from reaching the ad mid-animation.
        activity.adRootLayout.setOnClickListener(null);
        activity.adRootLayout.setOnTouchListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(type==1){
            activity.adRootLayout.setOnTouchListener(activity.touchListener);//对根view设置触屏监听
            activity.adRootLayout.setOnClickListener(new AdClickListener(this));//对根view设置点击监听
        }else if(type==2){
            activity.adRootLayout.setOnClickListener(null);//对根view设置点击监听
            activity.adRootLayout.setBackgroundDrawable(null);
        }
    }
}
