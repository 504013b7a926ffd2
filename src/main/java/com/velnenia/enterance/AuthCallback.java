/*
 * Stores the message-center token returned by the auth request under a key tied to the saved user
 * name. It then asks the activity to pull messages, so the token is already written to preferences
 * when that call starts.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class AuthCallback extends NetworkActivity.RequestCallback<Auth> {

    final NewMainActivity activity;

    AuthCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Auth rt, boolean isSuccess) throws Exception {
        LogUtil.debugWithTag("wdx", "======result:"+rt.getResult()+"   msg :"+rt.getMsg());
        if (isSuccess) {
            LogUtil.debugWithTag("wdx", "======data:"+rt.getData());
            String number = PreferenceUtils.getString(activity.context,"user", "userName", "");
            if (number != null) {
                // An empty saved user name falls back to a fixed number, so every user without a
                // saved name shares one token key.
                if ("".equals(number)) {
                    number = "11111111111";
                }
            }
            PreferenceUtils.putString(activity,"message_center","message_center_token_"+number, rt.getData());
            activity.requestPullMessages();
        }
    }

}
