/*
 * Handles a PullPush reply for one account key. On success it stores feeOpen and monthOpen as
 * booleans in message_center and resets the activity's pendingIndex. A failure with result 1005 or
 * 1007 retries through requestAuthThenPull; PushCallback uses the same pendingIndex counter, and
 * other failure codes leave it unchanged.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class FeeOpenCallback extends NetworkActivity.RequestCallback<PullPush> {

    final String key;
    final boolean feeOpen;
    final boolean monthOpen;
    private final NewMainActivity mainActivity;

    FeeOpenCallback(NewMainActivity activity, boolean isFeeOpen, boolean isMonthOpen, String key) {
        activity.super();
        mainActivity = activity;
        this.feeOpen = isFeeOpen;
        this.monthOpen = isMonthOpen;
        this.key = key;
    }

    @Override
    public void onResult(PullPush value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            LogUtil.debugWithTag("dev01", "===fee_open_" + feeOpen + "     month_open_" + monthOpen);
            PreferenceUtils.putBoolean(mainActivity, "message_center", "fee_open_" + key, feeOpen);
            PreferenceUtils.putBoolean(mainActivity, "message_center", "month_open_" + key, monthOpen);
            mainActivity.pendingIndex = 0;
        } else {
            // Starting from 0, a failing chain retries at counts 0, 1, 2 and 3. The fifth failure
            // finds 4, resets the counter to 0 and does not retry.
            if (mainActivity.pendingIndex > 3) {
                mainActivity.pendingIndex = 0;
            } else if (value.getResult() == 1005 || value.getResult() == 1007) {
                mainActivity.requestAuthThenPull(key, feeOpen, monthOpen);
                mainActivity.pendingIndex++;
            }
        }
    }

}
