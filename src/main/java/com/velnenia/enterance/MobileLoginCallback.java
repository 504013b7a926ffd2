/*
 * Completes a mobile login. On success it decrypts the line number, random code and skey from the
 * reply, stores them with the session in the user preferences, and sets bsession to 1. If a target
 * activity was given, it then opens it through ViewNodeHelper.handleViewClick. The web view target
 * takes its arguments from targetParam split on "_dna_"; any other target takes an optional
 * key=value param split on "value". A failed reply changes nothing.
 */
package com.velnenia.enterance;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class MobileLoginCallback extends NetworkActivity.RequestCallback<MobileLoginResult> {

    final String account;
    final String targetActivity;
    final String targetParam;
    final NewMainActivity mainActivity;

    MobileLoginCallback(NewMainActivity activity, String account, String targetActivity, String targetParam) {
        activity.super();
        mainActivity = activity;
        this.account = account;
        this.targetActivity = targetActivity;
        this.targetParam = targetParam;
    }

    @Override
    public void onResult(MobileLoginResult value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            String session = value.getSession();
            // The decrypted number is stored under both userName and account.
            String number = AppUtil.decryptWithSalt(account, value.getEnc_line_id(), AppUtil.getSerialByType(30));
            LogUtil.debug("getLoginNumber.backdata.number=" + number);
            PreferenceUtils.putString(mainActivity.context, "user", "session", session);
            PreferenceUtils.putString(mainActivity.context, "user", "userName", number);
            PreferenceUtils.putString(mainActivity.context, "user", "account", number);

            String randomStr = value.getRandomcode();
            String skey = value.getSkey();
            String skeyresult2 = AppUtil.decryptNumber(randomStr, AppUtil.getSerialByType(30));
            skey = AppUtil.decryptNumber(skey, AppUtil.getSerialByType(30));
            LogUtil.debugWithTag("dev02", "解密后存储的随机串和seky");
            // The decrypted random code is stored under the key "rondomcode", spelled as shown, so
            // readers must use that exact key.
            PreferenceUtils.putString(mainActivity.context, "user", "rondomcode", skeyresult2);
            PreferenceUtils.putString(mainActivity.context, "user", "skey", skey);
            PreferenceUtils.putInt(mainActivity.context, "user", "bsession", 1);

            if (targetActivity != null && targetActivity.length() > 0) {
                if ("com.velnenia.activity.WebviewActivity".equals(targetActivity)) {
                    if (targetParam != null && targetParam.length() > 0) {
                        try {
                            LogUtil.debug("skipToTargetActivity.type=" + targetParam);
                            String[] parts = targetParam.split("_dna_");
                            // Example: "x_dna_a_dna_b_dna_k_and_v" splits to [x, a, b, k_and_v].
                            // parts[3] becomes "k&v", so handleViewClick receives a, b and
                            // "pid=5&k&v". parts[0] is never used.
                            if (parts.length >= 3) {
                                String query = "pid=5";
                                if (parts.length >= 4 && parts[3] != null && parts[3].length() > 0) {
                                    if (parts[3].contains("_and_")) {
                                        parts[3] = parts[3].replaceAll("_and_", "&");
                                    }
                                    query = "pid=5&" + parts[3];
                                }
                                ViewNodeHelper.handleViewClick(mainActivity, "1", "2", "", "", parts[1], parts[2], query);
                            } else if (parts.length == 2) {
                                ViewNodeHelper.handleViewClick(mainActivity, "1", "2", "", "", parts[1], "", "pid=5");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (targetParam != null && targetParam.length() > 0) {
                        // A targetParam without "value" followed by text opens the target with no
                        // param. Example: "idvalue7"
                        // becomes "id=7".
                        String[] parts = targetParam.split("value");
                        // Only the first two pieces are used, so "idvalue7value9" still becomes
                        // "id=7".
                        if (parts.length >= 2) {
                            ViewNodeHelper.handleViewClick(mainActivity, "1", "1", targetActivity, parts[0] + "=" + parts[1], "", "", "");
                        } else {
                            ViewNodeHelper.handleViewClick(mainActivity, "1", "1", targetActivity, "", "", "", "");
                        }
                    } else {
                        LogUtil.debugWithTag("dev03", "跳转TargetActivity=" + targetActivity);
                        ViewNodeHelper.handleViewClick(mainActivity, "1", "1", targetActivity, "", "", "", "");
                    }
                }
            }
        }
    }

}
