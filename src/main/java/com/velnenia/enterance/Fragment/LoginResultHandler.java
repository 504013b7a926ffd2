/*
 * Reacts to the end of a login request made for MeFragment. On success the hosting NewMainActivity
 * refreshes for the logged-in state and ends its splash step, and the application's component
 * manager is reset. On failure NewLoginActivity opens with the not_mobile extra set, sliding in
 * from the right.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

class LoginResultHandler implements NetworkActivity.ResultCallback {


    private final MeFragment fragment;

    LoginResultHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean isSuccess) {
        LogUtil.debugWithTag("dev02:", "登陆是否OK" + isSuccess);
        // The fragment must be attached to a NewMainActivity here, because the activity is cast
        // without a check.
        if (isSuccess) {
            ((NewMainActivity) fragment.getActivity()).refreshOnLogin();
            ((NewMainActivity) fragment.getActivity()).onSplashEnd();
            ApplicationEx.instance.resetComponentManager();
        } else {
            // Any exception while opening the login screen is printed and swallowed.
            try {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), NewLoginActivity.class);
                intent.putExtra("not_mobile", true);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
