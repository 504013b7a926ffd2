package com.velnenia.model.parser;

import com.velnenia.model.DiscoveryRedDot;
import com.google.gson.JsonParseException;

public class DiscoveryRedDotParse extends BaseParser<DiscoveryRedDot> {

	@Override
	public DiscoveryRedDot parseJSON(String content) throws JsonParseException {
		DiscoveryRedDot report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, DiscoveryRedDot.class);
		}
		return report;
	}

}
