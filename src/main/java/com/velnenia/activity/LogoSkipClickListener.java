/*
 * Click handler for the logo screen's skip area. It clears the activity's running flag, then jumps
 * according to the owner's jumpType: it dismisses the dialog for 1 and opens NewMainActivity for
 * 2. Other values only clear the flag.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

class LogoSkipClickListener implements View.OnClickListener {
    private final LogoAnimationListener2 owner;

    LogoSkipClickListener(LogoAnimationListener2 logoAnimationListener2) {
        this.owner = logoAnimationListener2;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.running = false;
        if (this.owner.jumpType == 1) {
            this.owner.activity.dismissDialog();
        } else if (this.owner.jumpType == 2) {
            this.owner.activity.startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }
}
