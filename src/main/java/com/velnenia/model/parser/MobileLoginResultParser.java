/*
 * Parses a mobile login response into MobileLoginResult. On result 0 it stores a non-empty city id
 * under "user"/"cityid" via PreferenceUtils, and it returns the parsed report either way.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.JsonParseException;

public class MobileLoginResultParser extends
		BaseParser<MobileLoginResult> {

	@Override
	public MobileLoginResult parseJSON(String content) throws JsonParseException {
		MobileLoginResult report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, MobileLoginResult.class);
			// Failure codes, or a null report from Gson, skip storage, and the report itself is
			// still returned unchanged.
			if (report != null && report.getResult() == 0) {
				// 成功，则保存地市id信息
				String cityid = report.getCityid();
				// The id is written only when it is non-empty and ApplicationEx.instance exists;
				// otherwise this call writes nothing.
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
