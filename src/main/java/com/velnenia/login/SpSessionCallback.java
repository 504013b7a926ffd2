/*
 * Handles the SpSessionCheck.do reply from LoginManager.checkSpSession. Result 0 marks the session
 * valid with bsession 1 and saves the sysmode data. Result 9999 sets bsession to 2 and, when no
 * password is stored, clears the stored account, session and user name. Replies for other actions,
 * empty replies and other result codes change nothing.
 */
package com.velnenia.login;

import android.content.Context;

import com.velnenia.model.parser.SysmodeBase;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.callback.LogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class SpSessionCallback implements LogListener {
	final Context context;

	SpSessionCallback(Context context) {
		this.context = context;

	}

	@Override
	public void onLog(String actionName, String result) {

		if (actionName != null && "SpSessionCheck.do".equalsIgnoreCase(actionName) && result != null && result.length() > 0) {
			LogUtil.info("getSpSessionCheck.response received, action=" + actionName);

			try {
				GsonBuilder parser = new GsonBuilder();
				Gson gson = parser.create();
				SysmodeBase base = gson.fromJson(result, SysmodeBase.class);
				if (base.getResult() == 0) {
					PreferenceUtils.putInt(context, "user", "bsession", 1);
					AppUtil.saveSysmode(context, base);

				} else if (base.getResult() == 9999) {
					PreferenceUtils.putInt(context, "user", "bsession", 2);

					// result=9999 时，本地存储的登录信息需要置空
					// 本地保存了密码时不做任何操作
					String savedPassWord = PreferenceUtils.getString(context, "user", "userPwd", "");
					if (savedPassWord == null || savedPassWord.length() <= 0) {
						PreferenceUtils.putString(context, "user", "account", "");
						PreferenceUtils.putString(context, "user", "userPwd", "");
						// While the login data is cleared, remember_pass and auto_login are both
						// set to true.
						PreferenceUtils.putBoolean(context, "user", "remember_pass", true);
						PreferenceUtils.putBoolean(context, "user", "auto_login", true);
						PreferenceUtils.putString(context, "user", "session", "");
						PreferenceUtils.putString(context, "user", "cityid", "0");
						// The user name is read before it is cleared so that its entry in the
						// floatdata preferences, keyed by the number itself, can be emptied first.
						String savedNumber = PreferenceUtils.getString(context, "user", "userName", "");
						if (savedNumber != null && savedNumber.length() > 0) {
							PreferenceUtils.putString(context, "floatdata", savedNumber, "");

						}

						PreferenceUtils.putString(context, "user", "userName", "");

					}
				}
			} catch (Exception ex) {

				// Parse failures are only logged, and bsession keeps its previous value.
				LogUtil.error("getSpSessionCheck.responsecontent=" + ex.toString());
			}
		}
	}

}
