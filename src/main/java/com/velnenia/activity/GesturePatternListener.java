/*
 * Checks each finished pattern on UnlockGesturePasswordActivity's pattern view against the stored
 * gesture through the application's component manager. A match runs the action chosen by
 * gestureType and finishes the activity. A miss counts a failure only for patterns of four or more
 * cells, and at five failures it records the lock time and shows the lock dialog. Starting or
 * clearing a pattern cancels any queued delayRunnable.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.LockPatternView;

import java.util.List;

class GesturePatternListener implements LockPatternView.LockPatternListener {
    final UnlockGesturePasswordActivity activity;

    GesturePatternListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.delayRunnable);
    }

    @Override
    public void onPatternDetected(List list) {
        if (list != null) {
            if (ApplicationEx.instance.getComponentManager().checkPattern(list)) {
                activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // gestureType picks the follow-up: "change" opens CreateGesturePasswordActivity in
                // change mode, "close" clears the stored gesture, and "skip" forwards to a target
                // read from the intent; other values only finish.
                if ("change".equals(activity.gestureType)) {
                    activity.showToast("\u9a8c\u8bc1\u6210\u529f");
                    activity.startActivity((new Intent(activity, CreateGesturePasswordActivity.class)).putExtra("type", "change"));
                } else if ("close".equals(activity.gestureType)) {
                    activity.showToast("\u89e3\u9501\u6210\u529f");
                    ApplicationEx.instance.getComponentManager().clearGesture();
                } else if ("skip".equals(activity.gestureType)) {
                    // skip_type defaults to 152 when absent, so a skip intent without it takes
                    // this branch; 153 opens a web page instead, and any other value just
                    // finishes.
                    if (activity.getIntent().getIntExtra("skip_type", 152) == 152) {
                        String target = activity.getIntent().getStringExtra("target");
                        String params = activity.getIntent().getStringExtra("params");
                        ViewNodeHelper.openGestureSkip(activity, target, params);
                    } else if (activity.getIntent().getIntExtra("skip_type", 152) == 153) {
                        String url = activity.getIntent().getStringExtra("url");
                        String params = activity.getIntent().getStringExtra("params");
                        String title = activity.getIntent().getStringExtra("title");
                        String id = activity.getIntent().getStringExtra("id");
                        String desc = activity.getIntent().getStringExtra("desc");
                        ViewNodeHelper.openWebPageWithAuth(activity, url, params, title, id, desc, true);
                    }
                }
                // Reached for every correct pattern whatever gestureType holds, so the unlock
                // screen never stays open after a match.
                activity.finish();
            } else {
                activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns under four cells only show a toast and are not counted as failures.
                if (list.size() >= 4) {
                    UnlockGesturePasswordActivity.remainingAttempts += 1;
                    PreferenceUtils.setTryGesture(UnlockGesturePasswordActivity.remainingAttempts);
                    // Worked example: after the third counted failure the counter is 3 and i is 2.
                    // Past five failures i goes negative and the hint is left unchanged.
                    int i = 5 - UnlockGesturePasswordActivity.remainingAttempts;
                    if (i >= 0) {
                        activity.hintText.setText((new StringBuilder()).append("\u5bc6\u7801\u9519\u8bef\uff0c\u8fd8\u53ef\u4ee5\u518d\u8f93\u5165").append(i).append("\u6b21").toString());
                        // -65536 is 0xFFFF0000, opaque red.
                        activity.hintText.setTextColor(-65536);
                        activity.hintText.startAnimation(activity.shakeAnimation);
                    }
                } else {
                    activity.showToast("\u8f93\u5165\u957f\u5ea6\u4e0d\u591f\uff0c\u8bf7\u91cd\u8bd5");
                }
                // Also checked for short patterns: below five failures delayRunnable is posted for
                // 2000 ms later; at five or more the lock time is stored and dialog 1 is shown.
                if (UnlockGesturePasswordActivity.remainingAttempts < 5) {
                    activity.lockPatternView.postDelayed(activity.delayRunnable, 2000L);
                } else {
                    PreferenceUtils.setLockTime(activity, System.currentTimeMillis());
                    activity.showLockDialog(1);
                }
            }
        }
    }

    @Override
    public void onPatternCellAdded(List list) {
    }

    @Override
    public void onPatternStart() {
        activity.lockPatternView.removeCallbacks(activity.delayRunnable);
        resetState();
    }

    private void resetState() {
    }
}
