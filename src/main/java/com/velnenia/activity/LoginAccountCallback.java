/*
 * Handles the account login reply for PaymentActivity. A reply with result 0 stores the session,
 * user name, account and netAge. It then decrypts the random code and skey with the nonce saved
 * earlier, and stores them with a bsession flag of 1 and the system mode. Finally it asks for the
 * recharge offer for extra. Empty replies and non-zero results are dropped without a message, and
 * any exception is only printed.
 */
package com.velnenia.activity;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.Gson;

class LoginAccountCallback extends ResponseHandler {
    final PaymentActivity activity;
    final String account;
    final String extra;

    LoginAccountCallback(PaymentActivity activity, String account, String extra) {
        this.activity = activity;
        this.account = account;
        this.extra = extra;
    }

    @Override
    public void onSuccess(String data) {
        try {
            LogUtil.verbose("doLogin.backdata=" + data);
            // A null or empty body skips all storing.
            if (data != null && data.length() > 0) {
                Gson gson = new Gson();
                LoginWifiResult resul = (LoginWifiResult) gson.fromJson(data, LoginWifiResult.class);
                if (resul.getResult() == 0) {
                    PreferenceUtils.putString(activity.context, "user", "session", resul.getSession());
                    PreferenceUtils.putString(activity.context, "user", "userName", account);
                    PreferenceUtils.putString(activity.context, "user", "account", account);
                    String rondno = resul.getRandomcode();
                    String skey = resul.getSkey();

                    String netAge;
                    // If reading netAge throws, an empty string is stored so the key is still
                    // written.
                    try {
                        netAge = resul.getNetAge();
                        PreferenceUtils.putString(activity.context, "user", "netAge", netAge);
                    } catch (Exception e) {
                        PreferenceUtils.putString(activity.context, "user", "netAge", "");
                    }

                    // the stored nonce is the key for the random code and skey
                    netAge = PreferenceUtils.getString(activity.context, "user", "nonce", "");
                    // The netAge variable now holds the nonce; the netAge value stored above is
                    // not affected.
                    rondno = AppUtil.decryptNumber(rondno, netAge);
                    skey = AppUtil.decryptNumber(skey, netAge);
                    LogUtil.debugWithTag("dev", "解密后存储的随机串和seky");
                    PreferenceUtils.putString(activity.context, "user", "rondomcode", rondno);
                    PreferenceUtils.putString(activity.context, "user", "skey", skey);
                    // bsession is set to 1 only after both decrypted values are stored.
                    PreferenceUtils.putInt(activity.context, "user", "bsession", 1);
                    AppUtil.saveSysmode(activity.context, resul);
                    // The offer is requested for extra only after all login data is saved.
                    activity.requestRechargeOffer(extra);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
