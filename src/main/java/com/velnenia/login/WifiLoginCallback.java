/*
 * Handles the OpLogin.do reply from LoginManager.loginWifi. On an accepted result it stores the
 * session, city id, netAge and bsession 1. It then decrypts the random code and skey with the
 * nonce NonceCallback stored, saves them with the sysmode data, and reports true. A rejected
 * result or any exception reports false.
 */
package com.velnenia.login;

import android.content.Context;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.callback.LogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class WifiLoginCallback implements LogListener {
	final Context context;
	final NetworkActivity.ResultCallback callback;

	WifiLoginCallback(Context context, NetworkActivity.ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onLog(String actionName, String result) {
		try {
			LogUtil.info("Login.response received, action=" + actionName);
			GsonBuilder parser = new GsonBuilder();
			Gson gson = parser.create();

			LoginWifiResult base = gson.fromJson(result, LoginWifiResult.class);
			if (LoginManager.isResultOk(result)) {
				AppDataHolder.pendingCount = 1;
				String session = base.getSession();

				String cityid = base.getCityid();

				// A missing or empty city id is stored as "0".
				if (cityid == null || cityid.length() == 0) {
					cityid = "0";
				}
				try {
					String netAge = base.getNetAge();
					PreferenceUtils.putString(context, "user", "netAge", netAge);
				} catch (Exception e) {
					PreferenceUtils.putString(context, "user", "netAge", "");
				}
				LogUtil.debug("Login.cityid=" + cityid);

				PreferenceUtils.putString(context, "user", "cityid", cityid);
				// Unlike CmwapLoginCallback, this path writes no account, userName or userPwd.
				PreferenceUtils.putString(context, "user", "session", session);
				PreferenceUtils.putInt(context, "user", "bsession", 1);
				LogUtil.verboseWithTag("loginT", "come back  1");
				String randomcode = base.getRandomcode();

				String skey = base.getSkey();

				// The nonce is read from preferences when the reply arrives; it is the key
				// loginWifi used only if no later preLogin has replaced it.
				String nonce = PreferenceUtils.getString(context, "user", "nonce", "");

				// The session and bsession 1 are already saved at this point, so an exception in
				// the decryption leaves them stored while the callback reports false.
				String randomcodeSrc = AppUtil.decryptNumber(randomcode, nonce);
				String skeySrc = AppUtil.decryptNumber(skey, nonce);
				LogUtil.debugWithTag("zyf", "解密后存储的随机串和seky");

				PreferenceUtils.putString(context, "user", "rondomcode", randomcodeSrc);
				LogUtil.verboseWithTag("loginT", "come back  解密后存储的随机串");
				PreferenceUtils.putString(context, "user", "skey", skeySrc);
				AppUtil.saveSysmode(context, base);

				if (callback != null) {
					callback.onFinished(true);
				}
			} else {
				if (callback != null) {
					callback.onFinished(false);
				}
			}
		} catch (Exception ex) {
			LogUtil.error("toConfirmID=" + ex.toString());
			if (callback != null) {
				callback.onFinished(false);
			}
		}
	}
}
