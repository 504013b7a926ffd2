package com.velnenia.model.parser;

import com.velnenia.model.StartService;
import com.google.gson.JsonParseException;

public class StartServiceParser extends BaseParser<StartService> {

	@Override
	public StartService parseJSON(String content) throws JsonParseException {
		StartService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, StartService.class);
		}
		return report;
	}

}
