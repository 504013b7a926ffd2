/*
 * Handles the reply to an auth request for one account. On success it saves the returned token in
 * the message_center preferences under "message_center_token_" plus accountKey, then asks the
 * activity to request switch messages with the same key and flags.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class AuthCallback2 extends NetworkActivity.RequestCallback<Auth> {

    final String accountKey;
    final boolean keepFirst;
    final boolean keepSecond;
    private final NewMainActivity mainActivity;

    AuthCallback2(NewMainActivity activity, String accountKey, boolean keepFirst, boolean keepSecond) {
        // RequestCallback is an inner class of NetworkActivity, so this qualified super call binds
        // the callback to the given activity as its enclosing instance.
        activity.super();
        mainActivity = activity;
        this.accountKey = accountKey;
        this.keepFirst = keepFirst;
        this.keepSecond = keepSecond;
    }

    @Override
    public void onResult(Auth value, boolean isSuccess) throws Exception {
        LogUtil.debugWithTag("dev01", "======result:" + value.getResult() + "   msg :" + value.getMsg());
        if (isSuccess) {
            String token = value.getData();
            LogUtil.debugWithTag("dev01", "======data received");
            PreferenceUtils.putString(mainActivity, "message_center", "message_center_token_" + accountKey, token);
            mainActivity.requestSwitchMessages(accountKey, keepFirst, keepSecond);
        }
    }

}
