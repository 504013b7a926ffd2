/*
 * Handles the reply of a login-number request for FloatWindowView; each outcome first clears the
 * view's loginInProgress flag. An empty body, unparsable JSON, a non-zero result or a request
 * failure falls back to preLogin with the stored account. On result 0 it stores the session and
 * net age, decrypts the random code and skey into the user preferences, and saves the system mode.
 * If an earlier main-info reply reported result not found, it then re-issues the pending requests.
 */
package com.velnenia.widget;

import com.velnenia.model.MobileLoginResult;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class LoginNumberCallback extends ResponseHandler {

	final FloatWindowView view;

	LoginNumberCallback(FloatWindowView view) {
		this.view = view;
	}


	@Override
	public void onSuccess(final String backdata) {
		LogUtil.verbose("getLoginNumber.backdata=" + backdata);

		view.loginInProgress = false;

		if(backdata==null||backdata.length()<=0){
			view.preLogin(PreferenceUtils.getString(view.getContext(),
					"user","account", null));
			return;
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		MobileLoginResult result = null;
		try {
			// A parse failure leaves result null, which sends control to the else branch and
			// preLogin.
			result = gson.fromJson(backdata, MobileLoginResult.class);
		} catch (com.google.gson.JsonParseException e) {
			LogUtil.debugWithTag("auto_login", "getLoginNumber parse failed");
		}

		if (result!=null && result.getResult() == 0) {

			String sessionID = result.getSession();
			LogUtil.debug("getLoginNumber.backdata.number="
					+ AppUtil.decryptWithSalt(view.nonce,
							result.getEnc_line_id(),
							AppUtil.getSerialByType(30)));

			PreferenceUtils.putString(view.getContext(),
					"user","session", sessionID);
			String rondomcode = result.getRandomcode();
			String skey = result.getSkey();
			// If reading the net age throws, an empty string is stored in its place so the key is
			// always written.
			try{
				String netage = result.getNetAge();
				PreferenceUtils.putString(view.context,
						"user", "netAge", netage);
			}catch(Exception ee){
				PreferenceUtils.putString(view.context,
						"user", "netAge", "");
			}
			
			String randomcodeS = AppUtil.decryptNumber(rondomcode,
					AppUtil.getSerialByType(30));
			String skeyS = AppUtil.decryptNumber(skey,
					AppUtil.getSerialByType(30));
			LogUtil.debugWithTag("qrt","解密后存储的随机串和seky");
			PreferenceUtils.putString(view.context,
					"user", "rondomcode", randomcodeS);
			PreferenceUtils.putString(view.context, "user",
					"skey", skeyS);


			AppUtil.saveSysmode(view.context, result);

			// resultNotFound is set by MainInfoCallback on result 9999 and cleared here before
			// re-requesting, so each flag causes one retry. The pending action's main info is
			// requested first, then actionType is reset to 0 and a second, sending request
			// follows.
			if (view.resultNotFound){
				view.resultNotFound = false;
				view.requestMainInfo(view.actionType, false);
				view.actionType = 0;
				view.requestMainInfo(view.actionType, true);
			}

		} else {
			LogUtil.debugWithTag("auto_login", "getLoginNumber failed,begin login...");
			view.preLogin(PreferenceUtils.getString(view.getContext(),
					"user","account", null));
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		view.loginInProgress = false;
		view.preLogin(PreferenceUtils.getString(view.getContext(),
				"user","account", null));
	}

}
