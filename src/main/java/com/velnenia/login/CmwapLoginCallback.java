/*
 * Handles the server reply to the OpLoginCMWAP.do request that LoginManager.loginCmwap sends
 * through RequestTask. It parses the JSON with Gson and checks it with LoginManager.isResultOk. On
 * success it decrypts the line id, random code and skey with the serial from
 * AppUtil.getSerialByType(30), stores them with the session and city id in the "user" preferences,
 * and reports true to the optional ResultCallback. A rejected reply or any exception reports
 * false.
 */
package com.velnenia.login;

import android.content.Context;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.callback.LogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class CmwapLoginCallback implements LogListener {
	/**
	 * Holds whatever loginCmwap passes as its nonce; it becomes the first argument to
	 * decryptWithSalt for the line id.
	 */
	final String account;
	final Context context;
	final NetworkActivity.ResultCallback callback;

	CmwapLoginCallback(String account, Context context, NetworkActivity.ResultCallback callback) {
		this.account = account;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onLog(String actionName, String result) {

		try {
			LogUtil.info("LoginCMWAP.response received, action=" + actionName);
			GsonBuilder parser = new GsonBuilder();
			Gson gson = parser.create();

			// Parsing comes before the result check, so malformed JSON throws here and ends in the
			// outer catch, which reports false.
			MobileLoginResult base = gson.fromJson(result, MobileLoginResult.class);
			if (LoginManager.isResultOk(result)) {
				AppDataHolder.pendingCount = 1;
				String session = base.getSession();

				String number = AppUtil.decryptWithSalt(account, base.getEnc_line_id(), AppUtil.getSerialByType(30));

				String cityid = base.getCityid();

				// A missing or empty city id is stored as "0", the same value SpSessionCallback
				// writes when it clears a login.
				if (cityid == null || cityid.length() == 0) {
					cityid = "0";
				}
				LogUtil.debug("number=" + number + ",cityid=" + cityid);
				String randomcode = base.getRandomcode();
				String skey = base.getSkey();
				// If reading netAge fails, an empty string is stored, so the earlier value is
				// overwritten rather than kept.
				try {
					String netAge = base.getNetAge();
					PreferenceUtils.putString(context, "user", "netAge", netAge);
				} catch (Exception e) {
					PreferenceUtils.putString(context, "user", "netAge", "");
				}
				String randomcodeSrc = AppUtil.decryptNumber(randomcode, AppUtil.getSerialByType(30));
				String skeySrc = AppUtil.decryptNumber(skey, AppUtil.getSerialByType(30));
				
				LogUtil.debugWithTag("zyf", "解密后存储的随机串和seky");
				
				PreferenceUtils.putString(context, "user", "rondomcode", randomcodeSrc);
				PreferenceUtils.putString(context, "user", "skey", skeySrc);

				PreferenceUtils.putString(context, "user", "cityid", cityid);
				PreferenceUtils.putString(context, "user", "session", session);

				PreferenceUtils.putString(context, "user", "userName", number);
				PreferenceUtils.putString(context, "user", "account", number);

				// An empty userPwd matters later: SpSessionCallback clears the stored account on
				// result 9999 only when userPwd is empty.
				PreferenceUtils.putString(context, "user", "userPwd", "");
				PreferenceUtils.putInt(context, "user", "bsession", 1);
				AppUtil.saveSysmode(context, base);

				ApplicationEx.instance.resetComponentManager();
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
