/*
 * Handles the nonce reply for FloatWindowView. On result 0 it RSA-decrypts the nonce with a
 * private key built from three parts and saves it as the "nonce" preference. It then calls
 * owner.autoLogin, and LoginResultCallback later reads the saved nonce to decrypt the login keys.
 * A non-zero result, an empty reply or a parse error stops before autoLogin.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.Nonce;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

class NonceResultCallback extends ResponseHandler
{
    final FloatWindowView owner;

    NonceResultCallback(final FloatWindowView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String backdata)
    {
        try {
            if ((backdata != null) && (backdata.length() > 0)) {
                Nonce ret = new Gson().fromJson(backdata, Nonce.class);

                if (ret.getResult() == 0)
                {
                    String nonce = ret.getNonce();
                    // 对随机串做rsa解密，私钥由三部分拼接而成
                    String priKeyText = AppUtil.getPrivateKey(owner.context) + PreferenceUtils.getPrivateKey(owner.context) + ToastUtil2.getPrivateKey(owner.context);

                    LogUtil.debugWithTag("zyf","解密前的随机字符串nance:："+nonce);
                    String newKey = null;
                    // A decryption failure logs the server message and stops here, so autoLogin
                    // does not run with the previously saved nonce.
                    try {
                        // The key text is the three parts joined in the order above, so reordering
                        // them changes the key passed here.
                        newKey = RsaUtils.decryptWithPrivateKey(nonce, priKeyText);
                        LogUtil.debugWithTag("zyf","解密后的随机字符串nance:：");

                        PreferenceUtils.putString(owner.context, "user", "nonce", newKey);
                    }catch (Exception e)
                    {
                        LogUtil.debugWithTag("zyf",ret.getMsg());
                        return;
                    }

                    // Runs only after the new nonce is saved, so the login step reads it rather
                    // than an older value.
                    owner.autoLogin();
                }
            }
        }
        catch (Exception localException)
        {
            LogUtil.debugWithTag("zyf", "nonce reply handling failed: " + localException);
        }

    }
}
