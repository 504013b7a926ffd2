/*
 * Runs the post-session startup work for NewMainActivity in the same way whether isSuccess is true
 * or false. It clears the first-launch flag, dismisses the dialog, sets up the upload config, and
 * sends the bill, GPRS, star level, activity, business, featured, red dot and main info requests.
 * It then checks for an update.
 */
package com.velnenia.enterance;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.UpdateManager;

class SessionCheckListener implements NetworkActivity.ResultCallback {

    private final NewMainActivity mainActivity;

    SessionCheckListener(NewMainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onFinished(boolean isSuccess) {
        LogUtil.debug("getData=session normal2");
        AppDataHolder.firstLaunch = false;
        mainActivity.dismissDialog();
        mainActivity.initUploadConfig();
        mainActivity.requestBillInfo();
        mainActivity.requestGprsInfo();

        mainActivity.requestStarLevel();
        mainActivity.requestActivityList();
        mainActivity.requestBusinessList();
        mainActivity.requestFeaturedFirst();
        mainActivity.requestRedDot();
        mainActivity.requestMainInfo();

        UpdateManager.getInstance().checkUpdate(mainActivity, mainActivity);
    }


}
