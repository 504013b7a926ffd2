/*
 * Parses a Wi-Fi login response into LoginWifiResult. On result 0 it also stores the returned city
 * id under "user"/"cityid" through PreferenceUtils. The parsed object is returned whatever the
 * result code.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.JsonParseException;

/**
 * WiFi 登陆
 */

public class LoginWifiParse extends BaseParser<LoginWifiResult> {

	@Override
	public LoginWifiResult parseJSON(String content) throws JsonParseException {
		LoginWifiResult report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, LoginWifiResult.class);
			// Only a non-null report with result 0 reaches the storage step; any other code
			// returns the report without writing anything.
			if (report != null && report.getResult() == 0) {
				// 成功，则保存地市id信息
				String cityid = report.getCityid();
				// A null or empty cityid, or a missing ApplicationEx.instance, skips the write, so
				// a blank value is never stored.
				if (cityid != null && cityid.length() > 0
						&& ApplicationEx.instance != null) {
					PreferenceUtils
							.putString(ApplicationEx.instance
									.getApplicationContext(),
									"user", "cityid",
									cityid);
				}
			}
		}
		return report;
	}

}
