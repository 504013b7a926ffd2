/*
 * Handler for the logo countdown. Messages with what 1 carry the tick count in arg2 and the jump
 * type in arg1. Ticks 0 to 2 update the seconds label, and any later tick performs the jump.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

class LogoCountdownHandler extends Handler {
    private final NewLogoActivity activity;

    LogoCountdownHandler(NewLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Example: arg2 0 shows "3s" and arg2 2 shows "1s". Arg2 3 or more dismisses the
                // dialog when arg1 is 1, or opens NewMainActivity when arg1 is 2.
                if (msg.arg2 > 2) {
                    if (msg.arg1 == 1) {
                        this.activity.dismissDialog();
                    } else if (msg.arg1 == 2) {
                        this.activity.startActivityWithExtras(NewMainActivity.class, true,
                                null, R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                } else {
                    this.activity.secondView.setText((3 - msg.arg2) + "s");
                }
                super.handleMessage(msg);
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }

}
