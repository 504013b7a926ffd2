package com.velnenia.model.parser;

import com.velnenia.model.SafeNumInfo;
import com.google.gson.JsonParseException;

public class SafeNumInfoParse extends BaseParser<SafeNumInfo> {

	@Override
	public SafeNumInfo parseJSON(String content) throws JsonParseException {
		SafeNumInfo report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, SafeNumInfo.class);
		}
		return report;
	}

}
