/*
 * Parses a body into MainInfo and may store the raw body under "floatdata" keyed by the saved user
 * name. The body is stored only when result is 0 and a bill is present. The returned object always
 * comes from a second parse outside the try.
 */
package com.velnenia.model.parser;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.google.gson.JsonParseException;

public class MainInfoParse extends BaseParser<MainInfo> {

	@Override
	public MainInfo parseJSON(String content) throws JsonParseException {
		MainInfo report;
		if (content == null) {
			report = null;
		} else {
			// Everything in this block is best effort. A null first parse, a malformed body or a
			// PreferenceUtils failure is caught and logged, and the code then moves on.
			try {
				LogUtil.verbose("MainInfoParse=" + content);
				report = gson.fromJson(content, MainInfo.class);
				// json存储
				if (report.getResult() == 0 && report.getBill() != null) {
					if (ApplicationEx.instance != null) {
						String userName = PreferenceUtils
								.getString(ApplicationEx.instance
										.getApplicationContext(),
										"user",
										"userName", "");
						// With no stored user name (the default is ""), nothing is saved, because
						// the name is the key.
						if (userName != null && userName.length() > 0) {
							PreferenceUtils.putString(ApplicationEx.instance
									.getApplicationContext(),
									"floatdata", userName, content);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.error("MainInfoParse=" + e.toString());
			}

			// This parse is not guarded, so malformed JSON propagates as JsonParseException even
			// though the first attempt only logged it.
			report = gson.fromJson(content, MainInfo.class);
		}
		return report;
	}

}
