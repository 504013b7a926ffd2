/*
 * Click handler that opens NewMainActivity from the logo screen with no extras, using the
 * slide-right-in and slide-left-out animations.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

class LogoEnterClickListener implements View.OnClickListener {
    private final NewLogoActivity activity;

    LogoEnterClickListener(NewLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
