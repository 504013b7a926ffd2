package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommendList;
import com.google.gson.JsonParseException;

public class FlowRecommendListParse extends BaseParser<FlowRecommendList> {

	@Override
	public FlowRecommendList parseJSON(String content) throws JsonParseException {
		FlowRecommendList report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FlowRecommendList.class);
		}
		return report;
	}

}
