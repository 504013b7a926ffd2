/*
 * Handles the nonce reply for PaymentActivity. On result 0 it decrypts the nonce with an RSA
 * private key built from three utility calls and stores it under "user"/"nonce". It then calls
 * autoLogin for phone.
 */
package com.velnenia.activity;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.Nonce;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

class NonceCallback2 extends ResponseHandler {
    final PaymentActivity activity;
    final String phone;

    NonceCallback2(PaymentActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String data) {
        // The outer catch logs every exception; a parse failure here means autoLogin is
        // never called.
        try {
            // An empty body or a non-zero result ends here without autoLogin.
            if (data != null && data.length() > 0) {
                Gson gson = new Gson();
                Nonce resul = (Nonce) gson.fromJson(data, Nonce.class);
                if (resul.getResult() == 0) {
                    String nonce = resul.getNonce();
                    // the private key is assembled from three parts
                    String prikey = AppUtil.getPrivateKey(activity.context) + PreferenceUtils.getPrivateKey(activity.context) + ToastUtil2.getPrivateKey(activity.context);
                    LogUtil.debugWithTag("dev", "解密前的随机字符串nance:：" + nonce);

                    // A decryption failure only logs the reply message; autoLogin still runs, with
                    // whatever nonce was stored before.
                    try {
                        nonce = RsaUtils.decryptWithPrivateKey(nonce, prikey);
                        LogUtil.debugWithTag("dev", "解密后的随机字符串nance:：");
                        // LoginAccountCallback later reads this value as its decryption key.
                        PreferenceUtils.putString(activity.context, "user", "nonce", nonce);
                    } catch (Exception e) {
                        LogUtil.debugWithTag("dev", resul.getMsg());
                    }

                    activity.autoLogin(phone);
                }
            }
        } catch (Exception e) {
            LogUtil.debugWithTag("dev", "nonce response handling failed: " + e);
        }

    }
}
