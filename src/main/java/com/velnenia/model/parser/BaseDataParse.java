/*
 * Parses a body into a plain Base, reading only the fields Base declares and ignoring the rest.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class BaseDataParse extends BaseParser<Base> {

	@Override
	public Base parseJSON(String content) throws JsonParseException {
		Base base;
		if (content == null) {
			base = null;
		} else {
			// Logs the raw body, then Gson maps any matching keys onto Base; unknown keys are
			// skipped.
			LogUtil.debugWithTag("pym","BaseDataParse="+ content);
			base = gson.fromJson(content, Base.class);
		}
		return base;
	}

}
