/*
 * Drives the show and hide animations of HalfSizeActivity's center layout from handler messages.
 * Code 1 grows the layout from the touch point to its place, and code 2 shrinks it back toward
 * that point. Each set combines a scale and a translate, keeps its end state, and attaches a
 * listener that is told when the animation ends.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnenia.utils.LogUtil;

class HalfSizeAnimationHandler extends Handler {
  final HalfSizeActivity activity;
  HalfSizeAnimationHandler(HalfSizeActivity activity){
    this.activity=activity;
  }
  @Override
  public void handleMessage(Message msg) {
    // Only what values 1 and 2 are acted on; any other message is ignored.
    switch (msg.what) {
      case 1:
        // The layout is made visible first so the animation can be seen.
        activity.centerLayout.setVisibility(View.VISIBLE);
        activity.startX = activity.centerImage.getHeight();
        activity.startY = activity.centerImage.getWidth();
        AnimationSet as = new AnimationSet(true);
        // The set runs for 800 ms. setFillAfter keeps the final scale and position after the set
        // ends.
        as.setDuration(800);
        as.setRepeatCount(1);
        as.setFillAfter(true);

        // The scale goes from about 1% to full size around the layout's own center, so it grows
        // outward from its middle.
        ScaleAnimation sa = new ScaleAnimation(0.01f, 1, 0.011f, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The start offset is the touch point minus the screen center. For example, a touch at
        // (100, 300) on a 1080x1920 screen starts the layout at (-440, -660) and moves it to
        // offset 0.
        TranslateAnimation ta = new TranslateAnimation(activity.touchPosition[0] - (activity.screenWidth / 2), 0.0f,
            activity.touchPosition[1] - (activity.screenHeight / 2), 0.0f);
        LogUtil.verboseWithTag("wdx", "xy[0] : " + activity.touchPosition[0] + "xy[1] : " + activity.touchPosition[1]);
        LogUtil.verboseWithTag("wdx", "(width - ivW)/2 : " + (activity.screenWidth - activity.startY) / 2 + "(height - ivH)/2 : " + (activity.screenHeight - activity.startX) / 2);
        as.addAnimation(sa);
        as.addAnimation(ta);
        // setAnimation attaches the set to the view, and start then begins it.
        activity.centerLayout.setAnimation(as);
        as.setAnimationListener(new HalfSizeShowAnimationListener(this));
        as.start();
        break;
      case 2:
        // The hide set is shorter, at 500 ms, and reverses case 1: full size down to 1%, moving
        // from offset 0 to the touch offset.
        AnimationSet as2 = new AnimationSet(true);
        as2.setDuration(500);
        as2.setRepeatCount(1);
        as2.setFillAfter(true);
        ScaleAnimation sa2 = new ScaleAnimation(1, 0.01f, 1, 0.01f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        TranslateAnimation ta2 = new TranslateAnimation(0.0f, activity.touchPosition[0] - (activity.screenWidth / 2),
            0.0f, activity.touchPosition[1] - (activity.screenHeight / 2));
        LogUtil.verboseWithTag("wdx", "xy[0] : " + activity.touchPosition[0] + "xy[1] : " + activity.touchPosition[1]);
        LogUtil.verboseWithTag("wdx", "(width - ivW)/2 : " + (activity.screenWidth - activity.startY) / 2 + "(height - ivH)/2 : " + (activity.screenHeight - activity.startX) / 2);
        as2.addAnimation(sa2);
        as2.addAnimation(ta2);
        as2.setAnimationListener(new HalfSizeHideAnimationListener(this));
        // Unlike case 1, startAnimation attaches and starts the set in one call.
        activity.centerLayout.startAnimation(as2);
        LogUtil.verboseWithTag("wdx", "as.start()");
        break;
    }
  }
}
