package com.velnenia.model.parser;

import com.velnenia.model.NewService;
import com.google.gson.JsonParseException;

public class NewServiceParser extends BaseParser<NewService> {

	@Override
	public NewService parseJSON(String content) throws JsonParseException {
		NewService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, NewService.class);
		}
		return report;
	}

}
