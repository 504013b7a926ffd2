/*
 * Turns a response body into an AuthInfo with Gson. Null and zero-length input both return null
 * before Gson is called.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AuthInfo;
import com.google.gson.JsonParseException;

public class AuthInfoParse extends BaseParser<AuthInfo> {

	@Override
	public AuthInfo parseJSON(String content) throws JsonParseException {
		AuthInfo report;
		// The length check also catches "" here, while most sibling parsers only test for null.
		if (content == null || content.length() == 0) {
			report = null;
		} else {
			report = gson.fromJson(content, AuthInfo.class);
		}
		return report;
	}

}
