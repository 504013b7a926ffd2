/*
 * Deserializes a response body into Auth through the inherited Gson and returns null for null
 * input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * 找回密码返回
 * @Project: VelneNia 
 */

public class AuthParse extends BaseParser<Auth> {

	@Override
	public Auth parseJSON(String content) throws JsonParseException {
		Auth auth;
		if (content == null) {
			auth = null;
		} else {
			// The full body is logged first, so a JsonParseException from the next line leaves the
			// raw text in the log.
			LogUtil.debugWithTag("wdx", " Auth :" + content);
			auth = gson.fromJson(content, Auth.class);
		}
		return auth;
	}

}
