package com.velnenia.model.parser;

import com.velnenia.model.Family;
import com.google.gson.JsonParseException;

public class FamilyParse extends BaseParser<Family> {

	@Override
	public Family parseJSON(String content) throws JsonParseException {
		Family report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, Family.class);
		}
		return report;
	}

}
