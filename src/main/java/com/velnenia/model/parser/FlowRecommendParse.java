package com.velnenia.model.parser;

import com.velnenia.model.FlowRecommend;
import com.google.gson.JsonParseException;

public class FlowRecommendParse extends BaseParser<FlowRecommend> {

	@Override
	public FlowRecommend parseJSON(String content) throws JsonParseException {
		FlowRecommend report;
		if (content == null) {
			report = null;
		} else {
			report = gson.fromJson(content, FlowRecommend.class);
		}
		return report;
	}

}
