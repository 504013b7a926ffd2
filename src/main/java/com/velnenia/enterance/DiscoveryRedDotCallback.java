/*
 * Keeps the Find tab red-dot flag in the "red_point" preferences by comparing the server start
 * time with the last one stored. The first value seen is stored with the dot cleared. A later
 * value that sorts higher is stored with the dot set, and the activity is told to update the tab.
 * Equal or lower values change nothing.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.DiscoveryRedDot;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class DiscoveryRedDotCallback extends NetworkActivity.RequestCallback<DiscoveryRedDot> {

    final NewMainActivity activity;

    DiscoveryRedDotCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(DiscoveryRedDot rt, boolean isSuccess) throws Exception {
        try {
            if (isSuccess) {
                final String starttime = rt.getStarttime();
                final String prestarttime = PreferenceUtils
                        .getString(activity, "red_point",
                                "findtab_starttime", "");
                if (starttime != null && starttime.length() > 0) {
                    if (prestarttime == null || prestarttime.length() == 0) {
                        PreferenceUtils.putString(activity,
                                "red_point", "findtab_starttime",
                                starttime);
                        // 去除红点
                        PreferenceUtils.putInt(activity,
                                "red_point", "findtab_hasredpoint", 0);
                    } else if (starttime.compareTo(prestarttime) > 0) {
                        // compareTo is a plain string comparison, so "9" counts as newer than
                        // "10"; values order correctly only when they share one fixed-width
                        // format.
                        PreferenceUtils.putString(activity,
                                "red_point", "findtab_starttime",
                                starttime);
                        // 显示红点
                        PreferenceUtils.putInt(activity,
                                "red_point", "findtab_hasredpoint", 1);
                        activity.updateFindTabRedDot(false);
                    }
                }
            } else {
                LogUtil.debug("getDiscoveryRedDot=" + rt.getMsg());
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, keeping whatever preference writes had
            // already happened.
            e.printStackTrace();
        }
    }
}
