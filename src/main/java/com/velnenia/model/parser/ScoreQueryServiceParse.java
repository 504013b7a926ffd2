package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryService;
import com.google.gson.JsonParseException;

public class ScoreQueryServiceParse extends BaseParser<ScoreQueryService> {

	@Override
	public ScoreQueryService parseJSON(String content) throws JsonParseException {
		ScoreQueryService report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, ScoreQueryService.class);
		}
		return report;
	}

}
