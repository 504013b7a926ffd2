/*
 * Stores the user-info switch from the server. A flag of exactly "0" saves true, while null or any
 * other value saves false. A failed request leaves the stored value as it was.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.UserInfoSwitch;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class UserInfoSwitchCallback extends NetworkActivity.RequestCallback<UserInfoSwitch> {

    final NewMainActivity activity;

    UserInfoSwitchCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(UserInfoSwitch rt, boolean isSuccess) throws Exception {
        // Logging runs before the success check, so it also reports flags from failed responses,
        // printing "null" when none is set.
        LogUtil.debugWithTag("wdx", "======flag:"+rt.getFlag());
        if (isSuccess) {
            if (rt.getFlag() == null || !"0".equals(rt.getFlag())) {
                PreferenceUtils.putBoolean(activity, "user", "user_info_switch", false);
            } else {
                PreferenceUtils.putBoolean(activity, "user", "user_info_switch", true);
            }
        }
    }

}
