/*
 * Handles the number-lookup login reply for PaymentActivity. With result 0 it decrypts the line id
 * into a number using the activity's nonce. It stores session, user name, account, netAge, random
 * code, skey, bsession and system mode, then requests the recharge offer for phone. A non-zero
 * result, an empty body or a network failure falls back to preLogin with the stored account and
 * the phone.
 */
package com.velnenia.activity;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.Gson;

class MobileLoginCallback extends ResponseHandler {
    final PaymentActivity activity;
    final String phone;

    MobileLoginCallback(PaymentActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String data) {
        LogUtil.verbose("getLoginNumber.backdata=" + data);
        if (data != null && data.length() > 0) {
            Gson gson = new Gson();
            MobileLoginResult resultMobileLogin = (MobileLoginResult) gson.fromJson(data, MobileLoginResult.class);
            // A null parse result is treated like a failed result.
            if (resultMobileLogin != null && resultMobileLogin.getResult() == 0) {
                String session = resultMobileLogin.getSession();
                // The number comes from the encrypted line id, salted with the nonce held in the
                // activity rather than the one in preferences.
                String number = AppUtil.decryptWithSalt(activity.nonce, resultMobileLogin.getEnc_line_id(), AppUtil.getSerialByType(30));
                LogUtil.debug("getLoginNumber.backdata.number=" + number);
                String netAge;
                // If reading netAge throws, an empty string is stored instead.
                try {
                    netAge = resultMobileLogin.getNetAge();
                    PreferenceUtils.putString(activity.context, "user", "netAge", netAge);
                } catch (Exception e) {
                    PreferenceUtils.putString(activity.context, "user", "netAge", "");
                }

                PreferenceUtils.putString(activity.context, "user", "session", session);
                // Both userName and account get the decrypted number.
                PreferenceUtils.putString(activity.context, "user", "userName", number);
                PreferenceUtils.putString(activity.context, "user", "account", number);
                // netAge is reused here for the random code; unlike the account login, both values
                // are decrypted with AppUtil.getSerialByType(30), not with the stored nonce.
                netAge = resultMobileLogin.getRandomcode();
                String skey = resultMobileLogin.getSkey();
                netAge = AppUtil.decryptNumber(netAge, AppUtil.getSerialByType(30));
                skey = AppUtil.decryptNumber(skey, AppUtil.getSerialByType(30));
                LogUtil.debugWithTag("dev", "解密后存储的随机串和seky");
                PreferenceUtils.putString(activity.context, "user", "rondomcode", netAge);
                PreferenceUtils.putString(activity.context, "user", "skey", skey);
                PreferenceUtils.putInt(activity.context, "user", "bsession", 1);
                AppUtil.saveSysmode(activity.context, resultMobileLogin);
                activity.requestRechargeOffer(phone);
            } else {
                LogUtil.debugWithTag("auto_login", "getLoginNumber failed,begin login...");
                // The account passed to preLogin is null when none is stored, since null is the
                // default.
                activity.preLogin(PreferenceUtils.getString(activity.context, "user", "account", (String) null), phone);
            }
        } else {
            activity.preLogin(PreferenceUtils.getString(activity.context, "user", "account", (String) null), phone);
        }

    }

    @Override
    public void onFailure(Throwable e, String str) {
        // A network failure takes the same fallback as a failed result.
        activity.preLogin(PreferenceUtils.getString(activity.context, "user", "account", (String) null), phone);
    }
}
