/*
 * Parses a JSON login reply for FloatWindowView. When result is 0 it saves the session and netAge,
 * then the random code and skey after decrypting them with the "nonce" preference that
 * NonceResultCallback saves just before it calls owner.autoLogin. Every reply clears the owner's
 * loginInProgress flag, and its resultNotFound flag and actionType decide whether main-info
 * requests are replayed.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.Gson;

/**
 * Handles the login reply for the float window: stores the session and decrypted keys, then
 * replays a pending main-info request. A network failure only clears the in-progress flag.
 */
class LoginResultCallback extends ResponseHandler
{
    final FloatWindowView owner;

    LoginResultCallback(final FloatWindowView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String backdata)
    {
        try {
            LogUtil.verbose("doLogin.backdata=" + backdata );

            // Cleared before parsing, so a malformed reply, caught below, still ends the
            // in-progress state.
            this.owner.loginInProgress = false;

            if ((backdata != null) && (backdata.length() > 0)) {
                LoginWifiResult ret = new Gson().fromJson(backdata, LoginWifiResult.class);

                // Any result other than 0 leaves all stored values as they were.
                if (ret.getResult() == 0) {
                    PreferenceUtils.putString(owner.getContext(), "user", "session", ret.getSession());

                    String encryptedRandomCode = ret.getRandomcode();
                    String encryptedSkey = ret.getSkey();

                    // A failure while reading or storing netAge stores an empty value instead, so
                    // the keys below are still saved.
                    try {
                        String accountDuration = ret.getNetAge();
                        PreferenceUtils.putString(owner.context, "user", "netAge", accountDuration);
                    } catch (Exception ex) {
                        PreferenceUtils.putString(owner.context, "user", "netAge", "");
                    }

                    String nonceKey = PreferenceUtils.getString(owner.context, "user", "nonce", "");

                    // 用保存的nonce解密随机串和skey
                    String randomCode = AppUtil.decryptNumber(encryptedRandomCode, nonceKey);
                    String skey = AppUtil.decryptNumber(encryptedSkey, nonceKey);

                    LogUtil.debugWithTag("zyf", "解密后存储的随机串和seky");

                    PreferenceUtils.putString(owner.context, "user", "rondomcode", randomCode);
                    PreferenceUtils.putString(owner.context, "user", "skey", skey);

                    AppUtil.saveSysmode(owner.context, ret);

                    // The flag is cleared before the requests, so a flag set again while they run
                    // is kept. The saved actionType is replayed with false, then a second request
                    // is sent with type 0 and true.
                    if (this.owner.resultNotFound) {
                        this.owner.resultNotFound = false;

                        owner.requestMainInfo(owner.actionType, false);

                        owner.actionType = 0;
                        owner.requestMainInfo(owner.actionType, true);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        this.owner.loginInProgress = false;
    }
}
