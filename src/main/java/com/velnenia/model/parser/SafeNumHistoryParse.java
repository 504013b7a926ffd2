package com.velnenia.model.parser;

import com.velnenia.model.SafeNumHistory;
import com.google.gson.JsonParseException;

public class SafeNumHistoryParse extends BaseParser<SafeNumHistory> {

	@Override
	public SafeNumHistory parseJSON(String content) throws JsonParseException {
		SafeNumHistory report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, SafeNumHistory.class);
		}
		return report;
	}

}
