package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryNewData;
import com.google.gson.JsonParseException;

public class ScoreQueryNewDataParse extends BaseParser<ScoreQueryNewData> {

	@Override
	public ScoreQueryNewData parseJSON(String content) throws JsonParseException {
		ScoreQueryNewData report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, ScoreQueryNewData.class);
		}
		return report;
	}

}
