package com.velnenia.model.parser;

import com.velnenia.model.TuiDingService;
import com.google.gson.JsonParseException;

public class TuiDingServiceParse extends BaseParser<TuiDingService> {

	@Override
	public TuiDingService parseJSON(String content) throws JsonParseException {
		TuiDingService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, TuiDingService.class);
		}
		return report;
	}

}
