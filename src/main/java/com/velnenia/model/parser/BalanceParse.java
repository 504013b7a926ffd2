package com.velnenia.model.parser;

import com.velnenia.model.Balance;
import com.google.gson.JsonParseException;

public class BalanceParse extends BaseParser<Balance> {

	@Override
	public Balance parseJSON(String content) throws JsonParseException {
		Balance report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, Balance.class);
		}
		return report;
	}

}
