/*
 * Parses a push response into PullPush with the inherited Gson instance, logging the input and any
 * error under the pushlog tag; because every parse exception is caught, callers get null both for
 * null input and for malformed JSON.
 */
package com.plugin.bean;

import com.velnenia.model.PullPush;
import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class PullParse extends BaseParser<PullPush> {
	@Override
	public PullPush parseJSON(String result) throws JsonParseException {
		PullPush pullPush = null;
		if (result != null) {
			LogUtil.debugWithTag("pushlog", "paramString : " + result);
			try {
				pullPush = gson.fromJson(result, PullPush.class);
			} catch (Exception e) {
				LogUtil.debugWithTag("pushlog", " e : " + e.toString());
			}
		}
		return pullPush;
	}
}
