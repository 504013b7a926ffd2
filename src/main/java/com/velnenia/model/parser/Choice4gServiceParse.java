package com.velnenia.model.parser;

import com.velnenia.model.Choice4gService;
import com.google.gson.JsonParseException;

public class Choice4gServiceParse extends BaseParser<Choice4gService> {

	@Override
	public Choice4gService parseJSON(String content) throws JsonParseException {
		Choice4gService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, Choice4gService.class);
		}
		return report;
	}

}
