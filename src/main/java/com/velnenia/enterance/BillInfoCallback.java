/*
 * Applies the bill response to the home and Me tabs. The package name is saved to user
 * preferences, and the balance and current charge go to whichever of the two fragments exists. A
 * failure with result 9999 makes the activity refresh its fragments with false; other failures are
 * only logged.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.model.Bill;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class BillInfoCallback extends NetworkActivity.RequestCallback<Bill> {

    final NewMainActivity activity;

    BillInfoCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Bill rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            final String pkg = rt.getPkg();
            PreferenceUtils.putString(activity, "user", "pkg", pkg);

            // getCurrent() is used without a null check, so a success response must carry
            // current-period data.
            final String fare = rt.getCurrent().getTelephone_fare();
            final String remain = rt.getCurrent().getRemain();
            LogUtil.debug(pkg + "话费：" + fare + ";余额：" + remain);
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.updateAboutLoginVisibility();
                // The balance goes to the first text slot and the charge to the second, matching
                // MeFragment below.
                NewHomeFragment.instance.setName1(remain);
                NewHomeFragment.instance.setName2(fare);
            }
            if (MeFragment.instance != null) {
                MeFragment.instance.refreshLoginState();
                MeFragment.instance.setNameText1(remain);
                MeFragment.instance.setNameText2(fare);
            }
        } else {
            if (rt.getResult() == 9999) {
                LogUtil.debug("getBillInfo=" + rt.getResult());
                activity.refreshFragments(false);
            }
            LogUtil.debug("" + rt.getMsg());
        }
    }
}
