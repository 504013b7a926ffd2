package com.velnenia.model.parser;

import com.velnenia.model.SchemeService;
import com.google.gson.JsonParseException;

public class SchemeServiceParse extends BaseParser<SchemeService> {

	@Override
	public SchemeService parseJSON(String content) throws JsonParseException {
		SchemeService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, SchemeService.class);
		}
		return report;
	}

}
