/*
 * Handles the reply to upgrading family network options, where the returned options code says
 * which buttons are upgraded. Code "1" marks option1Button, "2" marks option2Button, and "3" marks
 * both, each time after calling updateUpgradeButtons. type only chooses the toast text for code
 * "3".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FamilyUpgrade;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

/**
 * Callback for upgrade of family network options.
 * Parameter "type" indicates which option (1=无限畅打, otherwise 短信畅发).
 */
class FamilyNetworkUpgradeCallback extends NetworkActivity.RequestCallback<FamilyUpgrade> {

    final FamilyNetworkActivity activity;
    final int type;

    FamilyNetworkUpgradeCallback(FamilyNetworkActivity activity, int type) {
        activity.super();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResult(FamilyUpgrade upgrade, boolean success) throws Exception {
        if (success) {
            LogUtil.debugWithTag("\u5ba2\u6237\u7aef", "options" + upgrade.getOptions());
            // upgradeState keeps the raw code even when it matches none of the branches below, in
            // which case no button changes. A null code makes equals throw NullPointerException.
            activity.upgradeState = upgrade.getOptions();
            if (activity.upgradeState.equals("1")) {
                // updateUpgradeButtons runs first, so the background and text set next are applied
                // after it.
                activity.updateUpgradeButtons();
                ToastUtil2.showToast(activity.context, "\u5df2\u6210\u529f\u5f00\u901a\u65e0\u9650\u7545\u6253");
                activity.option1Button.setBackgroundResource(R.drawable.shape_hui_1);
                activity.option1Button.setText("\u5df2\u5347\u7ea7");
            } else if (activity.upgradeState.equals("2")) {
                activity.updateUpgradeButtons();
                ToastUtil2.showToast(activity.context, "\u5df2\u6210\u529f\u5f00\u901a\u77ed\u4fe1\u7545\u53d1");
                activity.option2Button.setBackgroundResource(R.drawable.shape_hui_1);
                activity.option2Button.setText("\u5df2\u5347\u7ea7");
            } else if (activity.upgradeState.equals("3")) {
                activity.updateUpgradeButtons();
                if (type == 1) {
                    ToastUtil2.showToast(activity.context, "\u5df2\u6210\u529f\u5f00\u901a\u65e0\u9650\u7545\u6253");
                } else {
                    ToastUtil2.showToast(activity.context, "\u5df2\u6210\u529f\u5f00\u901a\u77ed\u4fe1\u7545\u53d1");
                }
                activity.option1Button.setBackgroundResource(R.drawable.shape_hui_1);
                activity.option1Button.setText("\u5df2\u5347\u7ea7");
                activity.option2Button.setBackgroundResource(R.drawable.shape_hui_1);
                activity.option2Button.setText("\u5df2\u5347\u7ea7");
            }
        } else {
            // On failure the message is shown unless remindType is exactly "1".
            if (upgrade.getRemindType() == null || !"1".equals(upgrade.getRemindType())) {
                ToastUtil2.showToast(activity, "" + upgrade.getMsg());
            }
        }
    }
}
