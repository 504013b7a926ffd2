/*
 * Turns the data-usage response into a remaining-traffic figure for the home and Me tabs. The
 * remaining amount is scaled to the largest fitting unit, formatted through splitFloatParts, and
 * shown with the matching unit title in whichever fragments exist.
 */
package com.velnenia.enterance;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtil;

class GprsCallback extends NetworkActivity.RequestCallback<Gprs> {

    final NewMainActivity activity;

    GprsCallback(NewMainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Gprs rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            // A closed plan skips the stored values and the UI update alike, leaving earlier
            // figures on screen.
            if (!rt.isClose()) {// 判断套餐是否到期
                ApplicationEx.debugEnabled = rt.isIs_4g();
                LogUtil.debugWithTag("wdx", "" + rt.isIs_4g());
                final float total = rt.getTotal();
                final float used = rt.getGprs_usage();
                final float total_turi = rt.getCurrent_xs();
                LogUtil.debug("总量：" + total + ";使用量：" + used + ";随意玩总量："
                        + rt.getTotal_xs().floatValue() + ";随意玩已用：" + total_turi);
                ApplicationEx.xdpi = rt.getTotal_xs() - rt.getCurrent_xs();
                float remain = rt.getRemain();
                ApplicationEx.ydpi = remain;
                String gprsValue = null;
                String gprsTitle = null;
                // Unit choice: if remain/1024 is above 1000, remain is divided by 1024 twice and
                // labelled GB, so 2048000 gives about 1.95. Below 1000 it is shown as is in KB.
                // Anything from 1000 up to 1024000 is divided once for MB, so 5000 gives about
                // 4.88.
                float gprs_remain = remain;
                if (gprs_remain / 1024f > 1000) {
                    final String[] stringParts = activity.splitFloatParts(gprs_remain / 1024
                            / 1024);
                    // The first two parts from splitFloatParts are joined with a dot to form the
                    // shown value.
                    gprsValue = stringParts[0] + "." + stringParts[1];
                    gprsTitle = "1";
                } else if (gprs_remain < 1000) {
                    final String[] stringParts = activity.splitFloatParts(gprs_remain);
                    gprsValue = stringParts[0] + "." + stringParts[1];
                    gprsTitle = "3";
                } else {
                    final String[] stringParts = activity.splitFloatParts(gprs_remain / 1024);
                    gprsValue = stringParts[0] + "." + stringParts[1];
                    gprsTitle = "2";
                }
                // The unit code string selects the same title text for both fragments, and each
                // fragment is updated only when its static instance is set.
                if (NewHomeFragment.instance != null) {
                    NewHomeFragment.instance.updateAboutLoginVisibility();
                    NewHomeFragment.instance.setName3("" + gprsValue);
                    if ("1".equals(gprsTitle)) {
                        NewHomeFragment.instance.setName3Title("剩余流量(GB)");
                    } else if ("2".equals(gprsTitle)) {
                        NewHomeFragment.instance.setName3Title("剩余流量(MB)");
                    } else if ("3".equals(gprsTitle)) {
                        NewHomeFragment.instance.setName3Title("剩余流量(KB)");
                    }
                }

                if (MeFragment.instance != null) {
                    MeFragment.instance.refreshLoginState();
                    MeFragment.instance.setNameText3("" + gprsValue);
                    if ("1".equals(gprsTitle)) {
                        MeFragment.instance.setNameText3Title("剩余流量(GB)");
                    } else if ("2".equals(gprsTitle)) {
                        MeFragment.instance.setNameText3Title("剩余流量(MB)");
                    } else if ("3".equals(gprsTitle)) {
                        MeFragment.instance.setNameText3Title("剩余流量(KB)");
                    }
                }
            }
        } else {
            LogUtil.debug("" + rt.getMsg());
        }
    }
}
