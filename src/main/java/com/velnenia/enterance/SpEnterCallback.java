/*
 * Handles the service-entry response. Success clears both red-point counters, then hands the
 * service nodes to the home fragment if it exists; failure only logs the server message.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class SpEnterCallback extends NetworkActivity.RequestCallback<NewService> {

    final NewMainActivity activity;

    SpEnterCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(NewService rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            // The counters are reset even when the home fragment is absent.
            PreferenceUtils.setRedPointNumber(activity.context, 0);//去除红点
            PreferenceUtils.setRedPointMNumber(activity.context, 0);//去除红点
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.showServiceNodes(rt);
            }
        } else {
            LogUtil.debugWithTag("客户端: ", "getSpEnter error返回=" + rt.getMsg());
        }
    }
}
