package com.velnenia.enterance;

import android.view.View;

import com.velnenia.utils.LogUtil;

class TabClickListener implements View.OnClickListener {

    final int tabIndex;
    final NewMainActivity mainActivity;

    TabClickListener(NewMainActivity activity, int index) {
        mainActivity = activity;
        tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        try {
            LogUtil.debug("tabpos=" + tabIndex);
            mainActivity.selectTab(tabIndex);
            // The page change is posted to mainHandler rather than made inline, so it runs after
            // this click handler returns.
            NewMainActivity.mainHandler.post(new TabSwitchTask(this));
            //点击下标为2的tab时，将红点消息设为已阅读状态
            if (tabIndex == 2) {
                mainActivity.updateFindTabRedDot(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
