/*
 * Handles a pushed-message reply. On success it syncs the messages into AppDataHolder and
 * refreshes all fragments. If the activity is resumed on page 0 and the home fragment exists, it
 * also posts message 4 to the home handler after 100 ms. A failure with result 1005 or 1007
 * requests a new auth token, limited by the pendingIndex counter shared with FeeOpenCallback.
 */
package com.velnenia.enterance;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtil;

class PushCallback extends NetworkActivity.RequestCallback<PullPush> {

    private final NewMainActivity mainActivity;

    PushCallback(NewMainActivity activity) {
        activity.super();
        mainActivity = activity;
    }

    @Override
    public void onResult(PullPush value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            LogUtil.debugWithTag("dev01", "======data : " + isSuccess);
            AppDataHolder.syncPushMessages(value);
            try {
                mainActivity.refreshFragmentsAll();
                if (mainActivity.isResumed) {
                    LogUtil.debugWithTag("AOECallback", "   isForeground   :   " + mainActivity.isResumed);
                    if (NewMainActivity.pageIndex == 0 && NewHomeFragment.instance != null) {
                        NewHomeFragment.instance.handler.sendEmptyMessageDelayed(4, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The counter is reset even if the refresh above threw, because that exception is
            // caught first.
            mainActivity.pendingIndex = 0;
        } else {
            if (mainActivity.pendingIndex > 3) {
                mainActivity.pendingIndex = 0;
            } else if (value.getResult() == 1005 || value.getResult() == 1007) {
                mainActivity.requestAuthToken();
                mainActivity.pendingIndex++;
            }
        }
    }

}
