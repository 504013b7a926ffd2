package com.velnenia.model.parser;

import com.velnenia.model.FlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductListParse extends BaseParser<FlowProductList> {

	@Override
	public FlowProductList parseJSON(String content) throws JsonParseException {
		FlowProductList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FlowProductList.class);
		}
		return report;
	}

}
