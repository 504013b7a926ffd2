/*
 * Runs a step when a logo animation on H5LogoActivity ends, chosen by the action code given at
 * construction.
 */
package com.velnenia.activity;

import android.view.animation.Animation;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

class LogoAnimationListener implements Animation.AnimationListener {
  final H5LogoActivity activity;
  final int action;
  LogoAnimationListener(H5LogoActivity activity, int action) {
    this.activity = activity;
    this.action = action;
  }
  @Override
  public void onAnimationStart(Animation animation) {
  }
  @Override
  public void onAnimationEnd(Animation animation) {
		// Action 1 dismisses the dialog. Action 2 opens NewMainActivity with slide-in-right and
		// slide-out-left transitions. Any other code does nothing.
		if(action == 1) {
			activity.dismissDialog();
		}else if(action == 2) {
			activity.startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
		}
  }
  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
