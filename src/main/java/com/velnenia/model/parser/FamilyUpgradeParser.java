package com.velnenia.model.parser;

import com.velnenia.model.FamilyUpgrade;
import com.google.gson.JsonParseException;

public class FamilyUpgradeParser extends BaseParser<FamilyUpgrade> {

	@Override
	public FamilyUpgrade parseJSON(String content) throws JsonParseException {
		FamilyUpgrade report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FamilyUpgrade.class);
		}
		return report;
	}

}
