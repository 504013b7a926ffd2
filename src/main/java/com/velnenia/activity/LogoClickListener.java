/*
 * Opens NewMainActivity from H5LogoActivity when the logo is clicked, using the same call and
 * slide transitions as action 2 of LogoAnimationListener.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

class LogoClickListener implements View.OnClickListener {
  final H5LogoActivity activity;
  LogoClickListener(H5LogoActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
  }
}
