package com.velnenia.model.parser;

import com.velnenia.model.FamilyAdd;
import com.google.gson.JsonParseException;

public class FamilyAddParse extends BaseParser<FamilyAdd> {

	@Override
	public FamilyAdd parseJSON(String content) throws JsonParseException {
		FamilyAdd report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FamilyAdd.class);
		}
		return report;
	}

}
