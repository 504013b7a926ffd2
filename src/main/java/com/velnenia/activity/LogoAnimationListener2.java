/*
 * Reacts to the end of the logo animation in one of two ways. With mode 1 it reveals the skip area
 * and reads the stored advert targets from the "advert" preferences. It then attaches
 * AdvertSkipClickListener to the splash view and LogoSkipClickListener to the skip area, and
 * starts the activity's TickRunnable on a new thread. With any other mode it acts at once on
 * jumpType: 1 dismisses the dialog, 2 opens NewMainActivity with slide animations, and other
 * values do nothing.
 */
package com.velnenia.activity;

import android.view.View;
import android.view.animation.Animation;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

class LogoAnimationListener2 implements Animation.AnimationListener {
    /**
     * These fields are package-visible because the click listeners created here read them through
     * their owner reference.
     */
    final NewLogoActivity activity;
    final long mode;
    final int jumpType;

    LogoAnimationListener2(NewLogoActivity activity, long l, int i) {
        this.activity = activity;
        this.mode = l;
        this.jumpType = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.mode == 1) {
            this.activity.rightLayout.setVisibility(View.VISIBLE);
            String being3NativeUrl = PreferenceUtils.getString(this.activity, "advert", "being3NativeUrl", "");
            String being3NativeArgs = PreferenceUtils.getString(this.activity, "advert", "being3NativeArgs", "");
            String being3WebUrl = PreferenceUtils.getString(this.activity, "advert", "being3WebUrl", "");
            String being3WebName = PreferenceUtils.getString(this.activity, "advert", "being3WebName", "");
            String being3WebArgs = PreferenceUtils.getString(this.activity, "advert", "being3WebArgs", "");
            // Missing values default to empty strings, except login, which defaults to "1", and
            // gesture, which defaults to 0.
            String being3login = PreferenceUtils.getString(this.activity, "advert", "being3Login", "1");
            int needGesture = PreferenceUtils.getInt(this.activity, "advert", "being3Gesture", 0);
            LogUtil.infoWithTag("logo", "being3NativeUrl-->" + being3NativeUrl + "--being3NativeArgs-->" + being3NativeArgs + "--being3WebUrl-->" + being3WebUrl + "--being3WebName-->" + being3WebName + "--being3WebArgs-->" + being3WebArgs + "--being3login-->" + being3login + "--needGesture-->" + needGesture);

            this.activity.splashView.setOnClickListener(new AdvertSkipClickListener(this, being3WebUrl, being3NativeUrl, being3login, being3NativeArgs, needGesture, being3WebName, being3WebArgs));

            this.activity.rightLayout.setOnClickListener(new LogoSkipClickListener(this));
            // TickRunnable is an inner class, so it is created on this activity instance and
            // handed jumpType.
            new Thread(this.activity.new TickRunnable(LogoAnimationListener2.this.jumpType)).start();
        } else if (this.jumpType == 1) {
            LogoAnimationListener2.this.activity.dismissDialog();
        } else if (this.jumpType == 2) {
            LogoAnimationListener2.this.activity.startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
