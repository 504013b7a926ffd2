package com.velnenia.model.parser;

import com.velnenia.model.FamilyAddCheck;
import com.google.gson.JsonParseException;

public class FamilyAddCheckParse extends BaseParser<FamilyAddCheck> {

	@Override
	public FamilyAddCheck parseJSON(String content) throws JsonParseException {
		FamilyAddCheck report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FamilyAddCheck.class);
		}
		return report;
	}

}
