/*
 * Handles the PreLogin.do reply. On an accepted result it RSA-decrypts the returned nonce with a
 * private key built from three parts, stores it as "nonce" in the user preferences, and then
 * starts loginWifi with the stored account and password. The ResultCallback and showDialog it
 * carries pass on to that login, so the final outcome arrives through WifiLoginCallback.
 */
package com.velnenia.login;

import android.content.Context;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Nonce;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.flow.callback.LogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class NonceCallback implements LogListener {
	final Context context;
	final NetworkActivity.ResultCallback callback;
	final boolean showDialog;

	NonceCallback(Context context, NetworkActivity.ResultCallback callback, boolean showDialog) {
		this.context = context;
		this.callback = callback;
		this.showDialog = showDialog;
	}

	@Override
	public void onLog(String actionName, String result) {

		try {
			LogUtil.info("Login.responsecontent=" + result);
			GsonBuilder parser = new GsonBuilder();
			Gson gson = parser.create();
			Nonce base = gson.fromJson(result, Nonce.class);
			// A rejected result does nothing further and does not call the ResultCallback; only an
			// exception reports false.
			if (LoginManager.isResultOk(result)) {
				String nonce = base.getNonce();
				String privateKey0 = AppUtil.getPrivateKey(context);
				String privateKey1 = PreferenceUtils.getPrivateKey(context);


				String privateKey2 = ToastUtil2.getPrivateKey(context);
				String privateKey = privateKey0 + privateKey1 + privateKey2;
        		LogUtil.debugWithTag("zyf", "解密前的随机字符串2222nance:："+ nonce);

				// A decryption failure only logs the server message; loginWifi still runs with
				// whatever nonce was stored earlier.
				try {
					// 私钥解密
					String result1 = RsaUtils.decryptWithPrivateKey(nonce, privateKey);
					LogUtil.debugWithTag("zyf", "解密后的随机字符串nance:：");
							
					PreferenceUtils.putString(context, "user", "nonce", result1);

				} catch (Exception e) {
					// --异常处理
					LogUtil.debugWithTag("zyf", base.getMsg());
				}


				// isFlowTransFirst is true, so if the network is gone, loginWifi shows a toast.
				LoginManager.loginWifi(context, null, callback, PreferenceUtils.getString(context, "user", "account", ""), PreferenceUtils.getString(
						context, "user", "userPwd", ""), showDialog, true);

			}
		} catch (Exception ex) {
			LogUtil.error("toConfirmID=" + ex.toString());
			if (callback != null) {
				callback.onFinished(false);
			}
		}
	}

}
