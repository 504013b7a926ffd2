package com.velnenia.model.parser;

import com.velnenia.model.FlowMonthlyList;
import com.google.gson.JsonParseException;

public class FlowMonthlyListParse extends BaseParser<FlowMonthlyList> {

	@Override
	public FlowMonthlyList parseJSON(String content) throws JsonParseException {
		FlowMonthlyList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FlowMonthlyList.class);
		}
		return report;
	}

}
